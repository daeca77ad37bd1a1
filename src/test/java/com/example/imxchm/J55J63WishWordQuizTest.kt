/*
 * Robolectric tests drive the wish, word and daily-question screens, each reached from
 * MainActivity's Mine tab, against the backend provided by the Backend rule. They mix UI clicks
 * with direct post calls that seed data or read back server state. The private helpers at the top
 * build the shared paths: fromMine opens a Mine row, row waits for a list size and lays the
 * RecyclerView out so its children exist, review walks the approve-and-reject dialog, and
 * pickMonth drives the month picker. Every asynchronous result is awaited with waitUntil before
 * asserting. Two tests reach into BackendServer's private static fields by reflection, one to hold
 * its lock and one to rewrite stored dates.
 */
package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.AnsHisDetailActivity
import com.example.imxchm.view.AnsHistoryActivity
import com.example.imxchm.view.CSYMActivity
import com.example.imxchm.view.ContentShActivity
import com.example.imxchm.view.ContentShWishActivity
import com.example.imxchm.view.FriendInfoActivity
import com.example.imxchm.view.LSXTActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MyWishActivity
import com.example.imxchm.view.MyXyActivity
import com.example.imxchm.view.UserXyActivity
import com.example.imxchm.view.XyDetailActivity
import com.example.imxchm.view.XySubActivity
import com.example.imxchm.view.XyXyActivity
import com.example.imxchm.view.adapter.DengAdapter
import com.github.gzuliyujiang.wheelpicker.DatePicker
import java.time.LocalDate
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer

