/*
 * Profile screen for another user, fetched by the USERID extra. getUserInfo stores the reply in
 * entity and sets the bottom buttons from is_friend, the avatar and a blurred copy behind it, the
 * text fields and tag badges; every button handler reads entity, so they rely on that reply having
 * arrived. Deleting goes through an in-layout confirmation panel, and a successful delete
 * re-requests the profile so the buttons are rebuilt. Sending a message ensures an online-status
 * subscription, refreshes the cached user info, opens a private chat and closes this screen.
 */
package com.example.imxchm.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.FriendXchmContract
import com.example.imxchm.presenter.FriendXchmPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

import io.rong.imkit.RongIM
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.SubscribeEvent
import io.rong.imlib.model.SubscribeEventRequest
import io.rong.imlib.model.SubscribeInfoEvent
import io.rong.imlib.model.UserInfo

import java.io.Serializable

import jp.wasabeef.blurry.Blurry

import kotlinx.android.synthetic.main.activity_friendxchminfo.*

class FriendXchmInfoActivity : BaseMvpActivity<FriendXchmContract.FriendXchmView,FriendXchmPstImpl>() ,FriendXchmContract.FriendXchmView{
   private var user_id =""
   public  var entity: SearchUserEntity?=null
    override fun getLayoutId():Int {
        return  R.layout.activity_friendxchminfo
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaTitle))
        if (intent.hasExtra("USERID")){
            user_id= intent.getStringExtra("USERID")!!
        }
        initListener()
        presenter?.reqUserInfo(user_id)
    }

    private fun initListener() {
        imgSetBack.setOnClickListener {
            finish()
        }
        // Giving the overlay a click listener makes it consume taps, so they do not reach the
        // views underneath.
        relaXySucDialog.setOnClickListener {  }
        tvDelOrAdd.setOnClickListener {
            // The action is chosen by the label getUserInfo wrote: the add label (is_friend 0)
            // opens the friend request screen with entity, the delete label (is_friend 1) only
            // shows the confirmation panel.
            val tip = tvDelOrAdd.text.toString()
            if (tip=="添加好友"){
                startActivity(Intent(this,FriendAddSqActivity::class.java).putExtra("USERINFO",entity as Serializable?))
            }else if (tip=="删除好友"){
                relaXySucDialog.visibility= View.VISIBLE
            }

        }
        tvSendMsg.setOnClickListener {

            //订阅
            var status = SubscribeEvent.SubscribeType.ONLINE_STATUS
            val usersId = java.util.ArrayList<String>()
            usersId.add(entity!!.user_info.user_id)

            val request = SubscribeEventRequest(status, usersId)

            // The query is asynchronous: if it reports no existing subscription for this user, one
            // is created, but the chat below opens and the activity finishes without waiting for
            // it.
            RongCoreClient.getInstance()
                .querySubscribeEvent(request, object : IRongCoreCallback.ResultCallback<List<SubscribeInfoEvent?>?>() {
                    override fun onSuccess(status: List<SubscribeInfoEvent?>?) {
                        if (status!!.isEmpty()){
                            IMManager.getInstance().subscribeUserStatus(entity!!.user_info.user_id)
                        }
                    }
                    override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode) {
                    }
                })


            // Seeds the IM kit's user info cache with the profile's id, nickname and avatar URL
            // before the chat opens.
            RongIM.getInstance().refreshUserInfoCache(UserInfo(entity!!.user_info.user_id,entity!!.user_info.nickname,
                Uri.parse(entity!!.user_info.head_icon)))
            RongIM.getInstance().startPrivateChat(this,entity!!.user_info.user_id,entity!!.user_info.nickname)
            finish()
        }
         tvCancle.setOnClickListener {
                relaXySucDialog.visibility=View.GONE
        }
        tvSure.setOnClickListener {
            // The panel stays visible until getDeleteFriend reports success.
            presenter?.reqDeleteFriend(entity!!.user_info.user_id)
        }
    }

    override fun onError() {
    }
    override fun getUserInfo(data: SearchUserEntity){
        entity=data
        // Status 0 shows only the add button, 1 shows send and delete, 2 hides the whole bottom
        // bar; any other value leaves the bar as it was.
        when(data.is_friend){
             "0"-> {
                 relaBotttom.visibility=View.VISIBLE
                 tvSendMsg.visibility=View.GONE
                 tvDelOrAdd.visibility=View.VISIBLE
                 tvDelOrAdd.text="添加好友"
             }
            "1"-> {
                relaBotttom.visibility=View.VISIBLE
                tvSendMsg.visibility=View.VISIBLE
                tvDelOrAdd.visibility=View.VISIBLE
                tvDelOrAdd.text="删除好友"
            }
            "2"->{
                relaBotttom.visibility=View.GONE
            }
        }
        imgTsIcon.visibility= if (data.user_info.is_angel=="1") View.VISIBLE else View.GONE
        Glide.with(this).load(data.user_info.head_icon).placeholder(R.mipmap.moren_tou).into(imgHeadPic)

        // A second load fetches the same avatar as a bitmap so Blurry can blur it off the main
        // thread into the header background imgHeadM.
        Glide.with(this).asBitmap().load(data.user_info.head_icon).into(object : CustomTarget<Bitmap>(){
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Blurry.with(this@FriendXchmInfoActivity)
                    .async()
                    .from(resource)
                    .into(imgHeadM)
            }
        })

        tvName.text=data.user_info.nickname
        imgSex.setImageResource(if (data.user_info.sex=="1") R.mipmap.man else R.mipmap.woman)
        tvRegTime.text ="注册天数："+data.user_info.regist_days+"天"
        tvAddr.text = data.user_info.address
        tvSignal.text = data.user_info.signature

        if (data.tags!=null){
            // With one tag, only the badge whose text matches is shown, and an unmatched text
            // leaves both untouched; two tags show both badges regardless of content; more than
            // two leave both untouched.
            when(data.tags!!.size){
                0->{
                    tvFqr.visibility=View.GONE
                    tvBookSale.visibility=View.GONE
                }
                1->{
                    when(data.tags!![0] as String){
                        "书籍在售"->{
                            tvFqr.visibility=View.GONE
                            tvBookSale.visibility=View.VISIBLE
                        }
                        "共同体发起人"->{
                            tvFqr.visibility=View.VISIBLE
                            tvBookSale.visibility=View.GONE
                        }
                    }

                }
                2->{
                    tvFqr.visibility=View.VISIBLE
                    tvBookSale.visibility=View.VISIBLE
                }
            }
        }else{
            tvFqr.visibility=View.GONE
            tvBookSale.visibility=View.GONE
        }



    }

    // On success the result is set to RESULT_OK for a caller, the status subscription and private
    // conversation are removed, the panel closes and the profile reloads so is_friend redraws the
    // buttons; a false status changes nothing and leaves the panel open.
    override fun getDeleteFriend(data: EmptyBoolEntity) {
        if (data.status){
            setResult(Activity.RESULT_OK)
            IMManager.getInstance().unsubscribeUserStatus(entity!!.user_info.user_id)
            IMManager.getInstance().clearConversationAndMessage(entity!!.user_info.user_id,Conversation.ConversationType.PRIVATE)
            relaXySucDialog.visibility=View.GONE
            presenter?.reqUserInfo(user_id)
        }
    }


}
