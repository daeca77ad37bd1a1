/*
 * Drives the group screens end to end. Each test builds a group by a direct post (group) or
 * through the UI, then moves through screens with open and next and clicks rows found by their
 * shown text. Results are checked twice: on screen, and on the server through info (group fields)
 * and notes (the information notifications a viewer has). users runs before every test, so each
 * test starts logged in as the owner a unless it calls logIn again. Every activity built by open
 * goes into screens, and close tears them down after the test.
 */
package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.imxchm.view.ForwardSelectFriendActivity
import com.example.imxchm.view.GroupDetailsActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MyConversationActivity
import io.rong.imkit.RongIM
import io.rong.imkit.userinfo.RongUserInfoManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Group jobs J35-J47 through the real group screens, logged in as the owner 群主甲 with friends 成员乙 and 成员丙;
 * each event shows as an information notification in the group's conversation of the other members.
 */
@RunWith(RobolectricTestRunner::class)
class J35J47GroupTest {
    @get:Rule
    val backend = Backend(im = true)

    private lateinit var a: JSONObject
    private lateinit var b: JSONObject
    private lateinit var c: JSONObject
    /**
     * Filled only by open; close reads it after each test.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun users() {
        a = user("13911000001", "群主甲")
        b = user("13911000002", "成员乙")
        c = user("13911000003", "成员丙")
        friends(a, b, c)
        logIn(a)
    }

    /** Screens end with their test, so that their bus observers (GROUPSX) do not answer the next test's events. */
    @After
    fun close() {
        // Screens are torn down newest first, undoing the order they were opened. runCatching lets
        // the remaining screens still be destroyed when one lifecycle step throws.
        screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * The user id is read from info.user_id of the answer that user gave, and auth is the token
     * sent with every post.
     */
    private val JSONObject.id get() = getJSONObject("info").getString("user_id")
    private val JSONObject.auth get() = getString("auth_token")

    /**
     * Each unordered pair is linked once. For (a, b, c) the pairs are a–b, a–c and b–c: the
     * earlier user applies and the later one accepts with status 1.
     */
    private fun friends(vararg users: JSONObject) = users.forEachIndexed { i, u ->
        users.drop(i + 1).forEach { v ->
            post("v1/friend/friend-apply", u.auth, "friend_uid", v.id, "message", "hi")
            post("v1/friend/apply-opt", v.auth, "friend_uid", u.id, "status", "1")
        }
    }

    /**
     * The owner is not in the members list. group(a, b, c) therefore gives three members, which
     * j37 reads as 3/500. Only the new group_id is returned.
     */
    private fun group(owner: JSONObject, vararg members: JSONObject) =
        post("app/group/group-add", owner.auth, "members", members.joinToString(",") { it.id }).getString("group_id")

    /**
     * The viewer defaults to the owner a, so plain info(gid) reads the group as the owner.
     */
    private fun info(gid: String, viewer: JSONObject = a) = post("v1/group/group-info", viewer.auth, "group_id", gid)

    /** The information notifications that [viewer] has in the group's conversation. */
    private fun notes(viewer: JSONObject, gid: String): List<String> {
        // First the viewer's IM token is fetched. The history call then passes an empty auth and
        // identifies the viewer by that token, asking for at most 50 group messages.
        val token = post("v1/friend/get-ryun-token", viewer.auth).getString("token")
        val list = post("im/history", "", "imToken", token, "type", "GROUP", "targetId", gid, "count", "50").getJSONArray("list")
        // Only RC:InfoNtf messages are kept, and each one's content is parsed again as JSON to
        // read its message text.
        return (0 until list.length()).map { list.getJSONObject(it) }.filter { it.getString("objectName") == "RC:InfoNtf" }
            .map { JSONObject(it.getString("content")).getString("message") }
    }

    private fun connect(user: JSONObject) = connectIm(user.auth)

    /**
     * setClass points the intent at cls, so a bare Intent() or a started intent both open the
     * wanted screen. The controller is recorded for close.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().also { screens += it }.get()

    /** Opens the activity that [from] started last. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity): Activity {
        // peekNextStartedActivity leaves the intent queued while waiting, so the
        // nextStartedActivity call below can still take it.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        val i = shadowOf(from).nextStartedActivity
        return open(Class.forName(i.component!!.className) as Class<Activity>, i)
    }

    private fun details(gid: String): Activity {
        // GROUPID and GROUPNAME are passed as extras. The name is the one the group list shows in
        // j36.
        val d = open(GroupDetailsActivity::class.java, Intent().putExtra("GROUPID", gid).putExtra("GROUPNAME", "群主甲创建的群聊"))
        // The member count text begins with 共同体成员 only once the details have loaded, so later
        // reads see server data.
        waitUntil { d.text(R.id.tvGroupNum).startsWith("共同体成员") }
        return d
    }

    /** The row of [list] whose [textId] reads [text], after the list has loaded it. */
    private fun row(list: RecyclerView, textId: Int, text: String): View {
        // find runs again on every poll because the list's rows change while it loads. The final
        // call returns the row that the wait found.
        fun find() = rows(list).firstOrNull { it.findViewById<TextView>(textId)?.text?.toString() == text }
        waitUntil { find() != null }
        return find()!!
    }

    private fun tap(list: RecyclerView, textId: Int, text: String, clickId: Int) = row(list, textId, text).findViewById<View>(clickId).performClick()

    /**
     * This acts on the latest dialog, so it must follow the click that shows the confirm dialog.
     */
    private fun dialogOk() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()

    /**
     * The friend list is read as the first child of indexableLayout.
     */
    private fun friendList(a: Activity) = (a.findViewById<View>(R.id.indexableLayout) as android.view.ViewGroup).getChildAt(0) as RecyclerView

    /** The main screen on the chat tab's friend page. */
    private fun friendTab(): Activity {
        val main = open(MainActivity::class.java)
        main.click(R.id.tvTabChat)
        // The pager is set to page 2 directly after switching to the chat tab, and the friend page
        // is then waited for by its indexableLayout.
        main.findViewById<ViewPager>(R.id.vp_MainPager).currentItem = 2
        waitUntil { main.findViewById<View>(R.id.indexableLayout) != null }
        return main
    }

    @Test
    fun j35_createGroupFromTwoFriends() {
        val main = friendTab()
        main.click(R.id.imgAddFriend)
        // The add button shows a popup window, and the group entry is clicked inside it.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tvAddGroup).performClick()
        val pick = next(main)
        assertEquals("选择联系人", pick.text(R.id.tvTitle))
        tap(friendList(pick), R.id.tvName, "成员乙", R.id.imgCheck)
        // With one friend checked the send button stays disabled. It is enabled only after the
        // second friend is checked.
        assertFalse(pick.findViewById<View>(R.id.tvSendFriendMsg).isEnabled)
        tap(friendList(pick), R.id.tvName, "成员丙", R.id.imgCheck)
        pick.click(R.id.tvSendFriendMsg)
        toast("创建成功")
        assertEquals(MyConversationActivity::class.java.name, shadowOf(pick).nextStartedActivity.component!!.className)
        // The group id is read from the first entry of c's group list, since c belongs to no other
        // group.
        val gid = post("app/group/group-list", c.auth).getJSONArray("list").getJSONObject(0).getString("group_id")
        logIn(c)
        connect(c)
        // startGroupChat starts its activity from the application, so the intent is taken from the
        // application's shadow, not from an activity.
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), gid, "群主甲创建的群聊")
        val chat = open(MyConversationActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        row(chat.findViewById(R.id.rc_message_list), R.id.rc_msg, "群主甲邀请成员乙、成员丙加入了群聊")
    }

