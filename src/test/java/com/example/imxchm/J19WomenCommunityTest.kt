/*
 * Logs in a user created with "2", opens MainActivity and waits until the TabLayout holds exactly
 * three tabs. The third tab's custom view must read 女性社区. Selecting that tab must make the WebView
 * inside the ViewPager load BuildConfig.BASE_URL plus h5/community, which is read through
 * Robolectric's WebView shadow.
 */
package com.example.imxchm

import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.imxchm.view.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J19: a woman's home gets the 女性社区 tab; opening it loads the community page. */
@RunWith(RobolectricTestRunner::class)
class J19WomenCommunityTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j19_womenCommunityTab() {
        logIn(user("13914000011", "小何", "2"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wait asks for exactly three tabs, not just more than two, so the tab at index 2 is
        // the last one.
        waitUntil { (main.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0) == 3 }
        assertEquals("女性社区", main.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text)
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        val pager = main.findViewById<ViewPager>(R.id.vp_MainPager)
        // lastLoadedUrl stays null until loadUrl is called, so this waits for the page load to be
        // requested.
        waitUntil { pager.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } != null }
        assertEquals(BuildConfig.BASE_URL + "h5/community", shadowOf(pager.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
