/*
 * Feeds pushes to the app's PushMessageReceiver through JPushInterface's deliver calls and checks
 * what follows. The registration id is stored under PUSHID, and an arriving notice is posted with
 * its title and text. A login_tips custom message clears the login and starts two screens.
 */
package com.example.imxchm

import android.app.NotificationManager
import android.app.Notification
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.push.PushMessageReceiver
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J71: pushes through the JPush stand-in: the registration id is kept, a notice shows, "login_tips" logs out. */
@RunWith(RobolectricTestRunner::class)
class J71PushTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j71_noticeShowsAndForcedLogout() {
        val app = RuntimeEnvironment.getApplication()
        logIn(user("13914000009", "小赵"))
        val receiver = PushMessageReceiver()
        JPushInterface.deliverRegistrationId(app, receiver)
        // The stored id must equal the one JPushInterface hands out, and that id stays the same
        // once made.
        assertEquals(JPushInterface.getRegistrationID(app), SPStaticUtils.getString("PUSHID"))

        JPushInterface.deliverNotificationArrived(app, receiver, NotificationMessage().apply {
            notificationTitle = "系统通知"; notificationContent = "你有一条新的好友申请" })
        // single() fails if the notice was posted zero times or more than once.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("系统通知|你有一条新的好友申请", "${shown.extras.getCharSequence(Notification.EXTRA_TITLE)}|${shown.extras.getCharSequence(Notification.EXTRA_TEXT)}")

        JPushInterface.deliverCustomMessage(app, receiver, CustomMessage().apply {
            // A login_tips event carries its details as JSON in extra, here way 1 and data with
            // type and url.
            extra = "{\"event\":\"login_tips\",\"way\":\"1\",\"data\":{\"type\":\"1\",\"url\":\"\"}}" })
        // SPStaticUtils.getString gives "" for a missing key, so the sum is empty only when TOKEN
        // and USERID are both empty.
        assertEquals("", SPStaticUtils.getString("TOKEN") + SPStaticUtils.getString("USERID"))
        // Two starts are taken from the application's queue and compared sorted, since their order
        // is not checked.
        val started = listOf(shadowOf(app).nextStartedActivity, shadowOf(app).nextStartedActivity).map { it.component!!.className }
        assertEquals(listOf(MainActivity::class.java.name, LogNewActivity::class.java.name).sorted(), started.sorted())
    }
}
