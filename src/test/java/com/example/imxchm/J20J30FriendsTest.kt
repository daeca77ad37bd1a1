/*
 * Runs the friend features end to end under Robolectric, with the Backend rule's IM support on.
 * Users are created and made friends over HTTP with the helpers at the top. The real screens are
 * then built with Robolectric.buildActivity and followed through the intents each one starts, via
 * opened. contacts() walks MainActivity, then ChatFragment and its third tab, then FriendFragment,
 * then the RecyclerView inside IndexableLayout. rows and lay force a 1080x1920 layout so the list
 * items exist as child views. Server state is checked afterwards by direct post calls with the
 * acting user's auth_token. Each test uses its own mobile numbers.
 */
package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.view.FriendAddNewActivity
import com.example.imxchm.view.FriendAddSqActivity
import com.example.imxchm.view.FriendBzActivity
import com.example.imxchm.view.FriendDetailActivity
import com.example.imxchm.view.FriendInfoActivity
import com.example.imxchm.view.FriendNewActivity
import com.example.imxchm.view.FriendSearchActivity
import com.example.imxchm.view.FriendSearchNewActivity
import com.example.imxchm.view.FriendSetActivity
import com.example.imxchm.view.FriendXchmInfoActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MyConversationActivity
import com.example.imxchm.view.ReportActivity
import com.example.imxchm.view.fragment.ChatFragment
import com.example.imxchm.view.fragment.FriendFragment
import com.google.android.material.tabs.TabLayout
import io.rong.contactcard.activities.ContactDetailActivity
import io.rong.contactcard.activities.ContactListActivity
import io.rong.imkit.RongIM
import me.yokeyword.indexablerv.IndexableLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Friends (J20-J30): two or three users on the backend stand-in, through the real screens from the contacts tab on. */
@RunWith(RobolectricTestRunner::class)
class J20J30FriendsTest {
    @get:Rule
    val backend = Backend(im = true)

    /**
     * auth and id read the token and the user_id from the JSONObject that user() returns.
     */
    private fun auth(u: JSONObject) = u.getString("auth_token")
    private fun id(u: JSONObject) = u.getJSONObject("info").getString("user_id")

    /** [a] asks [b] with [greeting]; [b] accepts when [accept]. */
    private fun befriend(a: JSONObject, b: JSONObject, greeting: String = "hi", accept: Boolean = true) {
        // The apply is sent with a's token. b answers with status "1" in the accept case, so with
        // accept = false the request stays pending, as j23 needs.
        post("v1/friend/friend-apply", auth(a), "friend_uid", id(b), "message", greeting)
        if (accept) post("v1/friend/apply-opt", auth(b), "friend_uid", id(a), "status", "1")
    }

    /** 小红 (logged in) and her friend 王明, with the mobiles 139090[n]1 and 139090[n]2. */
    private fun friends(n: String): Pair<JSONObject, JSONObject> {
        // n is a four-digit string, so "0000" gives the mobiles 13909000001 and 13909000002; each
        // test passes a different n.
        val me = user("139090${n}1", "小红", "2")
        val other = user("139090${n}2", "王明")
        // The befriend runs before logIn(me), so both sides are friends by the time any screen
        // loads.
        befriend(me, other)
        logIn(me)
        return me to other
    }

