/*
 * Covers the community screens. A community is made either through the create form or directly by
 * community(), and then the tab, detail, create, edit, nearby list and search screens are checked,
 * along with the server's answers. Screens are built with open and, when a click starts one, read
 * back through started, which waits for and takes the intent. texts turns all shown, non-empty
 * TextViews under a view into one "|"-joined string, so many assertions compare whole rows at
 * once.
 */
package com.example.imxchm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.ComTDetailActivity
import com.example.imxchm.view.ComTListActivity
import com.example.imxchm.view.CreateComTActivity
import com.example.imxchm.view.EditComTActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.SearchComTActivity
import com.example.imxchm.view.fragment.ChatFragment
import com.example.imxchm.view.fragment.ComTFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** J49–J54: the community tab, creating, viewing and joining, editing, the nearby list and the search with its history. */
@RunWith(RobolectricTestRunner::class)
class J49J54CommunityTest {
    @get:Rule
    val backend = Backend(im = true)

    /**
     * The application is used to build intents, read popup windows and grant permissions through
     * its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun j49_tabShowsNearbyCommunities() {
        // 小红 owns the community and another user logs in. The tab therefore shows the empty "not
        // joined" row followed by one nearby row.
        val id = community().second
        logIn(user("13912000002", "小青", "2"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = comTab(main).findViewById<RecyclerView>(R.id.recycler)
        waitUntil { rows(list).size == 2 }
        // The string spans both rows: the empty-state row, then the nearby community with its
        // member count, region and join button.
        assertEquals("还没有加入共同体|附近的共同体|加入更多|读书会|1人|上海市/徐汇区|加入", texts(list))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.imgCreateComT).visibility)
        // Row 1's button opens the community's detail with its ID. Row 0's join link opens the
        // nearby list.
        rows(list)[1].findViewById<View>(R.id.tvItemBtn).performClick()
        assertEquals(id, started(main).getStringExtra("ID"))
        rows(list)[0].findViewById<View>(R.id.tvJoinComT).performClick()
        assertEquals(ComTListActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun j50_createCommunityWithPicture() {
        val login = user("13912000001", "小红", "2")
        logIn(login)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        comTab(main)
        val create = main.findViewById<View>(R.id.imgCreateComT)
        waitUntil { create.visibility == View.VISIBLE }
        create.performClick()
        val screen = open(CreateComTActivity::class.java, started(main))
        screen.findViewById<EditText>(R.id.nickName).setText("读书会")
        screen.findViewById<EditText>(R.id.etSign).setText("一起读书")
        pickRegion(screen, "上海市", "上海市", "徐汇区")
        pickPicture(screen)
        screen.findViewById<View>(R.id.tvShare).performClick()
        // The form finishes only after a successful submit.
        waitUntil { screen.isFinishing }

        val mine = post("v1/user-group/list", login.getString("auth_token")).getJSONArray("my_group").getJSONObject(0)
        assertEquals("读书会|上海市/徐汇区", mine.getString("name") + "|" + mine.getString("address_name"))
        // The stored picture URL must download more than 100 bytes, so a real image was uploaded.
        assertTrue(URL(mine.getString("picture")).openStream().use { it.readBytes() }.size > 100)
        // The tab view is fetched again to read the list of communities the user created.
        val created = comTab(main).findViewById<RecyclerView>(R.id.myCreateRecycler)
        waitUntil { rows(created).size == 1 }
        assertEquals("读书会|1人|上海市/徐汇区", texts(created))
    }

    @Test
    fun j50_checks() {
        // An owner who can create no more is shown the dialog instead of the form.
        logIn(community().first)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        comTab(main)
        // The button is clicked only once it is shown.
        main.findViewById<View>(R.id.imgCreateComT).let { create -> waitUntil { create.isShown }; create.performClick() }
        val dialog = main.findViewById<View>(R.id.relaXySucDialog)
        waitUntil { dialog.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.tvSure).performClick()
        assertEquals(View.GONE, dialog.visibility)

        logIn(user("13912000003", "小红", "2"))
        // The create form is opened directly, without going through the tab.
        val screen = open(CreateComTActivity::class.java, Intent())
        screen.findViewById<View>(R.id.linearAddr).performClick()
        // Tapping the address before the region data is ready gives the toast instead of the
        // picker.
        assertEquals("正在获取地址", ShadowToast.getTextOfLatestToast())
        // The toast read right after the click is the first failed check, so the asserts below
        // follow the order name, picture, region, description.
        fun submit(): String {
            screen.findViewById<View>(R.id.tvShare).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("请填写共同体名称", submit())
        val name = screen.findViewById<EditText>(R.id.nickName)
        // The field keeps at most ten characters: this twelve-character input is cut to its first
        // ten.
        name.setText("一二三四五六七八九十十一")
        assertEquals("一二三四五六七八九十", name.text.toString())
        name.setText("读书会")
        // Appending the surrogate pair is refused: the toast shows and the text stays 读书会.
        name.append("\uD83D\uDE00")
        assertEquals("不能输入特殊字符|读书会", ShadowToast.getTextOfLatestToast() + "|" + name.text)
        assertEquals("请设置头像", submit())
        pickPicture(screen)
        assertEquals("请设置所在地区", submit())
        pickRegion(screen, "上海市", "上海市", "徐汇区")
        assertEquals("请填写共同体简介", submit())
    }

    @Test
    fun j51_applyIsAdmittedAndOpensChat() {
        val (owner, id) = community()
        val auth = owner.getString("auth_token")
        // With is_apply 1, joining sends an application instead of admitting the user at once.
        post("v1/group/group-set-apply-status", auth, "group_id", id, "is_apply", "1")
        logIn(user("13912000002", "小青", "2"))
        val intent = Intent(app, ComTDetailActivity::class.java).putExtra("ID", id)
        var detail = open(ComTDetailActivity::class.java, intent)
        fun join() = detail.findViewById<TextView>(R.id.tvJoin)
        waitUntil { detail.findViewById<View>(R.id.relaBotttom).visibility == View.VISIBLE }
        assertEquals("读书会|1/200人|小红|上海市/徐汇区|一起读书",
            listOf(R.id.tvName, R.id.tvComTNum, R.id.tvNickName, R.id.tvAddr, R.id.tvSignal).joinToString("|") { detail.findViewById<TextView>(it).text })
        join().performClick()
        // The detail screen finishes after the application is sent.
        waitUntil { detail.isFinishing }
        assertEquals("加入共同体申请已发送，请等待发起人处理", ShadowToast.getTextOfLatestToast())

        // The owner approves the first application with status 1, and the detail is then reopened
        // with the same intent.
        val apply = post("v1/group-apply/apply-list", auth, "group_id", id).getJSONArray("list").getJSONObject(0).getString("id")
        post("v1/group-apply/apply", auth, "group_id", id, "apply_id", apply, "status", "1")
        detail = open(ComTDetailActivity::class.java, intent)
        // After admission the join button reads 聊天 and starts the chat with the community as
        // targetId.
        waitUntil { join().text == "聊天" }
        join().performClick()
        assertEquals(id, started(detail).getStringExtra("targetId"))
    }

    @Test
    fun j52_ownerEditsCommunity() {
        val (owner, id) = community()
        logIn(owner)
        val detail = open(ComTDetailActivity::class.java, Intent(app, ComTDetailActivity::class.java).putExtra("ID", id))
        val edit = detail.findViewById<View>(R.id.imgEdit)
        waitUntil { edit.visibility == View.VISIBLE }
        edit.performClick()
        val screen = open(EditComTActivity::class.java, started(detail))
        // The form loads the current name before it is edited.
        waitUntil { screen.findViewById<EditText>(R.id.nickName).text.toString() == "读书会" }
        screen.findViewById<EditText>(R.id.nickName).setText("读书社")
        screen.findViewById<EditText>(R.id.etSign).setText("每周读一本书")
        screen.findViewById<View>(R.id.tvShare).performClick()
        waitUntil { screen.isFinishing }
        // Returning from the edit, the detail shows the new name and description.
        waitUntil { detail.findViewById<TextView>(R.id.tvName).text == "读书社" }
        assertEquals("每周读一本书", detail.findViewById<TextView>(R.id.tvSignal).text.toString())
    }

    @Test
    fun j52_checks() {
        val (owner, id) = community()
        logIn(owner)
        val screen = open(EditComTActivity::class.java, Intent().putExtra("ID", id))
        val name = screen.findViewById<EditText>(R.id.nickName)
        waitUntil { name.text.isNotEmpty() }
        // A single space counts as no name.
        name.setText(" ")
        screen.findViewById<View>(R.id.tvShare).performClick()
        assertEquals("请填写共同体名称", ShadowToast.getTextOfLatestToast())
        name.setText("读书社")
        screen.findViewById<EditText>(R.id.etSign).setText("")
        screen.findViewById<View>(R.id.tvShare).performClick()
        assertEquals("请填写共同体简介", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j53_nearbyList() {
        logIn(user("13912000002", "小青", "2"))
        var screen = open(ComTListActivity::class.java, Intent())
        // Before any community exists the list shows its empty view. After one is created, a new
        // screen lists it.
        waitUntil { screen.findViewById<View>(R.id.noTz).visibility == View.VISIBLE }
        val id = community().second
        screen = open(ComTListActivity::class.java, Intent())
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { rows(list).size == 1 }
        assertEquals("读书会|1人|上海市/徐汇区|加入", texts(list))
        rows(list)[0].performClick()
        assertEquals(id, started(screen).getStringExtra("ID"))
        screen.findViewById<View>(R.id.search).performClick()
        assertEquals(SearchComTActivity::class.java.name, started(screen).component!!.className)
    }

    @Test
    fun j54_searchKeepsHistory() {
        community()
        logIn(user("13912000002", "小青", "2"))
        val screen = open(SearchComTActivity::class.java, Intent())
        val key = screen.findViewById<EditText>(R.id.et_search_key)
        val history = screen.findViewById<ViewGroup>(R.id.tag_history)
        fun search(word: String) {
            key.setText(word)
            screen.findViewById<View>(R.id.tvMsg).performClick()
        }
        search("")
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast())
        // The spaced keyword still finds 读书会.
        search("读 书")
        val list = screen.findViewById<RecyclerView>(R.id.search_recyclerivew)
        waitUntil { rows(list).size == 1 }
        assertEquals("读书会|1人|上海市/徐汇区|加入", texts(list))
        screen.findViewById<View>(R.id.img_back).performClick()
        search("围棋")
        waitUntil { screen.findViewById<View>(R.id.ll_no_search_info).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.img_back).performClick()
        // History lists the newest search first and stores the spaced search as 读书.
        assertEquals("围棋|读书", texts(history))
        // Tapping the second tag searches 读书 again and shows the keyword in tvSy.
        history.getChildAt(1).performClick()
        waitUntil { rows(list).size == 1 }
        assertEquals("读书", screen.findViewById<TextView>(R.id.tvSy).text.toString())
        screen.findViewById<View>(R.id.img_back).performClick()
        // img_del empties the whole history.
        screen.findViewById<View>(R.id.img_del).performClick()
        assertEquals(0, history.childCount)
    }

    /** A's community 读书会 in 上海市徐汇区; gives (A's register answer, community id). */
    private fun community(): Pair<JSONObject, String> {
        val owner = user("13912000001", "小红", "2")
        val auth = owner.getString("auth_token")
        post("v1/user-group/creat-user-group", auth, "name", "读书会", "picture", BuildConfig.BASE_URL + "p.png",
            "address_name", "上海市/徐汇区", "province", "310000", "city", "310100", "area", "310104", "description", "一起读书")
        // The owner's answer is returned together with the id of the first community in its list.
        return owner to post("v1/user-group/list", auth).getJSONArray("my_group").getJSONObject(0).getString("id")
    }

