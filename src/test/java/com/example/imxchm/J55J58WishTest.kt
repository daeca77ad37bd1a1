package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.ContentShWishActivity
import com.example.imxchm.view.FriendInfoActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MyWishActivity
import com.example.imxchm.view.UserXyActivity
import com.example.imxchm.view.XyDetailActivity
import com.example.imxchm.view.XySubActivity
import com.example.imxchm.view.XyXyActivity
import com.github.gzuliyujiang.wheelpicker.DatePicker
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
import java.util.Calendar

/** Wishes: the square and making a wish (J58), my wishes by month (J55), the review (J56), a friend's wishes (J57). */
@RunWith(RobolectricTestRunner::class)
class J55J58WishTest {
    @get:Rule
    val backend = Backend()

    /** Mine tab → 星语心愿, as the app opens the wish square. */
    private fun square(): XyXyActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.tvTabMine).performClick()
        waitUntil { main.findViewById<View>(R.id.tvMineXyXy) != null }
        main.findViewById<View>(R.id.tvMineXyXy).performClick()
        return Robolectric.buildActivity(XyXyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The first row of a list once it has [n] rows, laid out so it can be clicked. */
    private fun row(list: RecyclerView, n: Int = 1): View {
        waitUntil { list.adapter!!.itemCount == n }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0)
    }

    /** The month bar's picker, set to [c]'s month, confirmed. */
    private fun pickMonth(screen: Activity, c: Calendar) {
        screen.findViewById<View>(R.id.ll_top_date_wi).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePicker
        picker.wheelLayout.datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1)
        val ok = ArrayList<View>().also { picker.window!!.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }
        ok[0].performClick()
    }

    private fun wishes(auth: String, status: String) = post("app/wish/apply-list", auth, "status", status).getJSONArray("list")

    @Test
    fun j58_makeAWishThenOpenAndLikeItOnTheSquare() {
        val admin = user("13800000000", "管理员").getString("auth_token")
        logIn(user("13913000001", "小愿"))
        val sub = square().let { it.findViewById<View>(R.id.tvXySub).performClick(); next(it, XySubActivity::class.java) }
        sub.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入心愿内容" }
        sub.findViewById<EditText>(R.id.etXyContent).setText("愿家人平安")
        sub.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { sub.isFinishing }
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast())
        post("app/wish/check-wish", admin, "wish_id", wishes(admin, "0").getJSONObject(0).getString("wish_id"), "status", "1")

        val wall = square()
        row(wall.findViewById(R.id.recyclerDeng)).findViewById<RelativeLayout>(R.id.relaOut).getChildAt(0).performClick()
        val detail = next(wall, XyDetailActivity::class.java)
        val card = row(detail.findViewById(R.id.recyclerDetail))
        assertEquals("愿家人平安", card.findViewById<TextView>(R.id.xyContent).text.toString())
        assertEquals("小愿", card.findViewById<TextView>(R.id.tvTitle).text.toString())
        card.findViewById<View>(R.id.imgZan).performClick()
        waitUntil { row(detail.findViewById(R.id.recyclerDetail)).findViewById<TextView>(R.id.tvZanNum).text == "1" }
        assertTrue(row(detail.findViewById(R.id.recyclerDetail)).findViewById<View>(R.id.imgZan).isSelected)
    }

    @Test
    fun j55_myWishesByMonthAndDelete() {
        val login = user("13913000002", "小许")
        post("app/wish/add", login.getString("auth_token"), "content", "考上大学")
        logIn(login)
        val mine = square().let { it.findViewById<View>(R.id.tvSave).performClick(); next(it, MyWishActivity::class.java) }
        val list = mine.findViewById<RecyclerView>(R.id.recyclerWish)
        assertEquals("考上大学", row(list).findViewById<TextView>(R.id.tv_type_name).text.toString())
        assertTrue(row(list).findViewById<TextView>(R.id.tv_date).text.startsWith("发布时间："))
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        pickMonth(mine, lastMonth)
        waitUntil { mine.findViewById<View>(R.id.noWish).visibility == View.VISIBLE }
        assertEquals("${lastMonth.get(Calendar.MONTH) + 1}", mine.findViewById<TextView>(R.id.tv_date_one_wi).text.toString())
        pickMonth(mine, Calendar.getInstance())
        row(list).findViewById<View>(R.id.tv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, post("app/wish/my-wish-list", login.getString("auth_token")).getJSONArray("list").length())
    }

    @Test
    fun j56_adminApprovesAndRejectsWishes() {
        val auth = user("13913000003", "小审").getString("auth_token")
        post("app/wish/add", auth, "content", "第一个心愿")
        post("app/wish/add", auth, "content", "第二个心愿")
        val admin = user("13800000000", "管理员")
        logIn(admin)
        val mine = Robolectric.buildActivity(MyWishActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyWishActivity::class.java)).setup().get()
        waitUntil { mine.findViewById<View>(R.id.tvSave).visibility == View.VISIBLE }
        mine.findViewById<View>(R.id.tvSave).performClick()
        val review = next(mine, ContentShWishActivity::class.java)
        val pending = review.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerSh)
        for ((choice, reason) in listOf(R.id.img_tg to "", R.id.img_btg to "内容不当")) {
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
        }
        waitUntil { pending.adapter!!.itemCount == 0 }
        val done = wishes(admin.getString("auth_token"), "1")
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
        post("v1/friend/friend-apply", friend.getString("auth_token"), "friend_uid", myId, "message", "你好")
        post("v1/friend/apply-opt", me.getString("auth_token"), "friend_uid", friend.getJSONObject("info").getString("user_id"), "status", "1")
        logIn(friend)
        val info = Robolectric.buildActivity(FriendInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity::class.java).putExtra("UID", myId)).setup().get()
        waitUntil { info.findViewById<View>(R.id.relaXyXy).visibility == View.VISIBLE }
        info.findViewById<View>(R.id.relaXyXy).performClick()
        val wishList = next(info, UserXyActivity::class.java).findViewById<RecyclerView>(R.id.recycleruserXy)
        assertEquals("看一场流星雨", row(wishList).findViewById<TextView>(R.id.tvXyContent).text.toString())
        row(wishList).findViewById<View>(R.id.imgZan).performClick()
        waitUntil { row(wishList).findViewById<TextView>(R.id.tvZanNum).text == "1" }
        assertTrue(row(wishList).findViewById<View>(R.id.imgZan).isSelected)
    }
}
