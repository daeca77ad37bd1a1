/*
 * Shows a chat group's profile screen and runs the owner and member actions on it, talking to the
 * server only through the presenter. initView wires the views and asks for the group detail.
 * getGroupDetail fills the header, switches, notice and a shortened member grid, and it also
 * refreshes the IM user and group caches. Clicks either open child screens or a confirm dialog
 * that calls the presenter. Result callbacks such as getGroupUpdte and getGroupQuit update the UI
 * or close the screen. Any child screen that returns RESULT_OK for SETFLUSHCODE, and any non-empty
 * GROUPSX event, reloads the detail.
 */
package com.example.imxchm.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.widget.CustomGroupYzDialog
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.example.imxchm.model.contract.GroupDetailContract
import com.example.imxchm.presenter.GroupDetailPstImpl
import com.example.imxchm.view.adapter.GroupDetailsAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.utils.AppManager
import com.sylaren.baseui.widget.PrettyImageView

import io.rong.imkit.IMCenter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/**
 * Acts as the view half of the group-detail MVP pair, so every network result reaches it through
 * the GroupDetailView overrides below, even those it leaves empty.
 */
class GroupDetailsActivity : BaseMvpActivity<GroupDetailContract.GroupDetailView, GroupDetailPstImpl>(),
    GroupDetailContract.GroupDetailView,
    View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_group_detail
    }

    /**
     * Created lazily on first access, which happens in initView when the RecyclerView is wired, so
     * `this` is already a usable context.
     */
    private val adapter: GroupDetailsAdapter by lazy { GroupDetailsAdapter(this) }
    private var groupId = ""
    private var groupName = ""
    /**
     * Request code for child screens whose RESULT_OK only means "reload the whole detail";
     * onActivityResult reads no extras for it.
     */
    private val SETFLUSHCODE = 2000
    /**
     * Request code used only for the rename screen, whose result carries the new name in the
     * GROUPNAMENEW extra instead of causing a reload.
     */
    private val SETFLUSHCODENEW = 3000
    /**
     * Holds owner_id from the last detail load; it stays empty until a load with a non-empty
     * member list, so owner checks against the stored USERID fail before then.
     */
    private var userId = "" //群主ID
    private var notice = "" //群公告
    private var create_at = ""
    /**
     * Member uids from the most recent detail load, cleared and rebuilt each time and sent to the
     * invite picker as GROUPLISTS.
     */
    var groupUserLists = ArrayList<String>()
    lateinit var dialogYq: CustomGroupYzDialog
    /**
     * Stays 0 until the first successful detail load, so the three switch listeners ignore the
     * isChecked values that getGroupDetail assigns on that first load.
     */
    private var falg = 0
    /**
     * Picture URL from the last detail load, reused for the IM group cache and passed to the
     * rename screen as IMGTX.
     */
    var headIcon = ""
    /**
     * yqqr, jy and mdr hold the last server-confirmed states of the three switches; a failed
     * update resets the switch to these values.
     */
    var yqqr = false
    var jy = false
    var mdr = false

    /**
     * Reads GROUPID and GROUPNAME from the intent, keeping the empty defaults when an extra is
     * absent, then builds the grid and starts the first detail request before wiring the
     * listeners.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvSetTitle).visibility = View.GONE
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener(View.OnClickListener { finish() })
        // toString() means a present extra with a null value becomes the text "null" rather than
        // staying empty.
        if (intent.hasExtra("GROUPID")) {
            groupId = intent.getStringExtra("GROUPID").toString()
        }
        if (intent.hasExtra("GROUPNAME")) {
            groupName = intent.getStringExtra("GROUPNAME").toString()
        }
        findViewById<TextView>(R.id.tvGroupName).setText(groupName)

        // Five columns per row; getGroupDetail hands the adapter at most five members, so the grid
        // shows one row.
        findViewById<RecyclerView>(R.id.recyclerGroupDetail).layoutManager =
            GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.recyclerGroupDetail).adapter = adapter
        presenter!!.reqGroupDetail(groupId)

        // Tiles are told apart by nickname: the tile "邀请" opens the invite picker, the tile "移除"
        // opens the removal screen, and any other tile is a real member.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                var data = data as GroupInfoEntity.GroupMemberInfo
                var nickName = data.nickname
                // The picker receives the current uid list, the invite-approval switch state, the
                // owner id and the group id. It returns through SETFLUSHCODE, so a RESULT_OK
                // reloads the detail.
                if (nickName == "邀请") {
                    startActivityForResult(
                        Intent(this@GroupDetailsActivity, ForwardSelectFriendActivity::class.java)
                            .putExtra("TYPEURI", 2)
                            .putExtra("GROUPLISTS", groupUserLists)
                            .putExtra("GROUPYZ", findViewById<Switch>(R.id.sw_yqqr).isChecked)
                            .putExtra("GROUPQZ", userId)
                            .putExtra("GROUPID", groupId),
                        SETFLUSHCODE
                    )
                } else if (nickName == "移除") {
                    startActivityForResult(
                        Intent(
                            this@GroupDetailsActivity,
                            GroupRemoveUserActivity::class.java
                        ).putExtra("GROUPID", groupId), SETFLUSHCODE
                    )

                } else {
                    // Asks for that member's profile with type 1; the answer arrives in
                    // getUserInfo, which opens the friend info screen for the returned user id.
                    presenter!!.reqUserInfo("", data.uid, 1, groupId)
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })

        findViewById<TextView>(R.id.tv_qcy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.groupHead).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.groupNickName).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relGg).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.group_sqlb).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.group_glqzr).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.group_clear).setOnClickListener(this);
        findViewById<RelativeLayout>(R.id.group_jb).setOnClickListener(this);
        findViewById<TextView>(R.id.group_js).setOnClickListener(this);

        // Invite approval is sent as the second argument with update type 1. For example, checking
        // it sends ("1", "", 1), and getGroupUpdte then uses type 1 to pick this switch.
        findViewById<Switch>(R.id.sw_yqqr).setOnCheckedChangeListener { compoundButton, b ->
            if (falg == 1)
                if (b) {
                    presenter!!.reqGroupUpdate(groupId, "1", "", 1)
                } else {
                    presenter!!.reqGroupUpdate(groupId, "0", "", 1)
                }
        }

        // Mute setting travels in the third argument with update type 2, so getGroupUpdte confirms
        // or reverts sw_jy.
        findViewById<Switch>(R.id.sw_jy).setOnCheckedChangeListener { compoundButton, b ->
            if (falg == 1)
                if (b) {
                    presenter!!.reqGroupUpdate(groupId, "", "1", 2)
                } else {
                    presenter!!.reqGroupUpdate(groupId, "", "0", 2)
                }
        }

        // Do-not-disturb uses its own request, and its answer arrives in getGroupMdrUser with the
        // same "1"/"0" status string.
        findViewById<Switch>(R.id.sw_mdr).setOnCheckedChangeListener { compoundButton, b ->
            if (falg == 1)
                if (b) {
                    presenter!!.reqGroupMdr(groupId, "1")
                } else {
                    presenter!!.reqGroupMdr(groupId, "0")
                }
        }

        // Bound to this activity's lifecycle, so any other screen posting a non-empty string on
        // GROUPSX makes a visible detail screen reload itself.
        LiveEventBus.get("GROUPSX", String::class.java)
            .observe(this) { s: String? ->
                if (!s.isNullOrEmpty()) {
                    presenter!!.reqGroupDetail(groupId)
                }
            };

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onError() {

    }

    /**
     * Returns early for a group whose tag is "1", and that happens before falg is set, so the
     * switches stay inert. It also returns early when there are no members, leaving the grid and
     * the owner-only views as they were.
     */
    override fun getGroupDetail(data: GroupInfoEntity, groupId: String) {
        if (data.tag.equals("1")) {
            showToast("群组已解散")
            return
        }
        headIcon = data.picture
        Glide.with(this).load(headIcon)
            .placeholder(R.mipmap.ic_qun_moren)
            .into(findViewById<PrettyImageView>(R.id.img_group_head))
        // Each switch is set first and its field is then copied from it, so the field matches what
        // the user sees after the reload.
        findViewById<Switch>(R.id.sw_yqqr).isChecked = data.is_apply.equals("1")
        yqqr = findViewById<Switch>(R.id.sw_yqqr).isChecked

        findViewById<Switch>(R.id.sw_jy).isChecked = data.is_ban.equals("1")
        jy = findViewById<Switch>(R.id.sw_jy).isChecked

        findViewById<Switch>(R.id.sw_mdr).isChecked = data.is_avoid.equals("1")
        mdr = findViewById<Switch>(R.id.sw_mdr).isChecked

        findViewById<TextView>(R.id.tvSetTitle).setText(data.name)
        findViewById<TextView>(R.id.tvComTName).setText(data.name)
        findViewById<TextView>(R.id.tvAddr).setText(data.address_name)
        // Shows current and maximum member counts; for example, 12 members of 200 read
        // "共同体成员（12/200）".
        findViewById<TextView>(R.id.tvGroupNum).setText(
            "共同体成员（" + data.member_num.toString() + "/" + data.max_member_num.toString() + "）"
        )

        notice = data.notice
        create_at = data.created_at
        // An empty notice shows the "暂无群公告" placeholder instead of blank text.
        if (notice.length > 0) {
            findViewById<TextView>(R.id.tvGroupGg).setText(notice)
        } else
            findViewById<TextView>(R.id.tvGroupGg).setText("暂无群公告")

        // The name and picture go into the IM group cache, so chat screens show the updated values
        // without another lookup.
        groupName = data.name
        IMManager.getInstance().updateGroupInfoCache(groupId, groupName, Uri.parse(headIcon))

        // Set before the empty-member check, so the switches become live even when the member list
        // is empty.
        falg = 1
        // With no members, owner_id is not read, so userId keeps its previous value.
        if (data.member_list.isEmpty()) {
            return
        }
        // Owner id drives the owner checks below and in onClick. It is compared with the USERID
        // stored in SPStaticUtils.
        userId = data.owner_id

        var lists = data.member_list as ArrayList<GroupInfoEntity.GroupMemberInfo>
        var groudId = data.group_id

        //内存优化缓存群成员信息
        for (user in lists) {
            // In the group member cache a non-empty remark name wins over the nickname, while the
            // user cache gets both; the group key here is data.group_id rather than the groupId
            // parameter.
            IMManager.getInstance().updateGroupMemberInfoCache(
                groudId,
                user.uid,
                if (!user.remark_name.isNullOrEmpty()) user.remark_name else user.nickname
            )
            IMManager.getInstance()
                .updateUserInfoCache(user.uid, user.nickname, Uri.parse(user.head_icon),user.remark_name)
        }
        groupUserLists.clear()
        for (i in lists) {
            groupUserLists.add(i.uid)
        }
        //如果群主是自己
        if (userId == SPStaticUtils.getString("USERID")) {
            findViewById<TextView>(R.id.group_js).setText("解散群")
            findViewById<TextView>(R.id.tvBaseSet).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linBaseSet).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivRinght).visibility = View.VISIBLE
            // Owners fold the list above 8 members and non-owners above 9. With 12 members, the
            // first eight stay and tv_qcy opens the full list.
            if (lists.size > 8) {
                findViewById<TextView>(R.id.tv_qcy).visibility = View.VISIBLE
                lists = lists.slice(0..7) as ArrayList<GroupInfoEntity.GroupMemberInfo>
            }
        } else {
            // Non-owners get the leave label and lose the owner sections: base settings, manager
            // transfer, invite approval and mute.
            findViewById<TextView>(R.id.group_js).setText("删除并退出群")
            findViewById<ImageView>(R.id.ivRinght).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBaseSet).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linBaseSet).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.group_glqzr).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.group_yqqr).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.group_jy).visibility = View.GONE
            // For non-owners, 9 members stay unfolded here, and then the five-entry cut below
            // still leaves 5 tiles with tv_qcy shown.
            if (lists.size > 9) {
                findViewById<TextView>(R.id.tv_qcy).visibility = View.VISIBLE
                lists = lists.slice(0..7) as ArrayList<GroupInfoEntity.GroupMemberInfo>
            }
        }

        // With five grid columns this keeps one row, the first five entries; tv_qcy opens the rest.
        if (lists.size > 5) {
            findViewById<TextView>(R.id.tv_qcy).visibility = View.VISIBLE
            adapter.setDatas(lists.slice(0..4) as ArrayList<GroupInfoEntity.GroupMemberInfo>)
        } else {
            adapter.setDatas(lists)
        }
    }

    override fun getGroupUserInfo(
        data: GroupUserListEntity,
        groupId: String,
        isMore: Boolean
    ) {

    }

    override fun getUserInfo(data: SearchUserEntity, type: Int) {
        if (data.is_friend == "0") {
            startActivity(
                Intent(this, FriendXchmInfoActivity::class.java)
                    .putExtra("USERID", data.user_info.user_id)
            )
        } else {
            startActivity(
                Intent(this, FriendXchmInfoActivity::class.java)
                    .putExtra("USERID", data.user_info.user_id)
            )
        }
    }

    override fun getGroupAddUser(data: AddGroupEntity) {

    }

    override fun getGroupRemoveUser(data: AddGroupEntity) {

    }

    /**
     * status is the value sent in reqGroupMdr. On success the same value is applied to the local
     * IM conversation's notification setting ("1" becomes 1, anything else 0).
     */
    override fun getGroupMdrUser(data: AddGroupEntity, status: String) {
        if (data.status) {
            if (status.equals("1"))
                IMManager.getInstance()
                    .setNotInterrput(groupId, Conversation.ConversationType.GROUP, 1)
            else
                IMManager.getInstance()
                    .setNotInterrput(groupId, Conversation.ConversationType.GROUP, 0)
            // Recorded only after the server agrees, so a later failure reverts sw_mdr to this
            // confirmed value.
            mdr = status.equals("1")
            showToast("设置成功")
        } else {
            showToast("设置失败")
            // Putting the switch back calls its listener again while falg is 1.
            findViewById<Switch>(R.id.sw_mdr).isChecked = mdr
        }
    }

    /**
     * On success the local conversation and its messages are cleared, the picker and conversation
     * screens are closed through AppManager, and this screen finishes. On failure nothing changes
     * but a toast.
     */
    override fun getGroupJsqUser(data: AddGroupEntity) {
        if (data.status) {
            showToast("解散成功")
            IMManager.getInstance()
                .clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP)
            AppManager.getAppManager().finishActivity(ForwardSelectFriendActivity::class.java)
            AppManager.getAppManager().finishActivity(MyConversationActivity::class.java)
            finish()
        } else {
            showToast("解散失败")
        }
    }

    /**
     * type is the fourth argument given to reqGroupUpdate: 1 means sw_yqqr and 2 means sw_jy. Any
     * other value only shows the toast.
     */
    override fun getGroupUpdte(data: AddGroupEntity, type: Int) {
        if (data.status) {
            when (type) {
                1 -> yqqr = findViewById<Switch>(R.id.sw_yqqr).isChecked
                2 -> jy = findViewById<Switch>(R.id.sw_jy).isChecked
            }
            showToast("设置成功")
        } else {
            showToast("设置失败")
            when (type) {
                // Reverting uses the last confirmed field, so after a rejected change the switch
                // shows the server's state again.
                1 -> findViewById<Switch>(R.id.sw_yqqr).isChecked = yqqr
                2 -> findViewById<Switch>(R.id.sw_jy).isChecked = jy
            }
        }
    }

    override fun getGroupApplyList(
        data: GroupUserListEntity,
        groupId: String,
        isMore: Boolean
    ) {

    }

    override fun getGroupApply(data: AddGroupEntity, groupId: String, flag: Int) {

    }

    override fun getGroupChangeOwner(data: AddGroupEntity) {

    }

    /**
     * Follows the same success path as dismissal: local conversation cleared, related screens
     * closed, then finish.
     */
    override fun getGroupQuit(data: AddGroupEntity) {
        if (data.status) {
            showToast("退出成功")
            IMManager.getInstance()
                .clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP)
            AppManager.getAppManager().finishActivity(ForwardSelectFriendActivity::class.java)
            AppManager.getAppManager().finishActivity(MyConversationActivity::class.java)
            finish()
        } else {
            showToast("退出失败")
        }
    }

    /**
     * Owner-dependent actions compare userId with the stored USERID at click time, so they reflect
     * the most recent detail load.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.group_jb -> { //群举报
                startActivity(
                    Intent(this@GroupDetailsActivity, ReportActivity::class.java)
                        .putExtra(
                            "targetId",
                            groupId
                        ).putExtra("reportType", 2)
                )
            }

            R.id.group_glqzr -> {
                startActivityForResult(
                    Intent(
                        this@GroupDetailsActivity,
                        GroupRemoveUserActivity::class.java
                    )
                        .putExtra("GROUPID", groupId).putExtra("TYPEURI", 1), SETFLUSHCODE
                )
            }

            R.id.group_sqlb -> {
                startActivityForResult(
                    Intent(
                        this@GroupDetailsActivity,
                        GroupApplyLsitActivity::class.java
                    )
                        .putExtra("GROUPID", groupId), SETFLUSHCODE
                )
            }

            R.id.group_clear -> {
                showDialogYqQr(groupId, 2)
            }

            // One button serves both roles: the owner gets the dismiss dialog (type 4), and anyone
            // else gets the leave dialog (type 5).
            R.id.group_js -> {
                if (userId == SPStaticUtils.getString("USERID"))
                    showDialogYqQr(groupId, 4)
                else
                    showDialogYqQr(groupId, 5)
            }

            // Tells the full member list whether the viewer is the owner and passes the owner id;
            // TYPEURI 0 is sent to that screen.
            R.id.tv_qcy -> {
                startActivityForResult(
                    Intent(this@GroupDetailsActivity, GroupUserListActivity::class.java)
                        .putExtra("ISGROUPZ", userId == SPStaticUtils.getString("USERID"))
                        .putExtra("GROUPID", groupId).putExtra("TYPEURI", 0)
                        .putExtra("GROUPIDZJ", userId), SETFLUSHCODE
                )
            }

            R.id.groupHead -> {
                startActivity(Intent(this, ComTDetailActivity::class.java).putExtra("ID", groupId))
            }

            R.id.groupNickName -> {
                // 仅群主可以修改群聊名称
                if (userId != SPStaticUtils.getString("USERID")) {
                    // Non-owners see an info-only dialog; type 3 has no branch in onOkClick, so
                    // confirming only dismisses it.
                    showDialogYqQr(groupId, 3)
                    return
                }
                startActivityForResult(
                    Intent(this@GroupDetailsActivity, SetGroupNameActivity::class.java)
                        .putExtra("NICKNAME", groupName)
                        .putExtra("IMGTX", headIcon)
                        .putExtra("GROUPID", groupId), SETFLUSHCODENEW
                )
            }

            R.id.relGg -> {
                startActivityForResult(
                    Intent(this@GroupDetailsActivity, SetGroupNoticeActivity::class.java)
                        .putExtra("NOTICENAME", notice)
                        .putExtra("CREATETIME", create_at)
                        .putExtra("USERIDGRO", userId)
                        .putExtra("GROUPID", groupId), SETFLUSHCODE
                )
            }
        }
    }

    /**
     * Only the two known request codes are handled, and both act only on RESULT_OK. A cancelled
     * child screen changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETFLUSHCODE) {
            if (resultCode == RESULT_OK) {
                presenter!!.reqGroupDetail(groupId)
            }
        } else if (requestCode == SETFLUSHCODENEW) {
            if (resultCode == RESULT_OK) {
                // With no data intent, null is written to both title views.
                var groudName: String? = null
                if (null != data)
                    groudName = data!!.getStringExtra("GROUPNAMENEW");
                findViewById<TextView>(R.id.tvSetTitle).setText(groudName)
                findViewById<TextView>(R.id.tvGroupName).setText(groudName)
            }
        }
    }


    //清空会话的聊天记录
    fun clearInfo(targetId: String, conversationType: Conversation.ConversationType) {
        // The callback shows a toast only; nothing on this screen is refreshed after clearing.
        IMCenter.getInstance().cleanHistoryMessages(
            conversationType,
            targetId,
            0, true,
            object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    ToastUtils.showShort("聊天记录已清空")
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    // Only error code 25102 falls back to deleteMessages, which shows the same
                    // toast on success. Every other error, and a failed fallback, ends silently.
                    if (errorCode.code == 25102) {
                        IMCenter.getInstance().deleteMessages(
                            conversationType,
                            targetId,
                            object : RongIMClient.ResultCallback<Boolean?>() {
                                override fun onSuccess(bool: Boolean?) {
                                    ToastUtils.showShort("聊天记录已清空")
                                }

                                override fun onError(errorCode: RongIMClient.ErrorCode) {}
                            })
                    }
                }
            })
    }

    /**
     * 群操作确认对话框
     */
    fun showDialogYqQr(tarId: String, type: Int) {
        // type picks both the text and the confirm action. For example, type 4 loads the dismiss
        // strings and on confirm calls reqGroupJsq, while type 3 sets only tips and leaves content
        // empty.
        var tips = ""
        var content = ""
        when (type) {
            2 -> {
                tips = resources.getString(R.string.group_clear_jl)
                content = resources.getString(R.string.group_clear_tip)
            }
            3 -> {
                tips = "当前群仅群主可以修改群聊名称"
            }

            4 -> {
                tips = resources.getString(R.string.group_js_qr)
                content = resources.getString(R.string.group_js_tip)
            }

            5 -> {
                tips = resources.getString(R.string.group_tq_qr)
                content = resources.getString(R.string.group_tq_tip)
            }
        }

        // A new dialog replaces dialogYq on every call, so the listener below always dismisses the
        // dialog it belongs to.
        dialogYq = CustomGroupYzDialog(
            this,
            R.style.MyDialog,
            R.layout.qy_one_dialog,
            tips,
            content,
            type
        )
        dialogYq.showChooseDialog(object : CustomGroupYzDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogYq.dismiss()
            }

            // The message argument is ignored. tarId is used only by the clear action, while
            // dismiss and quit use the groupId field.
            override fun onOkClick(message: String?) {
                when (type) {
                    2 -> {
                        clearInfo(tarId, Conversation.ConversationType.GROUP)
                    }

                    // Confirming does not close the screen; closing waits for the presenter's
                    // answer in getGroupJsqUser or getGroupQuit.
                    4 -> {
                        presenter!!.reqGroupJsq(groupId)
                    }

                    5 -> {
                        presenter!!.reqGroupQuit(groupId)
                    }
                }
                dialogYq.dismiss()
            }
        })
        dialogYq.show()
    }

}
