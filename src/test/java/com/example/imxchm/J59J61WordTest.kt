package com.example.imxchm

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.CSYMActivity
import com.example.imxchm.view.ContentShActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MyXyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Words: write one and draw a random one (J61), my words (J59), the review (J60). */
@RunWith(RobolectricTestRunner::class)
class J59J61WordTest {
    @get:Rule
    val backend = Backend()

    /** Mine tab → 献言, as the app opens the words screen. */
    private fun words(): CSYMActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.tvTabMine).performClick()
        waitUntil { main.findViewById<View>(R.id.tvMineCsym) != null }
        main.findViewById<View>(R.id.tvMineCsym).performClick()
        return Robolectric.buildActivity(CSYMActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun row(list: RecyclerView, n: Int = 1): View {
        waitUntil { list.adapter!!.itemCount == n }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0)
    }

    private fun myWords(screen: Activity): MyXyActivity {
        screen.findViewById<View>(R.id.tvSave).performClick()
        return next(screen, MyXyActivity::class.java)
    }

    private fun reviewed(admin: String) = post("app/cang-sheng/get-word-auth-list", admin, "auth_status", "1").getJSONArray("list")

    @Test
    fun j61_writeAWordThenDrawIt() {
        val admin = user("13800000000", "管理员").getString("auth_token")
        logIn(user("13913000011", "小言"))
        val screen = words()
        waitUntil { ShadowToast.getTextOfLatestToast() == "暂时没有献言" }
        screen.findViewById<View>(R.id.tvXySend).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入内容" }
        screen.findViewById<EditText>(R.id.etWord).setText("多读书")
        screen.findViewById<EditText>(R.id.etReason).setText("开卷有益")
        screen.findViewById<View>(R.id.cbAnonymous).performClick()
        screen.findViewById<View>(R.id.tvXySend).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功，等待审核" }
        val word = post("app/cang-sheng/get-word-auth-list", admin, "auth_status", "0").getJSONArray("list").getJSONObject(0)
        assertEquals(listOf("多读书", "开卷有益", "1"), listOf("content", "reason", "is_anonymity").map { word.getString(it) })
        post("app/cang-sheng/manager-auth-word", admin, "id", word.getString("id"), "desc", "")
        screen.findViewById<View>(R.id.tvZtNext).performClick()
        waitUntil { screen.findViewById<TextView>(R.id.tvZtContent).text == "多读书" }
        assertEquals("共1条献言", screen.findViewById<TextView>(R.id.tvZtNum).text.toString())
    }

    @Test
    fun j59_myWordsListedAndDeleted() {
        val login = user("13913000012", "小献")
        post("app/cang-sheng/send-word", login.getString("auth_token"), "word", "早睡早起", "reason", "健康", "is_anonymous", "0")
        logIn(login)
        val mine = myWords(words())
        val list = mine.findViewById<RecyclerView>(R.id.recyclerXy)
        assertEquals("早睡早起", row(list).findViewById<TextView>(R.id.tv_type_name).text.toString())
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tvSave).visibility)
        row(list).findViewById<View>(R.id.tv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, post("app/cang-sheng/my-word", login.getString("auth_token")).getJSONArray("list").length())
    }

    @Test
    fun j60_adminApprovesAndRejectsWords() {
        val auth = user("13913000013", "小投").getString("auth_token")
        post("app/cang-sheng/send-word", auth, "word", "第一条", "reason", "", "is_anonymous", "0")
        post("app/cang-sheng/send-word", auth, "word", "第二条", "reason", "", "is_anonymous", "0")
        val admin = user("13800000000", "管理员")
        logIn(admin)
        val mine = myWords(words())
        waitUntil { mine.findViewById<View>(R.id.tvSave).visibility == View.VISIBLE }
        mine.findViewById<View>(R.id.tvSave).performClick()
        val review = next(mine, ContentShActivity::class.java)
        val pending = review.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerSh)
        for ((choice, reason) in listOf(R.id.img_tg to "", R.id.img_btg to "重复内容")) {
            row(pending, if (reason.isEmpty()) 2 else 1).findViewById<View>(R.id.linearItem_sh).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val submit = dialog.findViewById<View>(R.id.iv_btg_sh)
            assertFalse(submit.isEnabled)
            dialog.findViewById<View>(choice).performClick()
            if (reason.isNotEmpty()) {
                assertFalse(submit.isEnabled)
                dialog.findViewById<EditText>(R.id.et_yy).setText(reason)
            }
            assertTrue(submit.isEnabled)
            submit.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "审核成功" && pending.adapter!!.itemCount == (if (reason.isEmpty()) 1 else 0) }
        }
        val done = reviewed(admin.getString("auth_token"))
        assertEquals(listOf("第二条" to "1", "第一条" to "2"), (0..1).map { done.getJSONObject(it).let { w -> w.getString("content") to w.getString("is_check") } })
        assertEquals("重复内容", done.getJSONObject(1).getString("check_reason"))
    }
}
