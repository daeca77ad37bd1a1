/*
 * One Robolectric test covers the notice list opened from the Mine tab. It seeds a user and
 * approves that user's wish, opens the list, and follows the unread dots: opening a row shows a
 * web page, the row reads as read only after the list screen is paused and resumed, and tvSave
 * clears the rest. mineTab and toastText are shared helpers for the other tests in the package.
 */
package com.example.imxchm

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.XtMsgActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J64: Mine → 系统通知 lists the notices; a row opens its page and is read on the return; 全部已读 marks the rest read. */
@RunWith(RobolectricTestRunner::class)
class J64NoticesTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j64_noticesListedOpenedAndAllRead() {
        val login = user("13914000001", "小林")
        post("app/wish/add", login.getString("auth_token"), "content", "考上大学")
        val admin = user("13800000000", "管理员").getString("auth_token")
        // The first pending wish is approved through check-wish before the list is opened.
        post("app/wish/check-wish", admin, "wish_id", post("app/wish/apply-list", admin).getJSONArray("list").getJSONObject(0).getString("wish_id"), "status", "1")
        val main = mineTab(login)
        main.findViewById<View>(R.id.tvXtMsg).performClick()
        val screen = Robolectric.buildActivity(XtMsgActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val notices = screen.get()
        val list = notices.findViewById<RecyclerView>(R.id.recyclerXtMsg)
        // Two rows are expected, the welcome notice and one more.
        waitUntil { rows(list).size == 2 }
        // The welcome notice is the second row.
        val row = rows(list)[1]
        assertEquals("欢迎使用，完善资料后即可认识附近的朋友", row.findViewById<TextView>(R.id.tvXtTitle).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvDot).visibility)

        row.findViewById<View>(R.id.linearItem).performClick()
        val page = webPage(notices)
        assertTrue(page, page.contains("系统通知") && page.contains("欢迎使用，完善资料后即可认识附近的朋友"))
        // Pausing and resuming the list screen is what lets the opened row show as read; the first
        // row's dot stays visible.
        screen.pause().resume()
        waitUntil { rows(list)[1].findViewById<View>(R.id.tvDot).visibility == View.GONE }
        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.tvDot).visibility)

        // tvSave marks all as read, clearing the remaining dot.
        notices.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { rows(list)[0].findViewById<View>(R.id.tvDot).visibility == View.GONE }
    }
}

/** Logs [login] in, opens the main screen and its Mine tab, and waits for my summary. */
internal fun mineTab(login: JSONObject): MainActivity {
    // The wait on a non-empty user name means the Mine summary has loaded before callers click its
    // rows.
    logIn(login)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<TextView>(R.id.tvTabMine).performClick()
    waitUntil { main.findViewById<TextView>(R.id.tvUserName)?.text?.isNotEmpty() == true }
    return main
}

/** The latest toast's text, also of ToastUtils' toasts, which show it in their own view. */
internal fun toastText(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