/**
 * Wishes: the square and making a wish (J58), my wishes by month (J55), the review (J56), a friend's wishes (J57).
 * Words: write one and draw a random one (J61), my words (J59), the review (J60).
 * The daily questions (J62) and today's answer history (J63), on the first question library's page.
 * Each opens from the Mine tab as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class J55J63WishWordQuizTest {
    @get:Rule
    val backend = Backend()

    /** Mine tab → the row [rowId] (星语心愿, 献言, 每日答题): the screen it opens. */
    private fun <T : Activity> fromMine(rowId: Int, cls: Class<T>): T {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab click.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.tvTabMine).performClick()
        // The Mine rows can appear only after the tab click is handled, so clicking before the row
        // exists would throw on a null view.
        waitUntil { main.findViewById<View>(rowId) != null }
        main.findViewById<View>(rowId).performClick()
        return opened(main, cls)
    }

    /** The first row of a list once it has [n] rows, laid out so it can be clicked. */
    private fun row(list: RecyclerView, n: Int = 1): View {
        // The wait is for an exact count, so callers must pass the final size; a list that settles
        // at any other size never meets it.
        waitUntil { list.adapter!!.itemCount == n }
        // Measuring and laying out in a fixed 1080x1920 box makes the RecyclerView bind its
        // visible rows; without a layout, getChildAt(0) can return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0)
    }

    /**
     * 审核 on my wishes/words (shown to moderators only) → the review screen [cls]; of the two pending items the first
     * is approved, the second rejected with [reason]; submit stays off until a choice (and a reason) is made.
     */
    private fun <T : AppCompatActivity> review(mine: Activity, cls: Class<T>, reason: String) {
        // The review entry tvSave is waited for until it is VISIBLE, because a click on it before
        // then does not open the review screen.
        waitUntil { mine.findViewById<View>(R.id.tvSave).visibility == View.VISIBLE }
        mine.findViewById<View>(R.id.tvSave).performClick()
        // The pending list lives in the first fragment of the review activity that recreated
        // returns.
        val pending = recreated(mine, cls).supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerSh)
        // Each pair is (rows left after the action, button): the first pass approves with 2
        // pending and expects 1 left, the second rejects with 1 pending and expects 0, so row is
        // asked for left + 1, the count before the action.
        for ((left, choice) in listOf(1 to R.id.img_tg, 0 to R.id.img_btg)) {
            row(pending, left + 1).findViewById<View>(R.id.linearItem_sh).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val submit = dialog.findViewById<View>(R.id.iv_btg_sh)
            assertFalse(submit.isEnabled)
            // The 提交 label is the second child of the submit icon's parent, which is how the text
            // is found without an id of its own.
            assertEquals("提交", ((submit.parent as ViewGroup).getChildAt(1) as TextView).text.toString())
            dialog.findViewById<View>(choice).performClick()
            // A rejection needs a reason: after choosing reject, submit stays off until the reason
            // field has text.
            if (choice == R.id.img_btg) {
                assertFalse(submit.isEnabled)
                dialog.findViewById<EditText>(R.id.et_yy).setText(reason)
            }
            assertTrue(submit.isEnabled)
            submit.performClick()
            // Waiting for the count to drop to left confirms that the decision went through and
            // the list reloaded before the next dialog opens.
            waitUntil { pending.adapter!!.itemCount == left }
        }
    }

    /** The month bar's picker, set to [c]'s month, confirmed. */
    private fun pickMonth(screen: Activity, c: Calendar) {
        screen.findViewById<View>(R.id.ll_top_date_wi).performClick()
        // The latest dialog is the wheel picker library's DatePicker, so its wheel can be set
        // directly rather than scrolled.
        val picker = ShadowDialog.getLatestDialog() as DatePicker
        // The day is fixed at 1, so every month is a valid date whatever its length.
        picker.wheelLayout.datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1)
        // The confirm button has no id used here, so it is found by its 确定 text in the dialog
        // window's view tree and the first match is clicked.
        val ok = ArrayList<View>().also { picker.window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }
        ok[0].performClick()
    }

    private fun myWishes(): MyWishActivity {
        // Mine → the wish square, whose tvSave opens my wishes.
        val square = fromMine(R.id.tvMineXyXy, XyXyActivity::class.java)
        square.findViewById<View>(R.id.tvSave).performClick()
        return opened(square, MyWishActivity::class.java)
    }

    /**
     * Tests pass status 0 to find a wish still awaiting its check, and 1 to get the checked ones,
     * which j56 shows include entries with status 1 and status 2.
     */
    private fun wishes(auth: String, status: String) = post("app/wish/apply-list", auth, "status", status).getJSONArray("list")

    private fun myWords(screen: Activity): MyXyActivity {
        // On the words screen, tvSave leads to my own words.
        screen.findViewById<View>(R.id.tvSave).performClick()
        return opened(screen, MyXyActivity::class.java)
    }

    /**
     * j60 reads content, is_check and check_reason from the words this returns.
     */
    private fun reviewed(admin: String) = post("app/cang-sheng/get-word-auth-list", admin, "auth_status", "1").getJSONArray("list")

    /** 每日答题: the first library's page. */
    private fun practice() = fromMine(R.id.tvMineLsxt, LSXTActivity::class.java).supportFragmentManager.fragments[0].requireView()

    /**
     * A TextView's text as a String, so it compares equal to string literals.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Layout runs only while the list has no children, so a second call keeps the rows already
     * bound and the selections made on them.
     */
    private fun tap(list: RecyclerView, vararg rows: Int) {
        if (list.childCount == 0) {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        }
        // Rows are picked by child index; j62 taps index 0 twice and expects submit to stay off
        // afterwards.
        rows.forEach { list.getChildAt(it).findViewById<View>(R.id.tvChoiceItem).performClick() }
    }

    @Test
    fun j58_makeAWishThenOpenAndLikeItOnTheSquare() {
        // The admin account exists only to approve wishes through check-wish.
        val admin = user("13800000000", "管理员").getString("auth_token")
        logIn(user("13913000001", "小愿"))
        // The square's tvXySub opens the make-a-wish screen.
        val sub = fromMine(R.id.tvMineXyXy, XyXyActivity::class.java).let { it.findViewById<View>(R.id.tvXySub).performClick(); opened(it, XySubActivity::class.java) }
        // Saving with no content shows a prompt toast and keeps the screen open.
        sub.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入心愿内容" }
        sub.findViewById<EditText>(R.id.etXyContent).setText("愿家人平安")
        sub.findViewById<View>(R.id.tvSave).performClick()
        // A successful submit finishes the screen, and the toast says the wish awaits review.
        waitUntil { sub.isFinishing }
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast())
        // The wish just made is the first pending one, and check-wish with status 1 approves it
        // before the square is opened again.
        post("app/wish/check-wish", admin, "wish_id", wishes(admin, "0").getJSONObject(0).getString("wish_id"), "status", "1")

        // A fresh main screen loads the square, which now has the approved wish.
        val wall = fromMine(R.id.tvMineXyXy, XyXyActivity::class.java)
        // A square row holds its wishes in relaOut; its first child is the first wish, and
        // clicking it opens the detail.
        row(wall.findViewById(R.id.recyclerDeng)).findViewById<RelativeLayout>(R.id.relaOut).getChildAt(0).performClick()
        val detail = opened(wall, XyDetailActivity::class.java)
        val card = row(detail.findViewById(R.id.recyclerDetail))
        assertEquals("愿家人平安", card.findViewById<TextView>(R.id.xyContent).text.toString())
        assertEquals("小愿", card.findViewById<TextView>(R.id.tvTitle).text.toString())
        card.findViewById<View>(R.id.imgZan).performClick()
        // The row is looked up again on each check because the adapter may bind a new view for it
        // after the like; the count reaches 1 and the like icon is selected.
        waitUntil { row(detail.findViewById(R.id.recyclerDetail)).findViewById<TextView>(R.id.tvZanNum).text == "1" }
        assertTrue(row(detail.findViewById(R.id.recyclerDetail)).findViewById<View>(R.id.imgZan).isSelected)
    }

    /**
     * 20 wishes a page, five to a screen on the square and one to a card in the detail: reaching the end fetches the next page,
     * and a second swipe at the end while it is on its way (the stand-in held back) asks for no page again.
     */
    @Test
    fun j58_theSquareAndTheDetailPageThroughAllWishes() {
        val admin = user("13800000000", "管理员").getString("auth_token")
        // also(::logIn) logs the user in and still yields the JSON for reading its token.
        val auth = user("13913000009", "小满").also(::logIn).getString("auth_token")
        // Each wish is approved right after it is added, so the first pending wish is the one just
        // added.
        repeat(23) {
            post("app/wish/add", auth, "content", "心愿$it")
            post("app/wish/check-wish", admin, "wish_id", wishes(admin, "0").getJSONObject(0).getString("wish_id"), "status", "1")
        }
        val wall = fromMine(R.id.tvMineXyXy, XyXyActivity::class.java)
        val screens = wall.findViewById<RecyclerView>(R.id.recyclerDeng)
        // At 20 wishes a page and five a screen, the first page fills 4 screens; the first wish of
        // the first screen opens the detail.
        row(screens, 4).findViewById<RelativeLayout>(R.id.relaOut).getChildAt(0).performClick()
        val cards = opened(wall, XyDetailActivity::class.java).findViewById<RecyclerView>(R.id.recyclerDetail)
        // BackendServer's private static LOCK is read by reflection and held during the swipes, so
        // the next-page request made at the end of the list stays unanswered while the second
        // swipe happens.
        val standIn = BackendServer::class.java.getDeclaredField("LOCK").apply { isAccessible = true }.get(null)
        // Expected totals: 23 wishes fill 5 screens, the last holding three, and 23 single-wish
        // cards.
        for ((list, all) in listOf(screens to 5, cards to 23)) {
            waitUntil { list.adapter!!.itemCount > 0 }
            synchronized(standIn) {
                // Scroll to the last item and wait until the list cannot move further right and is
                // idle; a further swipe of one width at the end must not request the page again.
                list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
                waitUntil { !list.canScrollHorizontally(1) && list.scrollState == RecyclerView.SCROLL_STATE_IDLE }
                list.smoothScrollBy(list.width, 0)
                waitUntil { list.scrollState == RecyclerView.SCROLL_STATE_IDLE }
            }
            // Leaving the synchronized block releases the lock, so the one page request can be
            // answered and the count reaches its total.
            waitUntil { list.adapter!!.itemCount >= all }
        }
        // The sleep and the idle main looper give a repeated page request time to land; the exact
        // counts checked next show that no further page was appended.
        Thread.sleep(500)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(listOf(5, 23), listOf(screens.adapter!!.itemCount, cards.adapter!!.itemCount))
        // DengAdapter's datas holds one list per screen; their sizes sum to 23, every wish once.
        assertEquals(23, (screens.adapter as DengAdapter).datas.sumOf { it.size })
    }

    @Test
    fun j55_myWishesByMonthAndDelete() {
        val login = user("13913000002", "小许")
        // The wish is added through the API before login, so the list has it on its first load.
        post("app/wish/add", login.getString("auth_token"), "content", "考上大学")
        logIn(login)
        val mine = myWishes()
        val list = mine.findViewById<RecyclerView>(R.id.recyclerWish)
        assertEquals("考上大学", row(list).findViewById<TextView>(R.id.tv_type_name).text.toString())
        assertTrue(row(list).findViewById<TextView>(R.id.tv_date).text.startsWith("发布时间："))
        // Last month has no wishes, so picking it shows the empty view, and the month label shows
        // the one-based month, for example Calendar month 0 as 1.
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        pickMonth(mine, lastMonth)
        waitUntil { mine.findViewById<View>(R.id.noWish).visibility == View.VISIBLE }
        assertEquals("${lastMonth.get(Calendar.MONTH) + 1}", mine.findViewById<TextView>(R.id.tv_date_one_wi).text.toString())
        // Back on the current month the list shows again, and the wish is deleted through the
        // confirm dialog.
        pickMonth(mine, Calendar.getInstance())
        waitUntil { list.visibility == View.VISIBLE }
        row(list).findViewById<View>(R.id.tv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertEquals(0, list.adapter!!.itemCount)
        // The server also lists no wishes for this user after the delete.
        assertEquals(0, post("app/wish/my-wish-list", login.getString("auth_token")).getJSONArray("list").length())
    }

    @Test
    fun j56_adminApprovesAndRejectsWishes() {
        val auth = user("13913000003", "小审").getString("auth_token")
        post("app/wish/add", auth, "content", "第一个心愿")
        post("app/wish/add", auth, "content", "第二个心愿")
        // The admin account is used here because the review entry is waited for on its own wish
        // list.
        val admin = user("13800000000", "管理员")
        logIn(admin)
        review(myWishes(), ContentShWishActivity::class.java, "内容不当")
        val done = wishes(admin.getString("auth_token"), "1")
        // The checked wishes come back with status 1 and an empty reason for the approved one,
        // then status 2 with the reason for the rejected one.
        assertEquals(listOf("1" to "", "2" to "内容不当"), (0..1).map { done.getJSONObject(it).let { w -> w.getString("status") to w.getString("reason") } })
    }

    @Test
    fun j57_friendSeesMyWishesAndLikesOne() {
        val admin = user("13800000000", "管理员").getString("auth_token")
        val me = user("13913000004", "小星")
        val friend = user("13913000005", "小月")
        val myId = me.getJSONObject("info").getString("user_id")
        post("app/wish/add", me.getString("auth_token"), "content", "看一场流星雨")
        post("app/wish/check-wish", admin, "wish_id", wishes(admin, "0").getJSONObject(0).getString("wish_id"), "status", "1")
        // The friend request and its acceptance, with status 1, are made through the API before
        // the friend logs in.
        post("v1/friend/friend-apply", friend.getString("auth_token"), "friend_uid", myId, "message", "你好")
        post("v1/friend/apply-opt", me.getString("auth_token"), "friend_uid", friend.getJSONObject("info").getString("user_id"), "status", "1")
        logIn(friend)
        // The profile is built straight from an intent carrying the wish owner's id as UID; its
        // wish entry is clicked once it becomes visible.
        val info = Robolectric.buildActivity(FriendInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity::class.java).putExtra("UID", myId)).setup().get()
        waitUntil { info.findViewById<View>(R.id.relaXyXy).visibility == View.VISIBLE }
        info.findViewById<View>(R.id.relaXyXy).performClick()
        val wishList = opened(info, UserXyActivity::class.java).findViewById<RecyclerView>(R.id.recycleruserXy)
        assertEquals("看一场流星雨", row(wishList).findViewById<TextView>(R.id.tvXyContent).text.toString())
        row(wishList).findViewById<View>(R.id.imgZan).performClick()
        // The friend's like sets the count to 1 and selects the like icon.
        waitUntil { row(wishList).findViewById<TextView>(R.id.tvZanNum).text == "1" }
        assertTrue(row(wishList).findViewById<View>(R.id.imgZan).isSelected)
    }

    @Test
    fun j61_writeAWordThenDrawIt() {
        val admin = user("13800000000", "管理员").getString("auth_token")
        logIn(user("13913000011", "小言"))
        val screen = fromMine(R.id.tvMineCsym, CSYMActivity::class.java)
        // With no approved words yet, opening the screen shows a toast that there are none.
        waitUntil { ShadowToast.getTextOfLatestToast() == "暂时没有献言" }
        screen.findViewById<View>(R.id.tvXySend).performClick()
        // Sending with empty content is refused with a prompt.
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入内容" }
        screen.findViewById<EditText>(R.id.etWord).setText("多读书")
        screen.findViewById<EditText>(R.id.etReason).setText("开卷有益")
        // Checking cbAnonymous is read back from the pending list as is_anonymity 1, next to the
        // content and the reason.
        screen.findViewById<View>(R.id.cbAnonymous).performClick()
        screen.findViewById<View>(R.id.tvXySend).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功，等待审核" }
        val word = post("app/cang-sheng/get-word-auth-list", admin, "auth_status", "0").getJSONArray("list").getJSONObject(0)
        assertEquals(listOf("多读书", "开卷有益", "1"), listOf("content", "reason", "is_anonymity").map { word.getString(it) })
        // After the admin's manager-auth-word call on this id, tvZtNext draws the word and the
        // count reads one word.
        post("app/cang-sheng/manager-auth-word", admin, "id", word.getString("id"), "desc", "")
        screen.findViewById<View>(R.id.tvZtNext).performClick()
        waitUntil { screen.findViewById<TextView>(R.id.tvZtContent).text == "多读书" }
        assertEquals("共1条献言", screen.findViewById<TextView>(R.id.tvZtNum).text.toString())
    }

    @Test
    fun j59_myWordsListedAndDeleted() {
        val login = user("13913000012", "小献")
        // A word that is not anonymous is sent through the API before login, so my list has it on
        // its first load.
        post("app/cang-sheng/send-word", login.getString("auth_token"), "word", "早睡早起", "reason", "健康", "is_anonymous", "0")
        logIn(login)
        val mine = myWords(fromMine(R.id.tvMineCsym, CSYMActivity::class.java))
        val list = mine.findViewById<RecyclerView>(R.id.recyclerXy)
        assertEquals("早睡早起", row(list).findViewById<TextView>(R.id.tv_type_name).text.toString())
        // This user's list keeps the review entry tvSave hidden.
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
        val mine = myWords(fromMine(R.id.tvMineCsym, CSYMActivity::class.java))
        review(mine, ContentShActivity::class.java, "重复内容")
        // The last submit's toast reports that the review succeeded.
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast())
        val done = reviewed(admin.getString("auth_token"))
        // The checked list puts the second word first: it was the first pending row, so it was
        // approved (is_check 1), and the first word was rejected (2) with the reason read next.
        assertEquals(listOf("第二条" to "1", "第一条" to "2"), (0..1).map { done.getJSONObject(it).let { w -> w.getString("content") to w.getString("is_check") } })
        assertEquals("重复内容", done.getJSONObject(1).getString("check_reason"))
    }

    @Test
    fun j62_answerTheDailyQuestions() {
        logIn(user("13913000021", "小答"))
        // The first library's page, reached from the Mine tab.
        val page = practice()
        val submit = page.findViewById<TextView>(R.id.tvSubQues)
        val options = page.findViewById<RecyclerView>(R.id.recyclerAns)
        // question, taps, then the result shown: state, stones, correct answer
        val rounds = listOf(
            Triple("1/3", intArrayOf(0), listOf("单选题", "恭喜您 回答正确", "获得5个智能石", "正确答案：A")),
            Triple("2/3", intArrayOf(0), listOf("单选题", "很抱歉 回答错误", "获得0个智能石", "正确答案：B")),
            Triple("3/3", intArrayOf(0, 1, 2), listOf("多选题", "恭喜您 回答正确", "获得10个智能石", "正确答案：A,B,C")))
        // Each round waits for the question number and four options, checks that submit is off
        // before any tap, taps, submits, checks the result panel, closes it, then moves on with
        // 下一题 except after the last question.
        for ((num, taps, shown) in rounds) {
            waitUntil { page.text(R.id.tvTNum) == num && options.adapter!!.itemCount == 4 }
            assertFalse(submit.isEnabled)
            // On the multiple-choice question, tapping option 0 twice must leave submit off, so
            // repeated taps on one option are checked before the real choice.
            if (shown[0] == "多选题") {
                tap(options, 0, 0)
                assertFalse(submit.isEnabled)
            }
            tap(options, *taps)
            assertTrue(submit.isEnabled)
            submit.performClick()
            waitUntil { page.findViewById<View>(R.id.relaHdResDialog).visibility == View.VISIBLE }
            // The panel shows type, outcome, stones and correct answer: the right single answer
            // earns 5, the wrong one 0 and the right multiple choice A,B,C 10.
            assertEquals(shown, listOf(R.id.tvTState, R.id.tvHdState, R.id.tvShiNum, R.id.tvDtZq).map { page.text(it) })
            // Only the first question's check covers the picture list, which holds one picture.
            if (num == "1/3") assertEquals(1, page.findViewById<RecyclerView>(R.id.recyclerPic).adapter!!.itemCount) // its picture
            page.findViewById<View>(R.id.imgSure).performClick()
            assertEquals("下一题", submit.text.toString())
            if (num != "3/3") submit.performClick()
        }
        // After the last question the button still reads 下一题 and stays off.
        assertFalse(submit.isEnabled)

        // A fresh page opens at 3/3 with that question's answer shown and its button disabled.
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
        // Yesterday's answer is not in today's history.
        post("app/practise-stone/answer", login.getString("auth_token"), "questionId", "2", "submitOption", "B")
        // Reads a private field by reflection; it is used to reach BackendServer's static db and
        // the date of each stored answer.
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }
        // Every stored answer's date is set to yesterday's ISO date, so today's history must show
        // its empty view.
        val db = BackendServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(null)!!
        (field(db, "answers").get(db) as List<*>).forEach { field(it!!, "date").set(it, LocalDate.now().minusDays(1).toString()) }
        val page = practice()
        page.findViewById<View>(R.id.tvWzAnsHistory).performClick()
        // The history screen starts by an intent from the page's host activity, and the test
        // builds it from that intent.
        val host = page.context as Activity
        val empty = Robolectric.buildActivity(AnsHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitUntil { empty.findViewById<View>(R.id.noTz).visibility == View.VISIBLE }

        // A second answer, option C to question 1, made today; the response's title is the
        // question text checked in the history and in the detail.
        val answered = post("app/practise-stone/answer", login.getString("auth_token"), "questionId", "1", "submitOption", "C")
        page.findViewById<View>(R.id.tvWzAnsHistory).performClick()
        val history = Robolectric.buildActivity(AnsHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recycleruseransHis)
        waitUntil { list.adapter!!.itemCount == 1 }
        // The list is laid out so the row view exists to be read and clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(answered.getString("title"), list.getChildAt(0).text(R.id.tvAnsContent))
        list.getChildAt(0).performClick()
        // Clicking the row starts AnsHisDetailActivity, which is built from that intent.
        val intent = shadowOf(history).nextStartedActivity
        assertEquals(AnsHisDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(AnsHisDetailActivity::class.java, intent).setup().get()
        val root = detail.findViewById<View>(android.R.id.content)
        waitUntil { root.text(R.id.tvTTitle) == answered.getString("title") }
        // Question 1 is single choice with A correct, while this answer chose C.
        assertEquals(listOf("单选题", "正确答案：A"), listOf(R.id.tvTState, R.id.tvDtZq).map { root.text(it) })
        val options = detail.findViewById<RecyclerView>(R.id.recyclerAns)
        // Takes the first character, the option letter, of each selected option; the wait expects
        // only C to be selected.
        val chosen = { (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.tvChoiceItem) }.filter { it.isSelected }.map { it.text.take(1) } }
        waitUntil { chosen() == listOf("C") }
    }
}
