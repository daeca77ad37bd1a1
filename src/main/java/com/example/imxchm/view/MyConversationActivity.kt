/*
 * Embeds the chat kit's ConversationFragment in this screen, fills the title bar from the intent's
 * extras or cached user and group info, and sends clicks on portraits, messages and the title bar
 * to other screens. Profile lookups go through the presenter's reqUserInfo with a type code, and
 * getUserInfo later acts on that code: 1 opens a profile for a result, 3 opens friend-add or
 * friend-info, and any other code (0 here) refreshes the cache and title. initOnclick installs a
 * click listener in the kit's global config, and onDestroy removes it. A result from request code
 * 10086 with RESULT_OK closes this screen too.
 */
package com.example.imxchm.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.UserXyEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.FriendInfoContract
import com.example.imxchm.presenter.FriendInfoPstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseWebMvpActivity
import com.sylaren.baseui.utils.AppManager

import io.rong.imkit.MessageItemLongClickAction
import io.rong.imkit.config.ConversationClickListener
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.manager.UnReadMessageManager
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

import java.util.Locale

/**
 * Acts as the presenter's view, so the presenter's lookup results come back to getUserInfo on this
 * activity.
 */
class MyConversationActivity : BaseWebMvpActivity<FriendInfoContract.FriendInfoView, FriendInfoPstImpl>(),
    FriendInfoContract.FriendInfoView, UnReadMessageManager.IUnReadMessageObserver {
    override fun getGroupJyUser(data: AddGroupEntity) {

    }

    override fun getUserXyList(data: UserXyEntity) {

    }


    override fun onCountChanged(count: Int) {

    }
    /**
     * Holds the "title" extra, where the text "null" means no usable title was passed and
     * initTitleBar looks the name up instead.
     */
    private var title: String = ""
    /**
     * Set from the intent in initView before initTitleBar runs; getUserInfo reads it to decide
     * whether to update the group member cache.
     */
    private var mConversationType : Conversation.ConversationType? = null
    private var mTargetId: String? = null
    var recallAction:MessageItemLongClickAction?=null
    /**
     * Kept so onDestroy can tell whether the kit's global listener is still this screen's own
     * instance.
     */
    private var clickListener: ConversationClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_huihua
    }


    override fun initView(rootView: View) {
        val fragment = ConversationFragment()

        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
        mTargetId = intent.getStringExtra("targetId")
       // The extra is upper-cased with Locale.US so that, for example, "private" matches the enum
       // constant PRIVATE on any device locale; a missing extra or an unknown name throws here.
       mConversationType = Conversation.ConversationType.valueOf(
            intent.getStringExtra("ConversationType")!!.toUpperCase(Locale.US)
        )
        val bundle = intent.extras
        if (bundle != null) {
            // Without "title" (as the kit's routing opens it) the text "null", which initTitleBar checks for.
            title =
                bundle.getString("title", "null")
        }
        // Must run after the type, target and title fields are set, because it reads all three; a
        // missing targetId throws on the !! here.
        initTitleBar(mConversationType!!,mTargetId!!)

        initOnclick()

        //收到用户ID后请求该用户信息
        LiveEventBus
            .get("MPINFO", String::class.java)
            .observe(this, Observer {
                // Type 3 makes getUserInfo open FriendAddNewActivity for a non-friend, or
                // FriendInfoActivity otherwise.
                presenter!!.reqUserInfo("",it,3)
            })
        //接收群名变动修改
        LiveEventBus
            .get("GROUPNAMENEW", String::class.java)
            .observe(this, Observer {

                // Null or empty names are ignored, so the title keeps its previous text.
                if (!it.isNullOrEmpty()){
                    findViewById<TextView>(R.id.tvTitle).text = it
                }
            })

    }




    override fun onDestroy() {
        // The identity check means a listener registered later by another conversation screen is
        // left in place, and only this screen's own listener is cleared.
        if (RongConfigCenter.conversationConfig().getConversationClickListener() === clickListener) {
            RongConfigCenter.conversationConfig().setConversationClickListener(null)
        }
        clickListener = null
        super.onDestroy()
    }

    override fun onError() {


    }

    fun initOnclick(){
        clickListener = object : ConversationClickListener {
            override fun onUserPortraitClick(
                context: Context,
                conversationType: Conversation.ConversationType,
                user: UserInfo,
                targetId: String
            ): Boolean {
                // The user's own portrait opens the profile screen straight away with no request;
                // other users go through a type 1 lookup, which opens the profile for a result.
                if (user.userId == SPStaticUtils.getString("USERID")){
                    startActivity(
                        Intent(this@MyConversationActivity, FriendXchmInfoActivity::class.java)
                            .putExtra("USERID", user.userId)
                    )
                }else{
                    presenter!!.reqUserInfo("",user.userId,1)
                }
                // Returning false leaves the click unhandled here, so the kit can still apply its
                // own default handling.
                return false
            }

            override fun onUserPortraitLongClick(
                context: Context,
                conversationType: Conversation.ConversationType,
                user: UserInfo,
                targetId: String
            ): Boolean {
                return false
            }

            override fun onMessageClick(context: Context, view: View, message: Message): Boolean {
                return false
            }

            override fun onMessageLongClick(context: Context, view: View, message: Message): Boolean {
                // A long press forwards the message (选择一个聊天); returning true marks it handled.
                startActivity(Intent(this@MyConversationActivity, MyForwardSelectActivity::class.java).putExtra("message", message))
                return true
            }

            override fun onMessageLinkClick(context: Context, link: String, message: Message): Boolean {
                return false
            }

            override fun onReadReceiptStateClick(context: Context, message: Message): Boolean {
                if (message.conversationType == Conversation.ConversationType.GROUP){
                }
                return false
            }
        }
        // The listener is stored in the kit's shared config, not on this fragment, so it stays
        // active until onDestroy clears it.
        RongConfigCenter.conversationConfig().setConversationClickListener(clickListener)

    }

    private fun initTitleBar(conversationType: Conversation.ConversationType, mTargetId: String){
        if (conversationType == Conversation.ConversationType.GROUP){
            findViewById<ImageView>(R.id.imgRight).setImageResource(R.mipmap.ic_group_right)
        }else{
            findViewById<ImageView>(R.id.imgRight).setImageResource(R.mipmap.ic_con_user)

        }

        // An explicit title takes priority; otherwise the name comes from the kit's cached group
        // or user info.
        if (title!=null&&title!="null") {
            findViewById<TextView>(R.id.tvTitle).text = title
        }else {
            if (conversationType== Conversation.ConversationType.GROUP){
                //初始化群名称
                val info = RongUserInfoManager.getInstance().getGroupInfo(mTargetId)
                if (info != null) {
                    findViewById<TextView>(R.id.tvTitle).text = info.name
                } else {
                    showToast("请求群信息")
                }

            }else{
                val info = RongUserInfoManager.getInstance().getUserInfo(mTargetId)
                if (info != null) {
                    findViewById<TextView>(R.id.tvTitle).text = info.name
                } else {
                    // Type 0 falls into the else branch of getUserInfo, which caches the user and
                    // sets the title from the response.
                    presenter!!.reqUserInfo("", mTargetId, 0)
                }
            }
        }
        findViewById<ImageView>(R.id.imgRight).setOnClickListener {
            if (conversationType ==Conversation.ConversationType.GROUP){
                // Passes the title text as it is currently shown, which the GROUPNAMENEW event or
                // the cache may have set.
                startActivity(
                    Intent(this@MyConversationActivity, GroupDetailsActivity::class.java)
                        .putExtra("GROUPID", mTargetId)
                        .putExtra("GROUPNAME", findViewById<TextView>(R.id.tvTitle).text)
                )
            }else if(conversationType ==Conversation.ConversationType.PRIVATE){
                // Type 1 opens FriendXchmInfoActivity for a result with request code 10086.
                presenter!!.reqUserInfo("",mTargetId,1)
            }
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10086 is the request code that getUserInfo uses for the profile screen; when that screen
        // ends with RESULT_OK, the conversation is closed as well.
        if (requestCode==10086&&resultCode== Activity.RESULT_OK){
            finish()
        }
        }

    override fun getUserInfo(data: SearchUserEntity, type: Int) {
        // A response without user_info is dropped for every type code.
        if (data.user_info==null) return
        // In group chats, each lookup, whatever its type, also refreshes the member's nickname in
        // the group member cache.
        if (mConversationType == Conversation.ConversationType.GROUP) {
            IMManager.getInstance().updateGroupMemberInfoCache(mTargetId,data.user_info.user_id,data.user_info.nickname)

        }
        when(type){
            1->{
                if (data.is_friend =="0"){
                    startActivityForResult( Intent(this@MyConversationActivity,FriendXchmInfoActivity::class.java)
                        .putExtra("USERID",data.user_info.user_id),10086)
                }else{
                    startActivityForResult(
                        Intent(this@MyConversationActivity, FriendXchmInfoActivity::class.java)
                            .putExtra("USERID", data.user_info.user_id),10086
                    )

                }
            }
            3->{
                if (data.is_friend=="0"){
                    val intent = Intent(this@MyConversationActivity, FriendAddNewActivity::class.java)
                    intent.putExtra("UID", data.user_info.user_id)
                    intent.putExtra("APPLYTYPE", 1)
                    startActivity(intent)
                }else{
                    val intent = Intent(this@MyConversationActivity, FriendInfoActivity::class.java)
                    intent.putExtra("UID", data.user_info.user_id)
                    startActivity(intent)
                }



            }
            else -> {
                // Builds a kit UserInfo from the response's id, nickname and head_icon, parsed as
                // a Uri, so refreshUserInfoCache updates the kit's cached portrait and name.
                val userInfo=UserInfo(data.user_info.user_id,data.user_info.nickname,Uri.parse(data.user_info.head_icon))
                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo)

                // A non-empty alias is shown in place of the nickname.
                if (!userInfo.alias.isNullOrEmpty()){
                    findViewById<TextView>(R.id.tvTitle).text = userInfo.alias
                }else{
                    findViewById<TextView>(R.id.tvTitle).text = userInfo.name
                }
            }

        }

    }

    override fun getClFriendRes(data: EmptyBoolEntity) {

    }
}
