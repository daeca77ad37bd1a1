/*
 * Settings screen for a single other user, whose id, nickname and a return-state value arrive as
 * intent extras. On start it asks the presenter whether that user is blacklisted, and the answer
 * sets a switch whose later user toggles send add or remove requests. Other rows recommend the
 * user as a contact card (pick a contact, then forward the pick to a detail screen), open a report
 * screen, or confirm and delete the friend. A successful delete clears the private conversation
 * and returns to MainActivity.
 */
package com.example.imxchm.view

import android.app.Activity
import android.content.Intent
import android.view.View

import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.widget.CustomDialog
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.EmptyIntEntity
import com.example.imxchm.model.contract.FriendSetContract
import com.example.imxchm.presenter.FriendSetPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

import io.rong.contactcard.activities.ContactDetailActivity
import io.rong.contactcard.activities.ContactListActivity
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

import kotlinx.android.synthetic.main.activity_friendset.*

class FriendSetActivity :BaseMvpActivity<FriendSetContract.FriendSetView,FriendSetPstImpl>(),FriendSetContract.FriendSetView {
    private var other_uid: String? = null
    private var niceName: String? = null
    private var goto_ = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_friendset
    }

    override fun onError() {
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaTitle))

        tvSetTitle.text="设置"

        imgPerSet.visibility= View.GONE
        // other_uid is dereferenced with !! by the initial query below and by the blacklist and
        // delete requests, so callers must supply OTHERID; NICKNAME is likewise needed before the
        // delete row is tapped.
        if (intent.hasExtra("OTHERID")){
            other_uid= intent.getStringExtra("OTHERID")
        }
        if (intent.hasExtra("GOTO")){
            // Defaults to 0 and is only handed back to MainActivity as the STATE extra after a
            // successful delete.
            goto_ = intent.getIntExtra("GOTO",0)
        }

        if (intent.hasExtra("NICKNAME")){
            niceName= intent.getStringExtra("NICKNAME")
        }

        // only react once the current blacklist state has been loaded
        kaiguan.setOnCheckedChangeListener { buttonView, isChecked ->
            if (flag==1){
                if (isChecked){
                    presenter!!.reqAddFriendBlack(other_uid!!)
                }else{
                    presenter!!.reqRemoveFriendBlack(other_uid!!)
                }
            }

        }

        imgSetBack.setOnClickListener(this)
        relaTjFriend.setOnClickListener(this)
        tvDelFriend.setOnClickListener(this)
        rlJbUser.setOnClickListener(this)


        // The reply arrives in getFriendIsBlackRes, which sets the switch and then enables the
        // listener above.
        presenter!!.reqFriendIsBlack(other_uid!!)
    }



    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.imgSetBack  -> finish()
            R.id.relaTjFriend ->{
                val intent = Intent(this, ContactListActivity::class.java)
                intent.putExtra("targetId", other_uid)//userID为要发送给谁
                intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE)//发送单聊消息为PRIVATE
                // Request code 55 is the one onActivityResult checks before forwarding the chosen
                // contact.
                startActivityForResult(intent, 55)
            }
            R.id.rlJbUser ->{
                startActivity(Intent(this,ReportActivity::class.java).putExtra("targetId",other_uid).putExtra("reportType",1))
            }
            R.id.tvDelFriend ->{
                delFriendDialog(niceName!!)
            }
        }
    }

    // Held in a field so onDestroy can dismiss it; each delFriendDialog call replaces it with a
    // new dialog.
    var dialog: CustomDialog? = null

    //删除好友
    fun delFriendDialog(name: String) {
        dialog = CustomDialog(this, R.style.MyDialog, R.layout.customdialog, "确定删除${name}么？")
        dialog!!.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog!!.dismiss()
            }

            override fun onOkClick() {
                // The dialog stays open here; if the delete succeeds, getDelFriendRes finishes the
                // activity and onDestroy dismisses it.
                presenter!!.reqDelFriend(other_uid!!)
            }

        })
        //点击其他区域不取消dialog
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
    }
    // Stays 0 until the first blacklist state arrives. Because getFriendIsBlackRes calls
    // setChecked before setting it to 1, that programmatic toggle fires the listener with flag
    // still 0 and sends no add or remove request.
    private  var flag=0

    override fun getAddFriendBlackRes(data: EmptyEntity) {
        ToastUtil(this,"已加入黑名单").show()
    }

    override fun getRemoveFriendBlackRes(data: EmptyEntity) {
        ToastUtil(this,"已从黑名单移除").show()
    }

    override fun getFriendIsBlackRes(data: EmptyIntEntity) {
        // Any status other than 0 or 1 leaves the switch unchanged, but the flag below is still
        // set.
        when(data.status){
            0->{
                kaiguan.setChecked(false)
            }
            1->{
                kaiguan.setChecked(true)
            }
        }
        flag=1
    }

    override fun getDelFriendRes(data: EmptyBoolEntity) {
        if (data.status){
            ToastUtil(this,"删除成功").show()
            IMManager.getInstance().clearConversationAndMessage(other_uid,Conversation.ConversationType.PRIVATE)
            // CLEAR_TOP drops the activities above an existing MainActivity in the task, and goto_
            // travels back as STATE.
            startActivity(Intent(this,MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("STATE",goto_) )
            finish()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick is forwarded; data is then expected to carry the chosen UserInfo
        // under contact, which goes to the detail screen together with the current target id.
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            val intent = Intent(this, ContactDetailActivity::class.java)
            val contact = data!!.getParcelableExtra<UserInfo>("contact")
            intent.putExtra("contact", contact)
            intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE)//发送单聊消息为PRIVATE
            intent.putExtra("targetId", other_uid)
            intent.putExtra("typeId", "2")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
       if (dialog!=null){
           dialog!!.dismiss()
       }
        super.onDestroy()
    }
}
