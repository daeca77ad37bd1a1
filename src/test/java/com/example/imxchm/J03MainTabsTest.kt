/*
 * Starts MainActivity as a guest, with the store cleared by the Backend rule. It checks the bottom
 * tab labels, the selected home tab and its MainNewFragment, then waits for the home sub-tabs,
 * which appear later. Tapping 消息 or 我的 only starts the login screen and leaves 首页 selected.
 */
package com.example.imxchm

import android.widget.TextView
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.fragment.MainNewFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A guest on the main screen: three tabs, the home tab with its sub-tabs, and 消息/我的 ask for a login. */
@RunWith(RobolectricTestRunner::class)
class J03MainTabsTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j03_guestSeesHomeTabsAndIsSentToLogIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val labels = listOf(R.id.tvTabHome, R.id.tvTabChat, R.id.tvTabMine).map { main.findViewById<TextView>(it) }
        assertEquals(listOf("首页", "消息", "我的"), labels.map { it.text.toString() })
        assertTrue(labels[0].isSelected)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainFrame) is MainNewFragment)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // The sub-tabs are added after setup returns, so their count is polled instead of read at
        // once.
        waitUntil { tabs.tabCount >= 2 }
        // Each sub-tab shows its label in a custom view, so the text is read from tv_tab, not from
        // the tab itself.
        assertEquals("附近", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text)
        assertEquals("发起人", tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text)

        // drop(1) skips 首页. Each guarded tab must start the login screen without moving the
        // selection.
        for (tab in labels.drop(1)) {
            tab.performClick()
            assertEquals(LogNewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            assertTrue(labels[0].isSelected)
        }
    }
}
