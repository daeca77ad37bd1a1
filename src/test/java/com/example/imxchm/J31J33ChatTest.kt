/*
 * Exercises private chat, group chat, the conversation list and forwarding with three users made
 * friends in @Before. start and open record every ActivityController in screens so that the @After
 * method can pause, stop and destroy them. find lays out the whole decor view at 1080x1920 and
 * walks it depth-first, so lookups by id see the rendered views in tree order. Messages from
 * another user are sent with im/send using that user's Rong token. enter logs in, connects IM and
 * stores the result under TOKENRY.
 */
package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.utils.im.ResultCallback
import android.widget.CheckBox
import com.example.imxchm.view.ForwardSelectFriendActivity
import com.example.imxchm.view.FriendInfoActivity
import io.rong.imlib.model.Message
import com.example.imxchm.view.GroupActivity
import com.example.imxchm.view.MainActivity
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import io.rong.imkit.R.id as kit

/** Chat between 小红 and her friends 小明 and 小刚 (and their group), over the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner::class)
class J31J33ChatTest {
    @get:Rule
    val backend = Backend(im = true)
    private lateinit var ann: JSONObject
    private lateinit var bob: JSONObject
    private lateinit var cat: JSONObject

    @Before
    fun users() {
        ann = user("13910000001", "小红", "2")
        bob = user("13910000002", "小明")
        cat = user("13910000003", "小刚")
        // Here ann applies and each friend accepts, so 小明 and 小刚 are both 小红's friends before
        // every test.
        for (friend in listOf(bob, cat)) befriend(friend)
    }

    /** Screens opened, closed after the test (the IM stand-in's listeners are static). */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @After
    fun logout() {
        // Controllers whose activity is already destroyed are skipped; the rest go through pause,
        // stop and destroy.
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    @Test
    fun j31_conversationListShowsNewMessagesWithUnreadCount() {
        enter(ann)
        val screen = chats()
        val main = screen.get()
        // Before any message the list holds one child, the 暂无会话 empty view.
        waitUntil { (find(main, kit.rc_conversation_list).single() as ViewGroup).childCount == 1 }
        assertEquals("暂无会话", ((find(main, kit.rc_conversation_list)[0] as ViewGroup).getChildAt(0) as TextView).text)
        // 小明 writes from his phone
        val bobIm = post("v1/friend/get-ryun-token", auth(bob)).getString("token")
        post("im/send", "", "imToken", bobIm, "type", "PRIVATE", "targetId", uid(ann), "objectName", "RC:TxtMsg",
            "content", JSONObject().put("content", "在吗").toString())
        // Rows read title|last message|unread count, so 小明|在吗|1 means one unread message.
        waitUntil { rows(main) == listOf("小明|在吗|1") }
        // The second viewDot in tree order is expected to show while a message is unread and hide
        // once it is read.
        waitUntil { find(main, R.id.viewDot)[1].visibility == View.VISIBLE }
        row(find(main, kit.rc_conversation_title)[0]).performClick()
        val chat = open(main)
        assertEquals("小明", text(chat, R.id.tvTitle))
        waitUntil { texts(chat, kit.rc_text) == listOf("在吗") }
        chat.finish()
        // Pausing and resuming the main screen lets its list pick up that the message was read,
        // and the count drops to 0.
        screen.pause().resume()
        waitUntil { rows(main) == listOf("小明|在吗|0") }
        waitUntil { find(main, R.id.viewDot)[1].visibility == View.GONE }
    }

    @Test
    fun j32_chatWithAFriendAndInAGroup() {
        enter(ann)
        val chat = privateChat(bob)
        assertEquals("小明", text(chat, R.id.tvTitle))
        write(chat, "你好")
        chat.findViewById<View>(kit.rc_plugin_image).performClick()
        // The picture's bytes are copied from the app's moren_tou.png resource.
        val picture = File.createTempFile("pic", ".png").apply { writeBytes(File("src/main/res/mipmap/moren_tou.png").readBytes()) }
        // The image plugin asked for a result; answering with the file's Uri sends the picture.
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        waitUntil { find(chat, kit.rc_image).count { it.visibility == View.VISIBLE } == 1 }
        val group = groupChat()
        assertEquals("小红创建的群聊", text(group, R.id.tvTitle))
        write(group, "大家好")

        enter(bob)
        val list = chats().get()
        // For 小明 the group comes first with 1 unread, and 小红's chat shows [图片] with 2 unread (the
        // text and the picture).
        waitUntil { rows(list) == listOf("小红创建的群聊|大家好|1", "小红|[图片]|2") }
        row(find(list, kit.rc_conversation_title)[1]).performClick()
        val reply = open(list)
        assertEquals("小红", text(reply, R.id.tvTitle))
        // The picture message's rc_text is expected empty, after 你好.
        waitUntil { texts(reply, kit.rc_text) == listOf("你好", "") && find(reply, kit.rc_image).count { it.visibility == View.VISIBLE } == 1 }
    }

    @Test
    fun j32_aMessageRefusedByTheOtherSaysToAddThemFirst() {
        // 小明 blacklists 小红 before she writes to him.
        post("app/user-black/add-black-list", auth(bob), "other_uid", uid(ann))
        enter(ann)
        val chat = privateChat(bob)
        chat.findViewById<EditText>(kit.rc_edit_text).setText("你好")
        chat.findViewById<View>(kit.rc_send_toggle).performClick()
        waitUntil { texts(chat, kit.rc_msg) == listOf("您不是对方好友，请先发送添加好友申请") }
    }

    @Test
    fun j33_forwardToARecentChatAndToAFriend() {
        enter(ann)
        write(groupChat(), "大家好")
        val chat = privateChat(bob)
        write(chat, "转给你看")
        // to a recent chat: the group
        find(chat, kit.rc_content).last().performLongClick()
        val recent = open(chat)
        waitUntil { texts(recent, R.id.tvName) == listOf("小明", "小红创建的群聊") }
        row(find(recent, R.id.tvName)[1]).performClick()
        confirm()
        assertTrue(recent.isFinishing)
        // to a friend from the contacts
        find(chat, kit.rc_content).last().performLongClick()
        val again = open(chat)
        again.findViewById<View>(R.id.tvTxl).performClick()
        val friends = open(again)
        waitUntil { texts(friends, R.id.tvName).contains("小刚") }
        // find lists the names and the checkboxes in the same tree order, so the name's index
        // picks 小刚's checkbox.
        find(friends, R.id.imgCheck)[texts(friends, R.id.tvName).indexOf("小刚")].performClick()
        friends.findViewById<View>(R.id.tvSendFriendMsg).performClick()
        confirm()
        assertTrue(friends.isFinishing)
        var latest: Map<String, String>? = null
        // The conversation list arrives through a callback, so latest is polled until it is set.
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(list: List<Conversation>) {
                latest = list.associate { it.targetId to (it.latestMessage.content as TextMessage).content }
            }

            override fun onError(e: RongIMClient.ErrorCode) = throw AssertionError(e)
        })
        waitUntil { latest != null }
        // Both 小刚's private chat and the group must end with the forwarded text.
        assertEquals(listOf("转给你看", "转给你看"), listOf(latest!![uid(cat)], latest!![groupId()]))
    }

    @Test
    fun j33_sendNeedsAChatAndTakesAtMostNine() {
        // i from 20 to 27 adds eight friends (13910000020 to 13910000027); with 小明 and 小刚 that
        // makes ten rows.
        for (i in 20..27) befriend(user("139100000$i", "朋友$i"))
        logIn(ann)
        val message = Message.obtain(uid(bob), Conversation.ConversationType.PRIVATE, TextMessage.obtain("转给你看"))
        val friends = start(ForwardSelectFriendActivity::class.java, Intent().putExtra("message", message))
        waitUntil { find(friends, R.id.imgCheck).size == 10 }
        val send = friends.findViewById<View>(R.id.tvSendFriendMsg)
        val boxes = find(friends, R.id.imgCheck).map { it as CheckBox }
        assertFalse(send.isEnabled)
        boxes[0].performClick()
        assertTrue(send.isEnabled)
        boxes[0].performClick()
        assertFalse(send.isEnabled)
        // Clicking all ten boxes in order checks nine, and the tenth click is refused with the
        // dialog.
        boxes.forEach { it.performClick() }
        assertEquals("最多只能选择9个聊天", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mCustom_dialogContent).text)
        assertEquals(9, boxes.count { it.isChecked })
    }

    private fun befriend(friend: JSONObject) {
        post("v1/friend/friend-apply", auth(ann), "friend_uid", uid(friend), "message", "hi")
        post("v1/friend/apply-opt", auth(friend), "friend_uid", uid(ann), "status", "1")
    }

    private fun auth(login: JSONObject) = login.getString("auth_token")

    private fun uid(login: JSONObject) = login.getJSONObject("info").getString("user_id")

    /**
     * Reads group_id from the first entry of 小红's group list.
     */
    private fun groupId() = post("app/group/group-list", auth(ann), "page", "1", "pageSize", "50")
        .getJSONArray("list").getJSONObject(0).getString("group_id")

    /** Logged in as login, with IM connected as the app's login leaves it. */
    private fun enter(login: JSONObject) {
        logIn(login)
        // The value returned by connectIm is stored under TOKENRY in shared preferences.
        SPStaticUtils.put("TOKENRY", connectIm(auth(login), reconnect = true))
    }

    /** The friend's card (from the contacts) → 发送消息. */
    private fun privateChat(friend: JSONObject): Activity {
        val card = start(FriendInfoActivity::class.java, Intent().putExtra("UID", uid(friend)))
        waitUntil { text(card, R.id.tvPerUserName).isNotEmpty() }
        card.findViewById<View>(R.id.tvSendMsg).performClick()
        return open(card)
    }

    /** The group list (群聊 in the contacts) → the group's row. */
    /** 小红's group with 小明 and 小刚, made on the stand-in, opened from the group list. */
    private fun groupChat(): Activity {
        // The members are sent as one comma-joined list of user ids.
        post("app/group/group-add", auth(ann), "members", uid(bob) + "," + uid(cat))
        val groups = start(GroupActivity::class.java, Intent())
        waitUntil { find(groups, R.id.tv_group_name).isNotEmpty() }
        row(find(groups, R.id.tv_group_name)[0]).performClick()
        return open(groups)
    }

    /** Starts the activity that from asked for last. */
    private fun open(from: Activity): Activity {
        // nextStartedActivity removes the intent from the queue, so each call opens a different
        // started screen.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    private fun <T : Activity> start(screen: Class<T>, intent: Intent): T {
        // setup drives create, start and resume; the controller is kept so the @After method can
        // tear it down.
        val controller = Robolectric.buildActivity(screen, intent).setup()
        screens.add(controller)
        return controller.get()
    }

    private fun write(chat: Activity, message: String) {
        chat.findViewById<EditText>(kit.rc_edit_text).setText(message)
        chat.findViewById<View>(kit.rc_send_toggle).performClick()
        // Sending counts as done once the text appears in an rc_text view.
        waitUntil { texts(chat, kit.rc_text).contains(message) }
    }

    /** OK in the forward dialog, until 转发成功. */
    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        waitUntil { latestToast() == "转发成功" }
        // Clearing toasts lets the next confirm wait for a fresh 转发成功 instead of matching this
        // one.
        ShadowToast.reset()
    }

    /** The main screen on the 消息 tab's 聊天 list. */
    private fun chats(): ActivityController<MainActivity> {
        // The main screen is opened with the STATE extra set to 1, and its tab at index 1 is then
        // selected.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("STATE", 1)).setup().also { screens.add(it) }
        main.get().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        return main
    }

    /** The list row that holds v. */
    private fun row(v: View): View = if (v.parent is RecyclerView) v else row(v.parent as View)

    /** The conversation list's rows read "title|last message|unread count". */
    private fun rows(main: Activity) = find(main, kit.rc_conversation_title).map { title ->
        val row = row(title)
        fun t(id: Int) = row.findViewById<TextView>(id).text.toString()
        t(kit.rc_conversation_title) + "|" + t(kit.rc_conversation_content) + "|" +
                if (row.findViewById<View>(kit.rc_conversation_unread).visibility == View.VISIBLE) t(kit.rc_conversation_unread_count) else "0"
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun texts(screen: Activity, id: Int) = find(screen, id).map { (it as TextView).text.toString() }

    /** Views with id on the laid-out screen, in order. */
    private fun find(screen: Activity, id: Int): List<View> {
        // Measuring and laying out on every call makes newly added views show up before the walk.
        val root = screen.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // The walk is pre-order: a view comes before its children, and siblings keep their child
        // order.
        fun walk(v: View): List<View> = (if (v.id == id) listOf(v) else emptyList()) +
                if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList()
        return walk(root)
    }
}
