/*
 * Shows a user's profile so they can be added as a friend, identified by the UID extra, with
 * optional GROUPID and APPLYTYPE extras. initView requests the user's info with type 0.
 * getUserInfo fills the header and shows the add button; that button forwards the user id, the
 * caller's stored nickname, the apply type and the whole result to FriendAddSqActivity. The same
 * callback also answers type-3 requests from the inviter row and routes them to another screen. A
 * switch sends reqGroupJy only after the profile has loaded, and getGroupJyUser keeps the switch
 * in step with the server's answer.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomRoundAngleImageView
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.FriendAddNewContract
import com.example.imxchm.presenter.FriendAddNewPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class FriendAddNewActivity : BaseMvpActivity<FriendAddNewContract.FriendAddNewView, FriendAddNewPstImpl>()
    , FriendAddNewContract.FriendAddNewView {
    /**
     * The UID extra is required: it is dereferenced with !! when the profile request is sent.
     */
    private var uid: String? = null
    /**
     * Last switch state the server accepted; a failed reply puts the switch back to this value.
     */
    var userJy: Boolean = false
    private var entity : SearchUserEntity.UserEntity? = null
    private var userData: SearchUserEntity? = null
    private var isBan = "0"
    /**
     * 0 until a profile has loaded, and again while the switch is reset in code. The switch
     * listener sends nothing while it is 0.
     */
    private var falg = 0
    /**
     * Read from APPLYTYPE with a default of 0, and passed on unchanged to FriendAddSqActivity.
     */
    private var apply_type = 0
    private var inviteId = ""  //邀请人
    override fun getLayoutId(): Int {
        return R.layout.activity_friendsearch
    }

    /**
     * Stays "" when there is no GROUPID extra, and is passed as-is to reqUserInfo and reqGroupJy.
     */
    private var groupId = ""




    override fun initView(rootView: View) {
        (findViewById<RelativeLayout>(R.id.relaTitle)).apply {
            setAppBarView(this)
        }


        findViewById<ImageView>(R.id.imgPerSet).visibility = View.GONE
        if (intent.hasExtra("UID"))
            uid = intent.getStringExtra("UID")

        if (intent.hasExtra("GROUPID"))

            groupId = intent.getStringExtra("GROUPID").toString()
        if (intent.hasExtra("APPLYTYPE")) {
            apply_type = intent.getIntExtra("APPLYTYPE",0)
        }

        findViewById<TextView>(R.id.tvAddToOur).setOnClickListener {
                startActivity(Intent(this@FriendAddNewActivity, FriendAddSqActivity::class.java)
                    .putExtra("FRIENDID", entity!!.user_id)
                    .putExtra("NICENAME", SPStaticUtils.getString("NICKNAME"))
                    .putExtra("APPLYTYPE",apply_type)
                    .putExtra("USERINFO", userData))
                finish()
            }
        findViewById<ImageView>(R.id.imgSetBack).setOnClickListener {
            finish()
        }

        // Type 0 marks the profile load; getUserInfo handles every type other than 3 as this case.
        presenter!!.reqUserInfo("", uid!!, groupId, 0)

                findViewById<Switch>(R.id.sw_user_jy).setOnCheckedChangeListener { buttonView, isChecked ->
                    if (falg == 1) {
                        if (isChecked) { // 进行相应操作
                            if (groupId != null)
                                // "1" is sent when the switch is turned on and "0" when it is
                                // turned off, for this group and user.
                                presenter!!.reqGroupJy(groupId, uid!!, "1")

                        } else {
                            if (groupId != null)
                                presenter!!.reqGroupJy(groupId, uid!!, "0")
                        }
                    }
                }

        findViewById<RelativeLayout>(R.id.groupAddType).setOnClickListener {
                // 进入新朋友邀请个人的

            if (inviteId == SPStaticUtils.getString("USERID")) {
                startActivity(Intent(this, FriendInfoActivity::class.java)
                    .putExtra("UID",inviteId))
            }else
                presenter!!.reqUserInfo("", inviteId, "", 3)
            }


        }



    override fun onError() {
    }



    override fun getUserInfo(data: SearchUserEntity, type: Int) {

        if (type == 3){
            // is_friend "0" opens another add-friend screen with APPLYTYPE 3; any other value
            // opens FriendInfoActivity. In both cases, GROUPID is added only when the viewed uid
            // is the signed-in user.
            if (data.is_friend == "0"){




                val intent = Intent(this, FriendAddNewActivity::class.java)
                intent.putExtra("UID", data.user_info.user_id)
                intent.putExtra("APPLYTYPE",3)
                if (uid == SPStaticUtils.getString("USERID")) {
                    intent.putExtra("GROUPID",groupId)
                }

                startActivity(intent)
            }else {
                val intent1 = Intent(this, FriendInfoActivity::class.java)
                intent1.putExtra("UID", data.user_info.user_id)
                if (uid == SPStaticUtils.getString("USERID")) {
                    intent1.putExtra("GROUPID", groupId)

                }

                startActivity(intent1)
            }
        }else {



        // When user_info is missing, the header, the add button and falg keep their earlier state,
        // so the switch stays inert.
        if (data.user_info != null) {
            findViewById<LinearLayout>(R.id.linearInfoTop).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvAddToOur).setVisibility(View.VISIBLE)
            entity = data.user_info
            userData = data
            // From here on, switch changes are sent to the server.
            falg = 1

            if (groupId != null && groupId.length != 0) {
            }
            findViewById<TextView>(R.id.tvPerUserName).setText(data.user_info.nickname)
            findViewById<TextView>(R.id.tvQm).setText("签名：" + data.user_info.signature)
            Glide.with(this).load(data.user_info.head_icon)
                .placeholder(R.mipmap.moren_tou).into(findViewById<CustomRoundAngleImageView>(R.id.imgFriHeadPic))
        }
    }
    }

    override fun getGroupJyUser(data: AddGroupEntity) {
        // On success, the switch's current position becomes the new userJy.
        if (data.status) {
            showToast("设置成功")
            userJy = findViewById<Switch>(R.id.sw_user_jy).isChecked
        }else {
            showToast("设置失败")
            // Puts the switch back to userJy without sending another request.
            falg = 0
            // CompoundButton.setChecked calls the change listener at once when the state changes,
            // so falg must already be 0 here and returns to 1 only afterwards.
            findViewById<Switch>(R.id.sw_user_jy).setChecked(userJy)
            falg = 1
        }
    }

}
