package com.example.imxchm

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.example.imxchm.api.utils.im.IMManager
import io.rong.imkit.R.id
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.conversationlist.ConversationListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Two friends on the backend stand-in, connected in turn through IMManager, write to each other on the chat screen. */
@RunWith(RobolectricTestRunner::class)
class ImExchangeTest {
    @get:Rule
    val backend = Backend()

    @After
    fun logout() = IMManager.getInstance().logout()

    @Test
    fun textShowsInTheOthersListWithUnreadCount() {
        val (alice, aliceAuth) = register("13900000001", "小红")
        val (bob, bobAuth) = register("13900000002", "小明")
        // Alice applies and Bob accepts with status "1", so they are friends before anyone
        // connects.
        post("v1/friend/friend-apply", aliceAuth, "friend_uid", bob, "message", "hi")
        post("v1/friend/apply-opt", bobAuth, "friend_uid", alice, "status", "1")
        // The rule is built without im, so the test initialises IMManager itself before the first
        // connectIm.
        IMManager.getInstance().init(RuntimeEnvironment.getApplication())

        connect(aliceAuth)
        write(bob, "你好，我是小红")
        connect(bobAuth)
        // Bob has not opened the chat yet, so his row for Alice shows her message with one unread.
        assertRows("小红|你好，我是小红|1")
        write(alice, "你好小红")
        // After writing from the open conversation, Bob's row shows his own reply as the last
        // message and 0 unread.
        assertRows("小红|你好小红|0")
        connect(aliceAuth)
        // Back as Alice, Bob's reply is her single unread message.
        assertRows("小明|你好小红|1")
    }

    private fun connect(auth: String) = connectIm(auth)

    /** Sends text from the conversation screen with [target]. */
    private fun write(target: String, text: String) = host(ConversationFragment(),
        Intent().putExtra("targetId", target).putExtra("ConversationType", "private")) { screen ->
        val list = screen.findViewById<RecyclerView>(id.rc_message_list)
        screen.findViewById<EditText>(id.rc_edit_text).setText(text)
        screen.findViewById<View>(id.rc_send_toggle).performClick()
        // The send is done once the text appears in a message bubble of the list.
        waitUntil { texts(list, id.rc_text).contains(text) }
    }

    /** The conversation list's rows read "title|last message|unread count". */
    private fun assertRows(vararg expected: String) = host(ConversationListFragment(), Intent()) { screen ->
        val list = screen.findViewById<RecyclerView>(id.rc_conversation_list)
        // One row is built for each child that has a title, reading children by position. An
        // unread badge that is not VISIBLE reads as "0".
        fun rows() = texts(list, id.rc_conversation_title).indices.map { i ->
            val row = list.getChildAt(i)
            fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
            val unread = row.findViewById<View>(id.rc_conversation_unread).visibility == View.VISIBLE
            text(id.rc_conversation_title) + "|" + text(id.rc_conversation_content) + "|" +
                    if (unread) text(id.rc_conversation_unread_count) else "0"
        }
        // The list fills in later. A timeout is swallowed so that the assertEquals below reports
        // the actual rows instead of a bare timeout.
        runCatching { waitUntil(5) { rows() == expected.toList() } }
        assertEquals(expected.toList(), rows())
    }

    private fun texts(list: RecyclerView, textId: Int): List<String> {
        // The fixed 1080x1920 layout makes the RecyclerView create its child views. Without a
        // layout, childCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    /** Shows the fragment in an activity started with intent while check runs, then closes it. */
    private fun host(fragment: Fragment, intent: Intent, check: (View) -> Unit) {
        val controller: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java, intent).setup()
        // commitNow creates the fragment's view synchronously, so requireView() below does not
        // throw.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        try {
            check(fragment.requireView())
        } finally {
            // Tearing down in finally closes the screen even when the check throws.
            controller.pause().stop().destroy()
        }
    }

    /** Registers and sets the nickname; gives (user id, auth token). */
    private fun register(mobile: String, nickname: String): Pair<String, String> {
        val login = signUp(mobile)
        val auth = login.getString("auth_token")
        // Only the nickname is set, which is the title the other user's conversation row shows.
        post("app/user-info-set-up/set-nickname", auth, "nickname", nickname)
        return login.getJSONObject("info").getString("user_id") to auth
    }
}