    /** Opens the Messages tab; gives the community tab's view. */
    private fun comTab(main: MainActivity): View {
        main.findViewById<View>(R.id.tvTabChat).performClick()
        // The tab view is reached through ChatFragment's child ComTFragment. singleOrNull gives
        // null until exactly one of each exists.
        fun tab() = main.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().singleOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<ComTFragment>()?.singleOrNull()?.view
        waitUntil { tab() != null }
        return tab()!!
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        // Permissions are granted after setup, for the camera and image reads done when picking
        // pictures.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        return screen
    }

    private fun started(from: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity takes the intent off the queue, so the value is kept in next when
        // the wait succeeds.
        waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /** The shown texts under [root], "|"-joined. */
    private fun texts(root: View): String = views(root).filter { it is TextView && it.isShown && it.text.isNotEmpty() }
        .joinToString("|") { (it as TextView).text }

    /**
     * Walks the tree root first, then each child in order, so texts reads in layout order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf()

    private fun pickRegion(screen: Activity, vararg names: String) {
        fun popup() = shadowOf(app).latestPopupWindow
        // The address is clicked again on each poll until the popup shows, since the region data
        // may arrive later.
        waitUntil { screen.findViewById<View>(R.id.linearAddr).performClick(); popup()?.isShowing == true }
        val list = popup().contentView.findViewById<RecyclerView>(R.id.rv_PopupCityList)
        // Each name clicks the first row holding a TextView with exactly that text. Rows are read
        // again each time, since the list changes after each level.
        for (name in names) rows(list).first { row -> views(row).any { it is TextView && it.text == name } }.performClick()
    }

    /**
     * Passes relaHead, tvSetTwo and a wait for imgXJ to become visible to the three-argument
     * pickPicture.
     */
    private fun pickPicture(screen: Activity) = pickPicture(screen, R.id.relaHead, R.id.tvSetTwo) { screen.findViewById<View>(R.id.imgXJ).visibility == View.VISIBLE }
}
