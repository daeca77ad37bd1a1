/*
 * Shows another user's profile and lets the viewer act on it according to the relationship the
 * server reports. initView reads the target's UID and optional group from the intent, asks the
 * presenter for user info, and wires a group mute switch. The presenter answers through the
 * FriendInfoView callbacks, which fill the header, store the user entity and set the bottom
 * button's label. onClick later dispatches on that label, so a user record must have arrived
 * before chat, settings or remark taps work. A remark edit returns through onActivityResult, which
 * reloads the user and pushes the new names into the IM cache.
 */
package com.example.imxchm.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.widget.CustomRoundAngleImageView
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.UserXyEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.FriendInfoContract
import com.example.imxchm.presenter.FriendInfoPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager
import com.sylaren.baseui.utils.ToastUtil
import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

/**
 * Acts as the view half of the FriendInfo MVP pair: it issues presenter requests and receives
 * their results via the overridden get* callbacks.
 */
class FriendInfoActivity : BaseMvpActivity<FriendInfoContract.FriendInfoView, FriendInfoPstImpl>(), FriendInfoContract
.FriendInfoView {

    // The profile loaded by getUserInfo; stays null until the first response, and the chat,
    // settings and remark handlers dereference it with !!.
    private var entity: SearchUserEntity.UserEntity? = null
    private var remarkName: String? = null
    private var friendEntity: SearchUserEntity.FriendData? = null
    // Set only after a remark edit succeeds, so the following getUserInfo also refreshes the IM
    // user cache.
    var upBzInfo: Boolean = false
    private var uid: String? = null
    private var goto_: Int = 0
    private var type: Int = 0
    // Gate for the mute switch listener: it is 1 while user toggles should reach the server, and 0
    // while getGroupJyUser resets the switch in code.
    private var falg: Int = 0
    // Last switch state the server confirmed; a failed mute request reverts the switch to this
    // value.
    var userJy: Boolean = false
    private var isBan: String = "0"
    private var inviteId: String = ""
    private var groupId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_friendinfo
    }

    override fun onError() {

    }

    // Reads the launch extras, registers this activity as the click handler and sends the first
    // user-info request with type 0, which takes the profile-rendering branch of getUserInfo.
    override fun initView(rootView: View) {
        val layout :RelativeLayout = this.findViewById(R.id.relaTitle)

        setAppBarView(layout)
        if (intent.hasExtra("REMARKNAME")) {
            this.remarkName = intent.getStringExtra("REMARKNAME")
        }
        if (intent.hasExtra("UID")) {
            this.uid = intent.getStringExtra("UID")
        }
        if (intent.hasExtra("GOTO")) {
            this.goto_ = intent.getIntExtra("GOTO", 0)
        }
        if (intent.hasExtra("GROUPID")) {
            this.groupId = intent.getStringExtra("GROUPID").toString()
        }
        (this.findViewById(R.id.imgSetBack) as ImageView).setOnClickListener(this)
        (this.findViewById(R.id.tvSendMsg) as TextView).setOnClickListener(this)
        (this.findViewById(R.id.imgPerSet) as ImageView).setOnClickListener(this)
        (this.findViewById(R.id.relaBzInfo) as RelativeLayout).setOnClickListener(this)
        (this.findViewById(R.id.relaXxZl) as RelativeLayout).setOnClickListener(this)
        (this.findViewById(R.id.relaXyXy) as RelativeLayout).setOnClickListener(this)
        (this.findViewById(R.id.groupAddTypeFir) as RelativeLayout).setOnClickListener(this)
        // UID is required: launching without the "UID" extra throws here.
        presenter!!.reqUserInfo("", this.uid!!, 0, groupId)
        this.falg = 1
        (this.findViewById(R.id.sw_user_jy_fir) as Switch).setOnCheckedChangeListener { _, isChecked ->
            if (this.falg == 1) {
                if (isChecked) {
                    // Sends "1" to mute when the switch turns on and "0" to unmute when it turns
                    // off, for the member uid in groupId.
                    this.groupId?.let {
                        presenter!!.reqGroupJy(it, this.uid!!, "1")
                    }
                } else {
                    this.groupId?.let {
                        presenter!!.reqGroupJy(it, this.uid!!, "0")
                    }
                }
            }
        }
    }


    // Closes any open MyConversationActivity, then opens a fresh private chat with uid and
    // finishes this page. Both the cache entry and the chat title use the remark name when one
    // exists and the nickname otherwise.
    private fun startChat() {
        AppManager.getAppManager().finishActivity(MyConversationActivity::class.java)

        if (friendEntity != null && !(friendEntity!!.remark_name.isNullOrEmpty())) {
            // The cache is refreshed before the chat starts so the conversation shows the chosen
            // name and avatar.
            RongIM.getInstance()
                .refreshUserInfoCache(UserInfo(entity!!.user_id, friendEntity!!.remark_name, Uri.parse(entity!!.head_icon)))
        } else {
            RongIM.getInstance()
                .refreshUserInfoCache(UserInfo(entity!!.user_id, entity!!.nickname, Uri.parse(entity!!.head_icon)))
        }

        if (friendEntity != null && !(friendEntity!!.remark_name.isNullOrEmpty())) {
            RongIM.getInstance().startPrivateChat(this, uid, friendEntity!!.remark_name)
        } else {
            RongIM.getInstance().startPrivateChat(this, uid, entity!!.nickname)
        }
        this.finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgSetBack -> this.finish()
            // If inviteId is the logged-in user's own id, the user's own info page opens at once.
            // Otherwise a type 3 lookup runs, and getUserInfo routes its result to either the
            // add-friend screen or an info screen.
            R.id.groupAddTypeFir -> if (inviteId == SPStaticUtils.getString("USERID")) {
                this.startActivity(Intent(this, FriendInfoActivity::class.java).putExtra("UID", inviteId))
            } else {
                presenter!!.reqUserInfo("", inviteId, 3)
            }
            R.id.imgPerSet -> {
                var nickName: String? = null
                // The settings screen receives the remark name if present, else the nickname.
                if (friendEntity != null && !(friendEntity!!.remark_name.isNullOrEmpty())) {
                    nickName = friendEntity!!.remark_name
                } else {
                    nickName = entity!!.nickname
                }
                this.startActivity(Intent(this, FriendSetActivity::class.java)
                    .putExtra("OTHERID", uid)
                    .putExtra("GOTO", goto_)
                    .putExtra("NICKNAME", nickName))
            }
            R.id.tvSendMsg -> {
                // The button's action depends on the label getUserInfo or getClFriendRes last set:
                // the send-message label opens chat, the accept-request label (set when is_friend
                // is 0) accepts the request with code 1.
                val tvSend = (this.findViewById(R.id.tvSendMsg) as TextView).text.toString().trim()
                if (tvSend == "发送消息") {
                    startChat()
                } else if (tvSend == "接受好友请求") {
                    presenter!!.reqClGoodFriendSq(uid!!, 1)
                }
            }
            R.id.relaXxZl -> {//个人详细资料
                this.startActivity(Intent(this, FriendDetailActivity::class.java).putExtra("UID", uid))
            }
            R.id.relaBzInfo -> {//备注信息
                var nickName: String? = null
                if (friendEntity != null && !(friendEntity!!.remark_name.isNullOrEmpty())) {
                    nickName = friendEntity!!.remark_name
                } else {
                    nickName = entity!!.nickname
                }
                // Started for a result so that a saved remark triggers a reload in
                // onActivityResult.
                this.startActivityForResult(Intent(this, FriendBzActivity::class.java)
                    .putExtra("FRIENDID", uid)
                    .putExtra("NICKNAME", nickName), EDITBZCODE)
            }
            R.id.relaXyXy -> {
                this.startActivity(Intent(this, UserXyActivity::class.java).putExtra("UID", uid))
            }
        }
    }

    // Type 3 results only navigate. Every other type renders this page: the is_friend code picks
    // which controls show, and a non-numeric code makes toInt throw.
    override fun getUserInfo(data: SearchUserEntity, type: Int) {
        if (type == 3) {//1==好友,0==非好友
            if (data.is_friend == "0") {
                val intent = Intent(this, FriendAddNewActivity::class.java)
                intent.putExtra("UID", data.user_info.user_id)
                intent.putExtra("APPLYTYPE", 1)
                // The group id is forwarded only when the profile on this page is the current
                // user's own.
                if (uid == SPStaticUtils.getString("USERID")) {
                    intent.putExtra("GROUPID", groupId)
                }
                this.startActivity(intent)
            } else {
                val intent = Intent(this, FriendInfoActivity::class.java)
                intent.putExtra("UID", data.user_info.user_id)
                if (uid == SPStaticUtils.getString("USERID")) {
                    intent.putExtra("GROUPID", groupId)
                }
                this.startActivity(intent)
            }
        } else {
            when (data.is_friend.toInt()) {
                // Code 0 hides settings and the XY row and turns the button into accept-request.
                0 -> {
                    (this.findViewById(R.id.imgPerSet) as ImageView).visibility = View.GONE
                    (this.findViewById(R.id.relaXyXy) as RelativeLayout).visibility = View.GONE
                    (this.findViewById(R.id.tvSendMsg) as TextView).text = "接受好友请求"
                }
                // Code 1 shows settings with a send-message button and loads the first XY entry,
                // which getUserXyList decides whether to show.
                1 -> {
                    presenter!!.reqUserXyList(uid!!, 1, 1)
                    (this.findViewById(R.id.imgPerSet) as ImageView).visibility = View.VISIBLE
                    (this.findViewById(R.id.tvSendMsg) as TextView).text = "发送消息"
                }
                // Code 2 also loads XY entries but hides settings, the action button and the
                // remark row.
                2 -> {
                    presenter!!.reqUserXyList(uid!!, 1, 1)
                    (this.findViewById(R.id.imgPerSet) as ImageView).visibility = View.GONE
                    (this.findViewById(R.id.tvSendMsg) as TextView).visibility = View.GONE
                    (this.findViewById(R.id.relaBzInfo) as RelativeLayout).visibility = View.GONE
                    (this.findViewById(R.id.vv_gone) as View).visibility = View.GONE
                }

            }
            if (data.user_info != null) {
                // Storing the entity here is what later lets startChat and the click handlers run.
                entity = data.user_info
                (this.findViewById(R.id.tvPerUserName) as TextView).text = data.user_info.nickname
                (this.findViewById(R.id.tvPerZh) as TextView).visibility = View.GONE
                (this.findViewById(R.id.tvQm) as TextView).text = "签名：" + data.user_info.signature
                Glide.with(this).load(data.user_info.head_icon)
                    .placeholder(R.mipmap.moren_tou)
                    .into((this.findViewById(R.id.imgFriHeadPic) as CustomRoundAngleImageView))
                // After a remark edit the IM cache is updated with id, nickname, avatar and
                // remark, so other screens show the new name.
                if (upBzInfo) {//id,name,head,remarkName
                    IMManager.getInstance()
                        .updateUserInfoCache(entity!!.user_id,
                            entity!!.nickname,
                            Uri.parse(entity!!.head_icon),
                            if (friendEntity != null) friendEntity!!.remark_name else null)
                }
                when (data.is_friend.toInt()) {
                    0 -> {
                    }
                    1 -> {
                    }
                    2 -> {
                    }
                    3 -> {
                    }
                }
            }
        }
    }

    // A successful accept switches the page to the friend state directly, without a new user-info
    // request.
    override fun getClFriendRes(data: EmptyBoolEntity) {
        if (data.status) {
            ToastUtil(this, "已接受好友申请").show()
            (this.findViewById(R.id.imgPerSet) as ImageView).visibility = View.VISIBLE
            (this.findViewById(R.id.tvSendMsg) as TextView).text = "发送消息"
        }
    }

    override fun getUserXyList(data: UserXyEntity) {
        // Only the first entry's content is shown. An empty or null list hides the row.
        if (data.list != null && data.list.size > 0) {
            (this.findViewById(R.id.relaXyXy) as RelativeLayout).visibility = View.VISIBLE
            (this.findViewById(R.id.tvXyContent) as TextView).text = data.list[0].content
        } else {
            (this.findViewById(R.id.relaXyXy) as RelativeLayout).visibility = View.GONE
        }
    }

    // On success the new switch position becomes the confirmed state.
    override fun getGroupJyUser(data: AddGroupEntity) {
        if (data.status) {
            showToast("设置成功")
            userJy = (this.findViewById(R.id.sw_user_jy_fir) as Switch).isChecked
        } else {
            showToast("设置失败")
            // falg is cleared while the switch is reset so its listener does not send a new mute
            // request, then it is set again.
            falg = 0
            (this.findViewById(R.id.sw_user_jy_fir) as Switch).isChecked = userJy
            falg = 1
        }
    }

    // Request code that ties the remark editor's result back to this screen.
    private val EDITBZCODE: Int = 2000
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit or any other request code leaves the page as it is.
        if (requestCode == EDITBZCODE && resultCode == Activity.RESULT_OK) {
            upBzInfo = true
            // This reload passes only the empty string and uid to reqUserInfo, and upBzInfo set
            // just above makes its result update the IM cache.
            presenter!!.reqUserInfo("", uid!!)
        }
    }

}
