package com.example.imxchm

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.X5WebViewActivity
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

/** J64: Mine → 系统通知 lists the notices; a row opens its page; 全部已读 marks them read. */
@RunWith(RobolectricTestRunner::class)
class J64NoticesTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j64_noticesListedOpenedAndAllRead() {
        val main = mineTab(user("13914000001", "小林"))
        main.findViewById<View>(R.id.tvXtMsg).performClick()
        val notices = opened(main, XtMsgActivity::class.java)
        val list = notices.findViewById<RecyclerView>(R.id.recyclerXtMsg)
        waitUntil { rows(list).isNotEmpty() }
        val row = rows(list)[0]
        assertEquals("欢迎使用，完善资料后即可认识附近的朋友", row.findViewById<TextView>(R.id.tvXtTitle).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvDot).visibility)

        row.findViewById<View>(R.id.linearItem).performClick()
        val page = shadowOf(notices).nextStartedActivity
        assertEquals(X5WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("URL")!!.contains("&notice_id="))

        notices.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { rows(list)[0].findViewById<View>(R.id.tvDot).visibility == View.GONE }
    }
}

/** Logs [login] in, opens the main screen and its Mine tab, and waits for my summary. */
internal fun mineTab(login: JSONObject): MainActivity {
    logIn(login)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<TextView>(R.id.tvTabMine).performClick()
    waitUntil { main.findViewById<TextView>(R.id.tvUserName)?.text?.isNotEmpty() == true }
    return main
}

/** The latest toast's text, also of ToastUtils' toasts, which show it in their own view. */
internal fun toastText(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