    /** The texts of a list's rows: a title row's text, else the row's name view. */
    private fun rows(list: RecyclerView, vararg nameIds: Int): List<String> {
        lay(list)
        // For each laid-out child, a row that is itself a TextView (a section title such as "A")
        // gives its own text. Otherwise the first of nameIds found inside the row is read, and
        // first throws if none of them is there. Only rows that fit the 1080x1920 layout are seen.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            (row as? TextView ?: nameIds.map { row.findViewById<TextView?>(it) }.first { it != null })!!.text.toString()
        }
    }

    private fun lay(list: RecyclerView) {
        // measure(0, 0) is UNSPECIFIED in both axes. layout then gives a 1080x1920 box in which
        // the RecyclerView binds as many rows as fit.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    /** The contacts tab of MainActivity (消息 → 通讯录), once its friend list has loaded. */
    private fun contacts(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.tvTabChat)
        // Idling the main looper runs the pending main-thread work, so ChatFragment is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val chat = main.supportFragmentManager.fragments.first { it is ChatFragment }
        chat.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        val friends = chat.childFragmentManager.fragments.first { it is FriendFragment } as Fragment
        // Child 0 of IndexableLayout is taken as its RecyclerView; the cast fails the test if that
        // child is anything else.
        val list = friends.requireView().findViewById<IndexableLayout>(R.id.indexableLayout).getChildAt(0) as RecyclerView
        // More than one item means friends have loaded beyond the first entry, and a visible
        // tvNoFriend covers the case with no friends. Either way the wait ends.
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 || friends.requireView().findViewById<View>(R.id.tvNoFriend).visibility == View.VISIBLE }
        lay(list)
        return main to list
    }

    @Test
    fun j20_contactsListFriendsIndexedByPinyin() {
        val (me, _) = friends("0000")
        // 安娜 sends the request here and 小红 accepts, so the contact list is built from both
        // directions of friendship.
        befriend(user("13909000003", "安娜"), me)
        val (_, list) = contacts()
        // Names are grouped by pinyin initial after the 新的朋友 entry: 安娜 (an) under A comes before
        // 王明 (wang) under W.
        assertEquals(listOf("新的朋友", "A", "安娜", "W", "王明"), rows(list, R.id.tvContactName, R.id.tv_title))
    }

    @Test
    fun j21_searchFriendsByNameAndPinyin() {
        val (me, _) = friends("0001")
        befriend(me, user("13909000013", "安娜"))
        val (main, list) = contacts()
        // The search bar is inside row 0 of the contacts list, not a separate view of the
        // fragment.
        list.getChildAt(0).findViewById<View>(R.id.rl_search).performClick()
        val search = opened(main, FriendSearchActivity::class.java)
        val found = search.findViewById<RecyclerView>(R.id.recyclerSearch)
        val query = search.findViewById<EditText>(R.id.etSeach)
        query.setText("wang")
        // "wang" matches only 王明, through pinyin; the wait allows the filter to apply after the
        // text change.
        waitUntil { found.adapter!!.itemCount == 1 }
        assertEquals(listOf("王明"), rows(found, R.id.tvContactName))
        query.setText("安")
        // 安 matches by character. This is asserted without a wait, so the result must be in place
        // as soon as setText returns.
        assertEquals(listOf("安娜"), rows(found, R.id.tvContactName))
        query.setText("  ")
        // Input of only spaces is expected to hide the results fragment rather than list every
        // friend.
        assertEquals(true, search.supportFragmentManager.findFragmentById(R.id.search_fragment)!!.isHidden)
    }

    @Test
    fun j22_findByPhoneAndSendRequest() {
        val me = user("13909000021", "小红", "2")
        val other = user("13909000022", "王明")
        logIn(me)
        // The greeting 我是小红 expected below matches this nickname stored under NICKNAME.
        SPStaticUtils.put("NICKNAME", "小红")
        val search = Robolectric.buildActivity(FriendSearchNewActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.etSeach).setText("13909000022")
        search.click(R.id.tvSave)
        val add = opened(search, FriendAddNewActivity::class.java)
        waitUntil { add.text(R.id.tvPerUserName) == "王明" }
        add.click(R.id.tvAddToOur)
        val ask = opened(add, FriendAddSqActivity::class.java)
        assertEquals("我是小红", ask.text(R.id.etBzName))
        ask.click(R.id.tvSendYq)
        toast("加好友请求已发送")
        // The first pending apply on 王明's side must carry the greeting that the ask screen started
        // with.
        assertEquals("我是小红", post("v1/friend/apply-list", auth(other)).getJSONArray("list").getJSONObject(0).getString("message"))
    }

    @Test
    fun j22_checks_emptyQueryOwnAccountGreeting() {
        val me = user("13909000031", "小红", "2")
        logIn(me)
        val search = Robolectric.buildActivity(FriendSearchNewActivity::class.java).setup().get()
        // Searching with an empty field gives the prompt toast and opens nothing.
        search.click(R.id.tvSave)
        toast("请输入要搜索的手机号或婲信号")
        search.findViewById<EditText>(R.id.etSeach).setText("13909000031")
        // The logged-in user's own mobile is refused with 您搜索的是本人账号.
        search.click(R.id.tvSave)
        toast("您搜索的是本人账号")

        user("13909000032", "王明")
        search.findViewById<EditText>(R.id.etSeach).setText("13909000032")
        search.click(R.id.tvSave)
        val add = opened(search, FriendAddNewActivity::class.java)
        waitUntil { add.text(R.id.tvPerUserName) == "王明" }
        add.click(R.id.tvAddToOur)
        val greeting = opened(add, FriendAddSqActivity::class.java).findViewById<EditText>(R.id.etBzName)
        greeting.setText("")
        // The appended text ends in a surrogate pair; the whole append is expected to be refused
        // with a toast, leaving the field empty.
        greeting.text.append("你好\uD83D\uDE00")
        toast("不能输入特殊字符")
        assertEquals("", greeting.text.toString())
        // This string has 21 characters (ten, ten, then 多); the field is expected to keep 20.
        greeting.setText("一二三四五六七八九十一二三四五六七八九十多")
        assertEquals(20, greeting.text.length)
    }

    @Test
    fun j23_acceptRequestFromNewFriends() {
        val me = user("13909000041", "小红", "2")
        // With accept = false, 王明's request to 小红 stays pending for FriendNewActivity to list.
        befriend(user("13909000042", "王明"), me, "我是王明", accept = false)
        logIn(me)
        val (main, list) = contacts()
        // Row 0 of the contacts list is the 新的朋友 entry.
        list.getChildAt(0).performClick()
        val requests = opened(main, FriendNewActivity::class.java)
        val rows = requests.findViewById<RecyclerView>(R.id.recyclerNewFriend)
        waitUntil { rows.adapter!!.itemCount == 1 }
        assertEquals(listOf("王明"), rows(rows, R.id.tvName))
        rows.getChildAt(0).findViewById<View>(R.id.tvAgreeGro).performClick()
        toast("已添加")
        assertEquals("已添加", rows.getChildAt(0).findViewById<TextView>(R.id.tvState).text.toString())
        // Bound again, as after scrolling back, the row keeps its answer.
        rows.adapter!!.notifyDataSetChanged()
        lay(rows)
        // Rebinding the same data must not bring back the agree and refuse buttons.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.linAgreeOrRefuse).visibility)
        assertEquals("王明", post("v1/friend/friend-list", auth(me)).getJSONArray("list").getJSONObject(0).getString("nickname"))
    }

    /** FriendInfoActivity for [friend], opened with the extra its callers give, once loaded. */
    private fun info(friend: JSONObject): FriendInfoActivity {
        // UID carries the friend's user_id as the extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity::class.java).putExtra("UID", id(friend))
        val info = Robolectric.buildActivity(FriendInfoActivity::class.java, intent).setup().get()
        // The name view is empty until the profile loads, so waiting on it means later clicks act
        // on a filled screen.
        waitUntil { info.text(R.id.tvPerUserName).isNotEmpty() }
        return info
    }

    /** The friend's settings, from the "…" of their info screen. */
    private fun settings(friend: JSONObject): FriendSetActivity {
        val info = info(friend)
        info.click(R.id.imgPerSet)
        return opened(info, FriendSetActivity::class.java)
    }

    @Test
    fun j24_profileCardDeleteThenAddAgain() {
        val (me, other) = friends("0005")
        val (main, list) = contacts()
        // Child 2 is 王明's row: 0 is 新的朋友, 1 is the W title and 2 is 王明, the same order j20 checks.
        list.getChildAt(2).performClick()
        val card = opened(main, FriendXchmInfoActivity::class.java)
        // The button reads 删除好友 once the card has loaded that the two are friends.
        waitUntil { card.text(R.id.tvDelOrAdd) == "删除好友" }
        assertEquals(listOf("王明", "注册天数：1天", "上海"), listOf(R.id.tvName, R.id.tvRegTime, R.id.tvAddr).map { card.text(it) })
        card.click(R.id.tvDelOrAdd)
        // tvSure confirms the delete; the button then turns to 添加好友.
        card.click(R.id.tvSure)
        waitUntil { card.text(R.id.tvDelOrAdd) == "添加好友" }
        assertEquals(0, post("v1/friend/friend-list", auth(me)).getJSONArray("list").length())
        card.click(R.id.tvDelOrAdd)
        // After the delete, the same button leads to the request screen with 王明's nickname.
        assertEquals("王明", opened(card, FriendAddSqActivity::class.java).text(R.id.tvNickName))
    }

    @Test
    fun j25_friendInfoFromSearchAndDetails() {
        val (me, _) = friends("0006")
        val search = Robolectric.buildActivity(FriendSearchNewActivity::class.java).setup().get()
        // 13909000062 is 王明's mobile from friends("0006").
        search.findViewById<EditText>(R.id.etSeach).setText("13909000062")
        search.click(R.id.tvSave)
        val info = opened(search, FriendInfoActivity::class.java)
        // A further intent started from the search screen names FriendSearchActivity.
        assertEquals(FriendSearchActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
        waitUntil { info.text(R.id.tvPerUserName) == "王明" }
        assertEquals("发送消息", info.text(R.id.tvSendMsg))
        info.click(R.id.relaXxZl)
        val detail = opened(info, FriendDetailActivity::class.java)
        // tvSex filled means the details have loaded, so the birthday can be read without a wait.
        waitUntil { detail.text(R.id.tvSex) == "男" }
        assertEquals("1995-05-01", detail.text(R.id.tvBirthday))
    }

    @Test
    fun j26_setRemarkName() {
        val (me, other) = friends("0007")
        val info = info(other)
        info.click(R.id.relaBzInfo)
        val remark = opened(info, FriendBzActivity::class.java)
        assertEquals("王明", remark.text(R.id.etBzName))
        // With the current remark present, the clear icon shows and saving is allowed.
        assertEquals(listOf(View.VISIBLE, true), listOf(remark.findViewById<View>(R.id.imgDel).visibility, remark.findViewById<View>(R.id.tvSave).isEnabled))
        remark.findViewById<EditText>(R.id.etBzName).setText("")
        assertEquals(false, remark.findViewById<View>(R.id.tvSave).isEnabled)
        remark.findViewById<EditText>(R.id.etBzName).setText("阿明")
        assertEquals(true, remark.findViewById<View>(R.id.tvSave).isEnabled)
        remark.click(R.id.tvSave)
        toast("修改成功")
        assertEquals(Activity.RESULT_OK, shadowOf(remark).resultCode)
        // The remark is checked on 小红's own friend list entry for 王明.
        assertEquals("阿明", post("v1/friend/friend-list", auth(me)).getJSONArray("list").getJSONObject(0).getString("remark_name"))
    }

    @Test
    fun j27_blockAndUnblock() {
        val (me, other) = friends("0008")
        // The block is set on the server before settings open, so the switch must come up checked.
        post("app/user-black/add-black-list", auth(me), "other_uid", id(other))
        val blocked = settings(other).findViewById<Switch>(R.id.kaiguan)
        waitUntil { blocked.isChecked }
        // Each click toggles: first off (status 0 on the server), then on again (status 1).
        blocked.performClick()
        toast("已从黑名单移除")
        assertEquals(0, post("app/user-black/other-is-my-black-list", auth(me), "other_uid", id(other)).getInt("status"))
        blocked.performClick()
        toast("已加入黑名单")
        assertEquals(1, post("app/user-black/other-is-my-black-list", auth(me), "other_uid", id(other)).getInt("status"))
    }

    @Test
    fun j28_deleteFriend() {
        val (me, other) = friends("0009")
        val set = settings(other)
        set.click(R.id.tvDelFriend)
        // The latest dialog is the confirmation that the delete click opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定删除王明么？", dialog.findViewById<TextView>(R.id.mCustom_dialogContent).text.toString())
        dialog.findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        toast("删除成功")
        // After a delete the settings screen starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)
        assertEquals(0, post("v1/friend/friend-list", auth(me)).getJSONArray("list").length())
    }

    /** Picks the first report type once the types have loaded. */
    private fun pickFirstType(report: ReportActivity) {
        val types = report.findViewById<RecyclerView>(R.id.rly_two)
        // The report types load after the screen opens, so the test waits before laying out and
        // tapping the first one.
        waitUntil { (types.adapter?.itemCount ?: 0) > 0 }
        lay(types)
        types.getChildAt(0).findViewById<View>(R.id.tvFlow).performClick()
    }

    /** Picks a photo for the report as the picker hands it back. */
    private fun pickPhoto(report: ReportActivity) {
        // A temporary .jpg file is created to be handed back as the picked picture.
        val photo = File.createTempFile("evidence", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        val tiles = report.findViewById<RecyclerView>(R.id.recyclerViewRep)
        lay(tiles)
        // The last tile in the picture grid is tapped to start picking.
        tiles.getChildAt(tiles.childCount - 1).findViewById<View>(R.id.iv_img).performClick()
        // The second option of the bottom dialog starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mIos_bottomSecond).performClick()
        val picker = shadowOf(report).nextStartedActivityForResult
        // The result gives the file path in a string list under select_result, as the picker
        // returns it.
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("select_result", arrayListOf(photo.path)))
    }

    @Test
    fun j29_reportUserWithPicture() {
        val (me, other) = friends("0010")
        val set = settings(other)
        set.click(R.id.rlJbUser)
        val report = opened(set, ReportActivity::class.java)
        pickFirstType(report)
        pickPhoto(report)
        report.findViewById<EditText>(R.id.mFeedBack_content_pro).setText("骚扰")
        // One picture out of a limit of nine.
        assertEquals("1/9张", report.text(R.id.tv_img_num))
        // Runs main-looper tasks due within the next two seconds before submitting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        report.click(R.id.tvSubRep)
        toast("举报信息已反馈，请您耐心等待")
    }

    @Test
    fun j29_checks_typeAndPictureRequired() {
        val me = user("13909000111", "小红", "2")
        logIn(me)
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java)
            .putExtra("targetId", id(user("13909000112", "王明"))).putExtra("reportType", 1)
        val report = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        report.click(R.id.tvSubRep)
        // Submitting with nothing chosen asks for a type first; with a type but no picture, it
        // asks for a picture.
        toast("请选择投诉类型")
        pickFirstType(report)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        report.click(R.id.tvSubRep)
        toast("请上传图片证据")
    }

    /** Connects IM as the app does with the Rong token that the backend issues for [u]. */
    private fun connect(u: JSONObject) = connectIm(auth(u))

    @Test
    fun j30_recommendFriendWithContactCard() {
        val (me, other) = friends("0012")
        val anna = user("13909000123", "安娜")
        befriend(me, anna)
        // 小红's friends are 王明 and 安娜, so the picker for recommending a contact to 王明 is expected
        // to list only 安娜.
        befriend(other, anna)
        connect(me)
        val set = settings(other)
        set.click(R.id.relaTjFriend)
        val pick = shadowOf(set).nextStartedActivityForResult
        // Robolectric does not start the picked activity itself, so it is built from the captured
        // intent.
        val contacts = Robolectric.buildActivity(ContactListActivity::class.java, pick.intent).setup().get()
        val names = contacts.findViewById<ListView>(io.rong.contactcard.R.id.rc_contact_list)
        waitUntil { names.adapter?.count == 1 }
        assertEquals("安娜", names.adapter.getItem(0))
        names.performItemClick(null, 0, 0)
        // The contact list's result is handed back to the settings screen as its activity result,
        // which then opens ContactDetailActivity.
        shadowOf(set).receiveResult(pick.intent, shadowOf(contacts).resultCode, shadowOf(contacts).resultIntent)
        val card = opened(set, ContactDetailActivity::class.java)
        assertEquals("安娜", card.text(io.rong.contactcard.R.id.rc_contact_name))
        card.click(io.rong.contactcard.R.id.rc_contact_send)
        toast("已发送")
        // 王明 taps the card in his chat with 小红 and sees 安娜's info
        logIn(other)
        connect(other)
        // startPrivateChat starts its screen from the application context, so the intent is taken
        // from the application's shadow.
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), id(me), "小红")
        val chat = Robolectric.buildActivity(MyConversationActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val messages = chat.findViewById<RecyclerView>(io.rong.imkit.R.id.rc_message_list)
        waitUntil { (messages.adapter?.itemCount ?: 0) == 1 }
        lay(messages)
        messages.getChildAt(0).findViewById<View>(io.rong.imkit.R.id.rc_content).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below still
        // returns it.
        waitUntil { shadowOf(chat).peekNextStartedActivity()?.component?.className == FriendInfoActivity::class.java.name }
        assertEquals(id(anna), shadowOf(chat).nextStartedActivity.getStringExtra("UID"))
    }
}
