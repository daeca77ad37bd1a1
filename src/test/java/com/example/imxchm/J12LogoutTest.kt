/*
 * Logs out from the settings screen with a seeded session and checks all three effects:
 * LogNewActivity is started, TOKEN in SPStaticUtils is empty, and TestTables no longer holds the
 * session.
 */
package com.example.imxchm

import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.MySetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestTables

/** J12: settings → 退出登录 ends the session on the server and in the app and opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class J12LogoutTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j12_logout() {
        val token = TestTables.session(TestTables.user("13800000003", "abc123"))
        SPStaticUtils.put("TOKEN", token)
        SPStaticUtils.put("MOBILE", "13800000003")
        val set = Robolectric.buildActivity(MySetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.tvExitLog).performClick()
        // Waits until an activity has been started, then consumes that intent for the class check.
        waitUntil { shadowOf(set).peekNextStartedActivity() != null }
        assertEquals(LogNewActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)
        assertEquals("", SPStaticUtils.getString("TOKEN"))
        assertFalse(TestTables.hasSession(token))
    }
}