    @Test
    fun j36_myGroupsListedAndOpened() {
        val gid = group(a, b, c)
        val main = friendTab()
        // The 群聊 entry of the friend list is clicked on its rlGroup view.
        tap(friendList(main), R.id.tv_title_group, "群聊", R.id.rlGroup)
        val list = next(main)
        row(list.findViewById(R.id.recyclerGroupList), R.id.tv_group_name, "群主甲创建的群聊").performClick()
        val chat = shadowOf(list).nextStartedActivity
        assertEquals(gid, chat.getStringExtra("targetId"))
    }

    @Test
    fun j37_detailsFromTheGroupChat() {
        val gid = group(a, b, c)
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), gid, "群主甲创建的群聊")
        val chat = open(MyConversationActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        chat.click(R.id.imgRight)
        val d = next(chat)
        waitUntil { d.text(R.id.tvGroupNum).startsWith("共同体成员") }
        // The count 3 is the owner plus b and c.
        assertEquals("共同体成员（3/500）", d.text(R.id.tvGroupNum))
        assertEquals("暂无群公告", d.text(R.id.tvGroupGg))
        assertEquals("解散群", d.text(R.id.group_js))
        val tiles = rows(d.findViewById(R.id.recyclerGroupDetail)).map { it.findViewById<TextView>(R.id.tv_group_name_del).text.toString() }
        // The three members come first, followed by the invite and remove tiles.
        assertEquals(listOf("群主甲", "成员乙", "成员丙", "邀请", "移除"), tiles)
        // When every member fits in the tile row, the all-members link stays hidden.
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_qcy).visibility)
    }

    /**
     * The one row of tiles keeps the owner first and the invite and remove tiles in bigger groups too; whenever the row
     * leaves members out, owner or member, 查看全部群成员 opens them all.
     */
    @Test
    fun j37_tilesOfBiggerGroups() {
        // more holds b, c and the users 成员4 to 成员10, nine in all. size counts the owner, so each
        // group takes size − 1 users from more; size 10 takes all nine.
        val more = listOf(b, c) + (4..10).map { user("139110002%02d".format(it), "成员$it") }
        for (size in listOf(4, 6, 10)) {
            val d = details(group(a, *more.take(size - 1).toTypedArray()))
            val tiles = rows(d.findViewById(R.id.recyclerGroupDetail)).map { it.findViewById<TextView>(R.id.tv_group_name_del).text.toString() }
            assertEquals(listOf("群主甲", "成员乙", "成员丙", "邀请", "移除"), tiles)
            assertEquals(View.VISIBLE, d.findViewById<View>(R.id.tv_qcy).visibility)
        }
        // As member b, the groups of 6 and 8 must still offer the full list. That list must show
        // every one of the size members, owner included.
        logIn(b)
        for (size in listOf(6, 8)) {
            val d = details(group(a, *more.take(size - 1).toTypedArray()))
            assertEquals(View.VISIBLE, d.findViewById<View>(R.id.tv_qcy).visibility)
            d.click(R.id.tv_qcy)
            val all = next(d).findViewById<RecyclerView>(R.id.recyclerGroupUserList)
            waitUntil { rows(all).size == size }
        }
    }

    @Test
    fun j38_inviteAFriend() {
        // The group starts with a and b only, so inviting c raises the count to 3.
        val gid = group(a, b)
        val d = details(gid)
        row(d.findViewById(R.id.recyclerGroupDetail), R.id.tv_group_name_del, "邀请").performClick()
        val pick = next(d) as ForwardSelectFriendActivity
        tap(friendList(pick), R.id.tvName, "成员丙", R.id.imgCheck)
        pick.click(R.id.tvSendFriendMsg)
        toast("添加成功")
        assertEquals("3", info(gid).getString("member_num"))
        // b, an existing member, must see the invitation notification.
        assertTrue(notes(b, gid).contains("群主甲邀请成员丙加入了群聊"))
    }

    @Test
    fun j39_removeAMember() {
        val gid = group(a, b, c)
        val d = details(gid)
        row(d.findViewById(R.id.recyclerGroupDetail), R.id.tv_group_name_del, "移除").performClick()
        val pick = next(d)
        assertEquals("选择成员", pick.text(R.id.tvSetTitle))
        pick.click(R.id.tvSave)
        // Saving with nothing checked only shows a toast, and no confirm dialog opens.
        assertEquals("请选择成员", ShadowToast.getTextOfLatestToast())
        tap(pick.findViewById(R.id.recyclerGroupUserList), R.id.tvNameGro, "成员丙", R.id.imgCheckGro)
        pick.click(R.id.tvSave)
        dialogOk()
        toast("移除成功")
        assertEquals("2", info(gid).getString("member_num"))
        // c was removed, yet c's own conversation still holds the removal notification.
        assertTrue(notes(c, gid).contains("成员丙被移出了群聊"))
    }

    @Test
    fun j40_allMembersOfABigGroup() {
        // Six more users join b and c, so the group has the owner plus eight members, nine in all,
        // before one is removed.
        val more = (4..9).map { user("1391100000$it", "成员$it") }
        friends(a, *more.toTypedArray())
        val gid = group(a, b, c, *more.toTypedArray())
        val d = details(gid)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.tv_qcy).visibility)
        d.click(R.id.tv_qcy)
        val all = next(d)
        val list = all.findViewById<RecyclerView>(R.id.recyclerGroupUserList)
        tap(list, R.id.tv_name, "成员9", R.id.tvDel)
        dialogOk()
        toast("该用户已移出共同体")
        // The list must drop from 9 rows to 8 once 成员9 is removed.
        waitUntil { rows(list).size == 8 }
        assertEquals("8", info(gid).getString("member_num"))
    }

    @Test
    fun j41_approveAndRefuseRequests() {
        val d1 = user("13911000004", "成员丁")
        val e = user("13911000005", "成员戊")
        // d1 and e are friends of b but not of a. They are added by b after a turns on is_apply,
        // so both wait as requests.
        friends(b, d1, e)
        val gid = group(a, b)
        post("v1/group/group-set-apply-status", a.auth, "group_id", gid, "is_apply", "1")
        post("app/group-member/member-add", b.auth, "group_id", gid, "members", d1.id + "," + e.id, "reason", "朋友")
        val d = details(gid)
        d.click(R.id.group_sqlb)
        val apply = next(d)
        val list = apply.findViewById<RecyclerView>(R.id.recyclerGroupUserListApply)
        tap(list, R.id.tvNameGro, "成员丁", R.id.tvAgreeGro)
        toast("已同意")
        tap(list, R.id.tvNameGro, "成员戊", R.id.tvRefuse)
        toast("已拒绝")
        // Bound again, as after scrolling back, the rows keep their answers.
        list.adapter!!.notifyDataSetChanged()
        // Both rows hide their agree/refuse buttons after their answers.
        assertEquals(listOf(View.GONE, View.GONE), rows(list).map { it.findViewById<View>(R.id.linAgreeOrRefuse).visibility })
        // 3 counts a, b and 成员丁 only, because 成员戊 was refused.
        assertEquals("3", info(gid).getString("member_num"))
        assertTrue(notes(b, gid).contains("成员丁加入了群聊"))
    }

    @Test
    fun j42_switches() {
        val gid = group(a, b, c)
        val d = details(gid)
        for (id in listOf(R.id.sw_yqqr, R.id.sw_jy, R.id.sw_mdr)) {
            // The toast is reset before each switch, so each wait sees that switch's own 设置成功
            // rather than the previous one.
            ShadowToast.reset()
            d.findViewById<Switch>(id).performClick()
            toast("设置成功")
        }
        val g = info(gid)
        // All three flags must read 1, but notifications are checked for only the first two
        // switches.
        assertEquals(listOf("1", "1", "1"), listOf(g.getString("is_apply"), g.getString("is_ban"), g.getString("is_avoid")))
        assertTrue(notes(b, gid).containsAll(listOf("群主开启了进群验证", "群主开启了全员禁言")))
    }

    @Test
    fun j43_renameGroup() {
        val gid = group(a, b, c)
        val d = details(gid)
        d.click(R.id.groupNickName)
        val edit = next(d)
        edit.findViewById<EditText>(R.id.etNickName).setText("周末")
        // Clearing the text after typing must disable save again.
        edit.findViewById<EditText>(R.id.etNickName).setText("")
        assertFalse(edit.findViewById<View>(R.id.tvSave).isEnabled)
        edit.findViewById<EditText>(R.id.etNickName).setText("周末爬山群")
        edit.click(R.id.tvSave)
        toast("设置成功")
        // The edit screen's result is delivered to the details screen by hand, so the details'
        // onActivityResult runs and shows the new name.
        shadowOf(d).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        assertEquals("周末爬山群", d.text(R.id.tvGroupName))
        assertEquals("周末爬山群", info(gid).getString("name"))
        assertTrue(notes(b, gid).contains("群主将群名称修改为周末爬山群"))
        // Opened again under the old name (as from a list that had it), the details take the server's name.
        val again = details(gid)
        // The cached group info in RongUserInfoManager must also carry the server's new name.
        assertEquals("周末爬山群", RongUserInfoManager.getInstance().getGroupInfo(gid).name)
        again.click(R.id.groupNickName)
        // The edit field's hint shows the current name.
        assertEquals("周末爬山群", next(again).findViewById<EditText>(R.id.etNickName).hint.toString())
    }

    @Test
    fun j44_editNotice() {
        val gid = group(a, b, c)
        val d = details(gid)
        d.click(R.id.relGg)
        val notice = next(d)
        // The owner's name appearing means the notice screen has loaded.
        waitUntil { notice.text(R.id.tvNickName) == "群主甲" }
        notice.click(R.id.tvEditGg)
        val edit = next(notice)
        edit.click(R.id.tvSave)
        // Saving an empty notice only shows a toast.
        assertEquals("请填写公告内容", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.etNoticeName).setText("周六早八点集合")
        edit.click(R.id.tvSave)
        toast("设置成功")
        waitUntil { notice.text(R.id.tvGgContent) == "周六早八点集合" }
        assertTrue(notes(c, gid).contains("群主更新了群公告：周六早八点集合"))
    }

    @Test
    fun j45_transferOwnership() {
        val gid = group(a, b, c)
        val d = details(gid)
        d.click(R.id.group_glqzr)
        val pick = next(d)
        assertEquals("选择新群主", pick.text(R.id.tvSetTitle))
        // Tapping a member's rl_all row picks them as the new owner, and a confirm dialog follows.
        tap(pick.findViewById(R.id.recyclerGroupUserList), R.id.tvNameGro, "成员乙", R.id.rl_all)
        dialogOk()
        toast("转让成功")
        assertEquals(b.id, info(gid).getString("owner_id"))
        assertTrue(notes(c, gid).contains("成员乙已成为新群主"))
    }

    @Test
    fun j46_quitThenDissolve() {
        val gid = group(a, b, c)
        logIn(b)
        val q = details(gid)
        // For a member the button reads 删除并退出群, while the owner sees 解散群 as in j37.
        assertEquals("删除并退出群", q.text(R.id.group_js))
        q.click(R.id.group_js)
        dialogOk()
        toast("退出成功")
        assertTrue(notes(a, gid).contains("成员乙退出了群聊"))
        logIn(a)
        val d = details(gid)
        d.click(R.id.group_js)
        dialogOk()
        toast("解散成功")
        // tag reads 1 for the dissolved group.
        assertEquals("1", info(gid).getString("tag"))
        assertTrue(notes(c, gid).contains("群主已解散该群聊"))
    }

    @Test
    fun j47_clearHistory() {
        val gid = group(a, b, c)
        connect(a)
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), gid, "群主甲创建的群聊")
        val chat = open(MyConversationActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val messages = chat.findViewById<RecyclerView>(R.id.rc_message_list)
        // The invitation notification is waited for, so the list is non-empty before it is
        // cleared.
        row(messages, R.id.rc_msg, "群主甲邀请成员乙、成员丙加入了群聊")
        chat.click(R.id.imgRight)
        val d = next(chat)
        waitUntil { d.text(R.id.tvGroupNum).startsWith("共同体成员") }
        d.click(R.id.group_clear)
        dialogOk()
        toast("聊天记录已清空")
        // The chat is still open beneath the details screen.
        waitUntil { messages.adapter!!.itemCount == 0 } // the chat open under the details is emptied at once
        // Clearing affects only a's history. b keeps exactly the one invitation notification.
        assertEquals(emptyList<String>(), notes(a, gid))
        assertEquals(1, notes(b, gid).size)
    }

    @Test
    fun j35_j38_j43_checks() {
        // Eight more friends join b and c, ten in all, so checking every one goes past the limit
        // and shows the dialog.
        val more = (4..11).map { user("139110001%02d".format(it), "成员$it") }
        friends(a, *more.toTypedArray())
        val pick = open(ForwardSelectFriendActivity::class.java, Intent().putExtra("TYPEURI", 1))
        for (name in listOf("成员乙", "成员丙") + more.indices.map { "成员${it + 4}" }) {
            tap(friendList(pick), R.id.tvName, name, R.id.imgCheck)
        }
        assertEquals("最多只能选择9个聊天", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mCustom_dialogContent).text)

        val gid = group(a, b)
        post("v1/group/group-set-apply-status", a.auth, "group_id", gid, "is_apply", "1")
        // b is not the owner. Inviting into a group with is_apply 1 asks for a reason, and
        // renaming is refused with a tip dialog.
        logIn(b)
        val d = details(gid)
        row(d.findViewById(R.id.recyclerGroupDetail), R.id.tv_group_name_del, "邀请").performClick()
        val invite = next(d)
        tap(friendList(invite), R.id.tvName, "成员丙", R.id.imgCheck)
        invite.click(R.id.tvSendFriendMsg)
        dialogOk()
        assertEquals("请输入入群理由", ShadowToast.getTextOfLatestToast())
        d.click(R.id.groupNickName)
        assertEquals("当前群仅群主可以修改群聊名称", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvTip).text)
    }
}
