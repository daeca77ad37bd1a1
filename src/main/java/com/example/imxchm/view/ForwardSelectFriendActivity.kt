/*
 * Lets the user pick friends from an indexed contact list and then, depending on the integer mode
 * read from the launching intent, either forwards the intent's message to each picked entry or
 * sends the comma-joined picked ids to the presenter to create a group or add members to one.
 * initView reads the extras, wires the confirm button and asks the presenter for friends, whose
 * reply arrives in getMyFriends and fills the adapter. The adapter reports every selection change
 * to onOperate, which keeps the picked list in listId and enables the confirm button. The confirm
 * click, both dialogs and the presenter calls all read listId, and the presenter replies in
 * getAddGroupState or getGroupAddUser, which show a toast and, except after a failed creation,
 * close the screen.
 */
package com.example.imxchm.view

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomGroupYzDialog
import com.example.imxchm.api.widget.CustomZfDialog
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.FriendItemEntity
import com.example.imxchm.model.bean.MenuEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.FriendFragmentContract
import com.example.imxchm.presenter.FriendFragmentPstImpl
import com.example.imxchm.view.adapter.ForwardNewAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager

import io.rong.imkit.IMCenter
import io.rong.imkit.RongIM
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

import me.yokeyword.indexablerv.IndexableHeaderAdapter
import me.yokeyword.indexablerv.IndexableLayout

import org.xutils.common.util.LogUtil

