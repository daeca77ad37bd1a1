package com.example.imxchm

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.AnsHisDetailActivity
import com.example.imxchm.view.AnsHistoryActivity
import com.example.imxchm.view.LSXTActivity
import com.example.imxchm.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The daily questions (J62) and today's answer history (J63), on the first question library's page. */
@RunWith(RobolectricTestRunner::class)
class J62J63QuizTest {
    @get:Rule
    val backend = Backend()

    /** Mine tab → 每日答题, as the app opens it; gives the first page's view. */
    private fun practice(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.tvTabMine).performClick()
        waitUntil { main.findViewById<View>(R.id.tvMineLsxt) != null }
        main.findViewById<View>(R.id.tvMineLsxt).performClick()
        val lsxt = Robolectric.buildActivity(LSXTActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        return lsxt.supportFragmentManager.fragments[0].requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun tap(list: RecyclerView, vararg rows: Int) {
        if (list.childCount == 0) {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        }
        rows.forEach { list.getChildAt(it).findViewById<View>(R.id.tvChoiceItem).performClick() }
    }

    @Test
    fun j62_answerTheDailyQuestions() {
        logIn(user("13913000021", "小答"))
        val page = practice()
        val submit = page.findViewById<TextView>(R.id.tvSubQues)
        val options = page.findViewById<RecyclerView>(R.id.recyclerAns)
        // question, taps, then the result shown: state, stones, correct answer
        val rounds = listOf(
            Triple("1/3", intArrayOf(0), listOf("单选题", "恭喜您 回答正确", "获得5个智能石", "正确答案：A")),
            Triple("2/3", intArrayOf(0), listOf("单选题", "很抱歉 回答错误", "获得0个智能石", "正确答案：B")),
            Triple("3/3", intArrayOf(0, 1, 2), listOf("多选题", "恭喜您 回答正确", "获得10个智能石", "正确答案：A,B,C")))
        for ((num, taps, shown) in rounds) {
            waitUntil { page.text(R.id.tvTNum) == num && options.adapter!!.itemCount == 4 }
            assertFalse(submit.isEnabled)
            if (shown[0] == "多选题") {
                tap(options, 0, 0)
                assertFalse(submit.isEnabled)
            }
            tap(options, *taps)
            assertTrue(submit.isEnabled)
            submit.performClick()
            waitUntil { page.findViewById<View>(R.id.relaHdResDialog).visibility == View.VISIBLE }
            assertEquals(shown, listOf(R.id.tvTState, R.id.tvHdState, R.id.tvShiNum, R.id.tvDtZq).map { page.text(it) })
            page.findViewById<View>(R.id.imgSure).performClick()
            assertEquals("下一题", submit.text.toString())
            if (num != "3/3") submit.performClick()
        }
        assertFalse(submit.isEnabled)

        val again = practice()
        waitUntil { again.text(R.id.tvTNum) == "3/3" }
        assertEquals("正确答案：A,B,C", again.text(R.id.tvDtZq))
        assertEquals("下一题", again.text(R.id.tvSubQues))
        assertFalse(again.findViewById<View>(R.id.tvSubQues).isEnabled)
    }

    @Test
    fun j63_todaysAnswerHistoryAndItsDetail() {
        val login = user("13913000022", "小史")
        logIn(login)
        val page = practice()
        page.findViewById<View>(R.id.tvWzAnsHistory).performClick()
        val host = page.context as Activity
        val empty = Robolectric.buildActivity(AnsHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitUntil { empty.findViewById<View>(R.id.noTz).visibility == View.VISIBLE }

        val answered = post("app/practise-stone/answer", login.getString("auth_token"), "questionId", "1", "submitOption", "C")
        page.findViewById<View>(R.id.tvWzAnsHistory).performClick()
        val history = Robolectric.buildActivity(AnsHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recycleruseransHis)
        waitUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(answered.getString("title"), list.getChildAt(0).text(R.id.tvAnsContent))
        list.getChildAt(0).performClick()
        val intent = shadowOf(history).nextStartedActivity
        assertEquals(AnsHisDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(AnsHisDetailActivity::class.java, intent).setup().get()
        val root = detail.findViewById<View>(android.R.id.content)
        waitUntil { root.text(R.id.tvTTitle) == answered.getString("title") }
        assertEquals(listOf("单选题", "正确答案：A"), listOf(R.id.tvTState, R.id.tvDtZq).map { root.text(it) })
        val options = detail.findViewById<RecyclerView>(R.id.recyclerAns)
        val chosen = { (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.tvChoiceItem) }.filter { it.isSelected }.map { it.text.take(1) } }
        waitUntil { chosen() == listOf("C") }
    }
}
