/*
 * Answers question 1 with option A for a new user, then opens 我的宝库 from the Mine tab. It checks
 * the balance row and the first bill row, and that the explanation button opens the web activity.
 */
package com.example.imxchm

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.MyBkActivity
import com.example.imxchm.view.X5WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J73: Mine → 我的宝库 shows the gem balances and the bill a right answer earned. */
@RunWith(RobolectricTestRunner::class)
class J73GemsTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j73_gemsAndBills() {
        val login = user("13914000010", "小冯")
        // This answer is expected to earn 5, which both the balance row and the bill row must
        // show.
        post("app/practise-stone/answer", login.getString("auth_token"), "questionId", "1", "submitOption", "A")
        val main = mineTab(login)
        main.findViewById<View>(R.id.tvMyBk).performClick()
        val screen = opened(main, MyBkActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerBk)
        // The list may show before the reward is counted, so the test waits until there are a
        // header row and a bill row and the balance reads 5.
        waitUntil { rows(list).size > 1 && rows(list)[0].findViewById<TextView>(R.id.tv_bs_num1).text == "5" }
        // Joins the given text views with |, e.g. "name|count".
        fun text(row: View, vararg ids: Int) = ids.joinToString("|") { row.findViewById<TextView>(it).text.toString() }
        assertEquals("娲主新知石|共1条记录", text(rows(list)[0], R.id.tv_bs_name1, R.id.tv_bk_jl))
        assertEquals("答题奖励·娲主新知|+5", text(rows(list)[1], R.id.tv_type_name, R.id.tv_num))
        screen.findViewById<View>(R.id.tvBsSm).performClick()
        assertEquals(X5WebViewActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
