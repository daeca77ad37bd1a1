/*
 * Checks two screens. The ban screen is built from the intent extras TITLE, REASON and EMAIL and
 * closes on its back button. The home banner must hold two banners and show a picture on a page.
 */
package com.example.imxchm

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.imxchm.view.BanActivity
import com.example.imxchm.view.MainActivity
import com.stx.xhb.androidx.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J72: the ban screen shows the title, reason and e-mail it is given. J74: the home shows the banners. */
@RunWith(RobolectricTestRunner::class)
class J72J74Test {
    @get:Rule
    val backend = Backend()

    @Test
    fun j72_banNotice() {
        val ban = Robolectric.buildActivity(BanActivity::class.java, Intent().putExtra("TITLE", "账号已被封禁")
            .putExtra("REASON", "多次发布违规内容").putExtra("EMAIL", "service@example.com")).setup().get()
        // The three fields are read in order into one string, so a mismatch shows which field
        // differs.
        val shown = listOf(R.id.ban_title, R.id.ban_res, R.id.ban_emile).joinToString("|") { ban.findViewById<TextView>(it).text }
        assertEquals("账号已被封禁|多次发布违规内容|service@example.com", shown)
        ban.findViewById<View>(R.id.imgBanBack).performClick()
        assertTrue(ban.isFinishing)
    }

    @Test
    fun j74_homeBanners() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The banner fills in only after its data arrives, so realCount is polled. A missing view
        // counts as 0.
        waitUntil { (main.findViewById<XBanner>(R.id.banner)?.realCount ?: 0) > 0 }
        val banner = main.findViewById<XBanner>(R.id.banner)
        assertEquals(2, banner.realCount)
        // The first page shows its picture, loaded from the stand-in.
        waitUntil { pictures(banner).isNotEmpty() }
    }

    /**
     * Walks the view tree depth-first and collects each ImageView whose drawable is set. Other
     * views add nothing, so an empty list means no picture has loaded yet.
     */
    private fun pictures(v: View): List<ImageView> = when (v) {
        is ImageView -> listOfNotNull(v.takeIf { it.drawable != null })
        is ViewGroup -> (0 until v.childCount).flatMap { pictures(v.getChildAt(it)) }
        else -> listOf()
    }
}