class ForwardSelectFriendActivity : BaseMvpActivity<FriendFragmentContract.FriendFragmentView, FriendFragmentPstImpl>(), FriendFragmentContract.FriendFragmentView,
    ForwardNewAdapter.OnCheckClickListener {

    private var mAdapter: ForwardNewAdapter? = null
    /**
     * Assigned only inside showDialogZf, right before it is used, so reading it before the first
     * forward attempt would throw.
     */
    lateinit var dialog: CustomZfDialog
    lateinit var dialogYq: CustomGroupYzDialog
    private var entityData: FriendEntity? = null
    private var mMenuHeaderAdapter: MenuHeaderAdapter? = null

    /**
     * Request code checked in onActivityResult; an OK result carrying it reloads the friend list.
     */
    private val NEWFRIENDCODE = 30000
    /**
     * Any value other than 1 or 2 makes the confirm button open the forward dialog.
     */
    private var type = 0 //1 创建群聊 // 2邀请群聊
    private var groupQz = "" //群主ID
    private var groId = "" //群ID
    var targetMessage: Message? = null //传递消息体

    /**
     * Member ids from the GROUPLISTS extra; getMyFriends pre-checks each friend whose uid appears
     * here.
     */
    var groupUserLists = ArrayList<String>()
    /**
     * Holds the list the adapter passed in its latest onOperate call; AddStrInfo and the forward
     * loop both read it.
     */
    var listId = mutableListOf<FriendItemEntity>()
    /**
     * Set from GROUPYZ and read only in mode 2, where it decides whether a non-owner must give a
     * reason first.
     */
    private var groudYz = false

    override fun getLayoutId(): Int {
        return R.layout.forwaard_friend_zj
    }

    override fun initView(view: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.titleFriend))
        if (intent.hasExtra("TYPEURI")) {
            type = intent.getIntExtra("TYPEURI", 0)
        }
        if (intent.hasExtra("GROUPYZ")) {
            groudYz = intent.getBooleanExtra("GROUPYZ", false)
        }
        if (intent.hasExtra("GROUPID")) {
            // Prefixing with an empty string gives a non-null String even though getStringExtra is
            // nullable.
            groId = "" + intent.getStringExtra("GROUPID")
        }
        if (intent.hasExtra("GROUPQZ")) {
            groupQz = "" + intent.getStringExtra("GROUPQZ")
        }
        // Modes 1 and 2 hide the group entry and the search row, and rename the confirm button and
        // title.
        if (type == 1 || type == 2) {
            findViewById<RelativeLayout>(R.id.rlGroup).visibility = View.GONE
            findViewById<TextView>(R.id.tvSendFriendMsg).text = "完成"
            findViewById<TextView>(R.id.tvTitle).text = "选择联系人"
            findViewById<RelativeLayout>(R.id.search_for).visibility = View.GONE
        }
        if (intent.hasExtra("GROUPLISTS")) {
            groupUserLists = intent.getSerializableExtra("GROUPLISTS") as ArrayList<String>
        }


        targetMessage = intent.getParcelableExtra("message")


        findViewById<ImageView>(R.id.imgSendBack).setOnClickListener {
            finish()
        }

        // Stays disabled until onOperate sees enough picks for the current mode.
        findViewById<TextView>(R.id.tvSendFriendMsg).setEnabled(false)

        findViewById<TextView>(R.id.tvSendFriendMsg).setOnClickListener {

            when (type) {
                1 -> {
                    presenter!!.reqAddGroup(AddStrInfo())
                }

                2 -> {
                    // The reason dialog appears only when the flag is on and the stored USERID
                    // differs from groupQz; the owner, or any caller when the flag is off, adds
                    // members directly with an empty reason.
                    if (groudYz) {
                        if (groupQz != SPStaticUtils.getString("USERID")) {
                            showDialogYqQr()
                        } else {
                            presenter!!.reqGroupAddUser(groId, AddStrInfo(), "")
                        }
                    } else {
                        presenter!!.reqGroupAddUser(groId, AddStrInfo(), "")
                    }
                }

                else -> {
                    showDialogZf()
                }
            }
        }

        // The adapter passes itself and this activity as listener, so every check toggle lands in
        // onOperate.
        findViewById<IndexableLayout>(R.id.indexableLayout).setLayoutManager(LinearLayoutManager(this))
        mAdapter = ForwardNewAdapter(this, this)
        findViewById<IndexableLayout>(R.id.indexableLayout).setAdapter(mAdapter!!)
        findViewById<IndexableLayout>(R.id.indexableLayout).setOverlayStyle_MaterialDesign(R.color.white_50)
        findViewById<IndexableLayout>(R.id.indexableLayout).showAllLetter(false)
        findViewById<IndexableLayout>(R.id.indexableLayout).setCompareMode(0);

        findViewById<RelativeLayout>(R.id.search_for).setOnClickListener {
            // Search is handed the same message with TYPEFLAG 1 and then runs on its own.
            startActivity(Intent(this@ForwardSelectFriendActivity, FriendSearchActivity::class.java).putExtra("message", targetMessage as Parcelable?).putExtra("TYPEFLAG", 1))
        }

        // Index title clicks are deliberately ignored.
        mAdapter!!.setOnItemTitleClickListener { v, position, title -> }

        val localFriends: MutableList<String?> = ArrayList()
        localFriends.add("")
        // The reply comes back through getMyFriends, which fills the adapter.
        this.presenter!!.reqMyFriends()

        findViewById<RelativeLayout>(R.id.rlGroup).setOnClickListener {
            // Opens the group picker with TYPELY 1 and the same message to forward into a group
            // instead.
            startActivity(Intent(this@ForwardSelectFriendActivity, GroupActivity::class.java).putExtra("TYPELY", 1).putExtra("message", targetMessage as Parcelable?));
        }
    }

    //添加参数
    private fun AddStrInfo(): String {
        // Joins each picked friend_uid with commas, e.g. uids a, b, c give "a,b,c", one uid gives
        // just that uid and an empty selection gives an empty string; a null friend_uid throws on
        // the !!.
        var strs = ""
        val str = StringBuilder()
        for (i in listId.indices) {
            strs = listId[i].friend_uid!!
            if (i < listId.size - 1) {
                str.append("$strs,")
                strs = str.toString()
            } else {
                str.append(strs)
                strs = str.toString()
            }
        }
        return strs

    }

    override fun onError() {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NEWFRIENDCODE && resultCode == RESULT_OK) {
            this.presenter!!.reqMyFriends()
        }
    }


    /**
     * Builds the single header entry shown above the contacts, passing 2 as its third value.
     */
    private fun initMenuDatas(): List<MenuEntity> {
        val list: MutableList<MenuEntity> = ArrayList()
        list.add(MenuEntity("新的朋友", R.mipmap.home, 2))
        return list
    }

    override fun getMyFriends(data: FriendEntity) {
        entityData = data //将选择的数据更新
        mMenuHeaderAdapter = MenuHeaderAdapter(" ", null, initMenuDatas(), this)
        findViewById<IndexableLayout>(R.id.indexableLayout).addHeaderAdapter(mMenuHeaderAdapter!!)
        //标记已在群内的好友
        if (data.list != null) {
            val list = data.list!!
            for (i in list.indices) {
                // Every friend is marked private so sendMessage picks the PRIVATE conversation
                // type when forwarding to them.
                list[i].group_private = 1 // 好友都是单聊（转发时按单聊发送）
                //判断列表是否存在
                for (j in groupUserLists.indices) {
                    if (list[i].friend_uid == groupUserLists[j]) {
                        list[i].isCheck = true
                        list[i].isCheckNo = true
                    }
                }
            }

            // Only a non-null list reaches the adapter; a null list leaves the adapter as it was.
            mAdapter!!.setDatas(list) { }
        }
    }

    override fun getAddGroupState(data: AddGroupEntity) {
        if (data.status) {
            showToast("创建成功")
            val groupName: String = SPStaticUtils.getString("NICKNAME") + "创建的群聊"
            // The group portrait points at a bundled drawable; refreshing the cache before
            // startGroupChat lets the new chat show the name and portrait at once.
            val path = Uri.parse("android.resource://com.example.imxchm/drawable/ic_default_group")
            val groupInfo = Group(data.group_id, groupName, path)
            RongUserInfoManager.getInstance().refreshGroupInfoCache(groupInfo)
            RongIM.getInstance().startGroupChat(this, data.group_id, groupName)
            finish()
        } else {
            showToast("创建失败")
        }

    }

    override fun getGroupAddUser(data: AddGroupEntity) {
        if (data.status) {
            showToast("添加成功")
        } else {
            showToast("添加失败")
        }
        //回调
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Mode 1 needs at least two picks to enable confirm, e.g. one pick leaves it grey and
     * disabled; every other mode needs one.
     */
    override fun onOperate(entity: FriendItemEntity, holder: RecyclerView.ViewHolder, listId: MutableList<FriendItemEntity>) {
        this.listId = listId

        if (type == 1) {
            if (listId.size >= 2) {
                findViewById<TextView>(R.id.tvSendFriendMsg).setTextColor(resources.getColor(R.color.color_2376FF))
                findViewById<TextView>(R.id.tvSendFriendMsg).isEnabled = true
            } else {
                findViewById<TextView>(R.id.tvSendFriendMsg).setTextColor(resources.getColor(R.color.color_CCCCCC))
                findViewById<TextView>(R.id.tvSendFriendMsg).isEnabled = false
            }
        } else {
            if (listId.size > 0) {
                findViewById<TextView>(R.id.tvSendFriendMsg).setTextColor(resources.getColor(R.color.color_2376FF))
                findViewById<TextView>(R.id.tvSendFriendMsg).isEnabled = true
            } else {
                findViewById<TextView>(R.id.tvSendFriendMsg).setTextColor(resources.getColor(R.color.color_CCCCCC))
                findViewById<TextView>(R.id.tvSendFriendMsg).isEnabled = false
            }
        }
    }


    //发送消息
    fun sendMessage(id: String, contentMsg: MessageContent, messageStr: String, groupPrivate: Int) {
        val targetId = id
        // A groupPrivate of 1 yields PRIVATE; any other value, including 0, yields GROUP.
        val conversationType: Conversation.ConversationType = if (groupPrivate == 1) Conversation.ConversationType.PRIVATE else Conversation.ConversationType.GROUP
        val message = Message.obtain(targetId, conversationType, contentMsg)
        // The first successful send toasts, closes MyForwardSelectActivity and finishes this
        // screen; a failure logs the code and also finishes.
        IMCenter.getInstance().sendMessage(message!!, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {}
            override fun onSuccess(message: Message) {
                ToastUtils.showShort("转发成功")
                AppManager.getAppManager().finishActivity(MyForwardSelectActivity::class.java)
                finish()
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                LogUtil.e(" ErrorCode===========" + errorCode)
                finish()
            }
        })

        // An empty note sends nothing extra; otherwise it goes as a separate TextMessage to the
        // same target, and its outcome is ignored.
        if (messageStr.isEmpty()) {
            return
        }
        val mTextMessage = TextMessage.obtain(messageStr)
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, conversationType, mTextMessage), null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {}

            override fun onSuccess(message: Message) {}

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {}
        })
    }


    //转发多选
    fun showDialogZf() {
        dialog = CustomZfDialog(this, R.style.MyDialog, R.layout.zf_one_dialog, "", listId as java.util.ArrayList<FriendItemEntity>?, targetMessage)
        dialog.showChooseDialog(object : CustomZfDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick(message: String?) {
                ToastUtils.showShort("" + message)
                dialog.dismiss()
                // Every selected entry receives the forwarded content, the sends 300 ms apart on the
                // main looper without blocking it.
                val handler = Handler(Looper.getMainLooper())
                // Iterating a copy keeps later changes to listId from affecting the loop; with
                // three picks, the sends are posted at 0, 300 and 600 ms, and these runnables stay
                // queued on the main looper even after an earlier send finishes the screen.
                for ((index, item) in listId.toList().withIndex()) {
                    handler.postDelayed({
                        // Requires the "message" extra; a forward without it throws here.
                        LogUtil.e(item.nickname + " =========== " + targetMessage!!.content)
                        sendMessage(item.friend_uid!!, targetMessage!!.content, message.toString(), item.group_private)
                    }, 300L * index)
                }

            }
        })
        dialog.show()
    }

    //群确认邀请
    fun showDialogYqQr() {
        // Shows the group_tip text and asks for a join reason before the add request is sent.
        dialogYq = CustomGroupYzDialog(this, R.style.MyDialog, R.layout.qy_one_dialog, "" + resources.getString(R.string.group_tip), "", 0)
        dialogYq.showChooseDialog(object : CustomGroupYzDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogYq.dismiss()
            }

            override fun onOkClick(message: String?) {
                // An empty or null reason only shows a toast and keeps the dialog open, so no
                // request goes out.
                if (message.isNullOrEmpty())
                    showToast("请输入入群理由")
                else {
                    Log.e("穿过来的id", AddStrInfo() + " groId " + groId)
                    presenter!!.reqGroupAddUser(groId, AddStrInfo(), message)
                    dialogYq.dismiss()
                }
            }
        })
        dialogYq.show()
    }

    private fun getDrawableUri(resId: Int): Uri? {
        val r: Resources = getResources()
        return Uri.parse(
            ("android.resource://"
                    + r.getResourcePackageName(resId)
                    + "/" + r.getResourceTypeName(resId)
                    + "/" + r.getResourceEntryName(resId))
        )
    }

    /**
     * Header adapter for the menu row; it reports view type 2, inflates a fixed layout and binds
     * nothing, so the row shows whatever that layout holds.
     */
    inner class MenuHeaderAdapter(index: String?, indexTitle: String?, datas: List<MenuEntity?>?, var context: Context) : IndexableHeaderAdapter<MenuEntity?>(index, indexTitle, datas) {

        override fun getItemViewType(): Int {
            return 2
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // With a null parent the root's layout params from the XML are dropped, so the row
            // uses the RecyclerView defaults.
            val view = LayoutInflater.from(context).inflate(R.layout.header_contact_menu_null, null)
            return VH(view)
        }

        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: MenuEntity?) {
            val vh = holder as VH
        }

        private inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
