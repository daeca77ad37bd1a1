/*
 * Lets the user forward a chat message, received as the Intent extra "message", to one or more
 * recent conversations. At start it asks RongIMClient for the conversation list and turns each
 * PRIVATE or GROUP conversation that has cached user or group info into a FriendItemEntity row in
 * ForwardZjAdapter. Checkbox changes from the adapter arrive through onOperate, which replaces
 * listId and updates the send button. Tapping a row replaces listId with that one entry and opens
 * CustomZfDialog. Confirming the dialog calls sendMessage once per entry in listId, sending the
 * message content plus any text typed in the dialog.
 */
package com.example.imxchm.view

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomZfDialog
import com.example.imxchm.model.bean.FriendItemEntity
import com.example.imxchm.view.adapter.ForwardZjAdapter
import com.example.imxchm.view.fragment.FriendFragment
import com.sylaren.baseui.activity.BaseActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import io.rong.imkit.IMCenter
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import org.xutils.common.util.LogUtil

//转发
class MyForwardSelectActivity : BaseActivity(),
    ForwardZjAdapter.OnCheckClickListener {
    companion object {
        fun newInstances(): FriendFragment {
            return FriendFragment()
        }
    }

    /**
     * Created in initView; the conversation callback and the click listener use it with !!, so
     * they rely on initView having run first.
     */
    private var mAdapter: ForwardZjAdapter? = null
    /**
     * Assigned in showDialogZf just before use; reading it earlier throws because it is lateinit.
     */
    lateinit var dialog: CustomZfDialog
    /**
     * Null when the Intent carries no "message" extra; onOkClick dereferences it with !!, so
     * forwarding needs the extra to be present.
     */
    var targetMessage: Message? = null
    /**
     * Current recipients; item clicks and onOperate replace the whole list rather than editing it,
     * and showDialogZf casts it to ArrayList.
     */
    var listId: MutableList<FriendItemEntity> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.forwaard_zj
    }

    override fun initView(view: View) {
        val relaFriendTitle = findViewById<LinearLayout>(R.id.titleFriend)
        setAppBarView(relaFriendTitle)
        targetMessage = intent.getParcelableExtra("message");
        findViewById<ImageView>(R.id.imgSendBack).setOnClickListener {
            finish()
        }
        // The send button starts hidden and disabled; onOperate later switches its colour and
        // enabled state as the selection changes.
        findViewById<TextView>(R.id.tvSendFriendMsg).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvSendFriendMsg).isEnabled = false
        findViewById<TextView>(R.id.tvSendFriendMsg).setOnClickListener {
        }
        // The contacts and search entries pass the same message on, so those screens can forward
        // it themselves; search also sets TYPEFLAG to 1.
        findViewById<TextView>(R.id.tvTxl).setOnClickListener {
            startActivity(
                Intent(this, ForwardSelectFriendActivity::class.java)
                    .putExtra("message", targetMessage)
            )
        }
        findViewById<RelativeLayout>(R.id.search).setOnClickListener {
            startActivity(
                Intent(this, FriendSearchActivity::class.java).putExtra(
                    "message",
                    targetMessage
                )
                    .putExtra("TYPEFLAG",1)
            )
        }
        findViewById<RecyclerView>(R.id.rcv_list).layoutManager =
            LinearLayoutManager(this)
        mAdapter = ForwardZjAdapter(this, this)
        findViewById<RecyclerView>(R.id.rcv_list).adapter = mAdapter
        // The list arrives asynchronously, so setDatas is posted with runOnUiThread; the cast to
        // ArrayList holds because initDatas builds an ArrayList, and on error the list simply
        // stays empty.
        RongIMClient.getInstance()
            .getConversationList(object : RongIMClient.ResultCallback<MutableList<Conversation>>() {
                override fun onSuccess(conversations: MutableList<Conversation>?) {
                    runOnUiThread {
                        mAdapter!!.setDatas(initDatas(conversations!!) as ArrayList<FriendItemEntity>)
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                }
            });

        mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemLongClick(position: Int, data: Any?) {
            }

            // A single tap forwards to that row alone: listId becomes a new one-element list,
            // dropping any checkbox selection, before the dialog opens.
            override fun onItemClick(position: Int, data: Any?) {
                val contactEntity: FriendItemEntity = data as FriendItemEntity
                listId = ArrayList()
                listId.add(contactEntity)
                showDialogZf()
            }
        })
    }

    override fun onError() {
    }
    /**
     * Only PRIVATE and GROUP conversations are kept, and only when RongUserInfoManager already has
     * info for the target; for example three conversations, a private one with info, a group one
     * without info and one of another type, yield one entity.
     */
    private fun initDatas(conversations: MutableList<Conversation>): List<FriendItemEntity> {
        val entities: MutableList<FriendItemEntity> = ArrayList()
        for (conv in conversations) {
            LogUtils.e("conversations=====" + conv.conversationType + " ==== " + conv.targetId)
            if (conv.conversationType == Conversation.ConversationType.PRIVATE) {
                var userInfo: UserInfo? = RongUserInfoManager.getInstance().getUserInfo(conv.targetId)
                LogUtils.e(
                    "MyForwaActivity打印private==" + userInfo?.userId +
                            conv.targetId
                )
                if (userInfo != null) {
                    val contactEntity = FriendItemEntity()
                    contactEntity.friend_uid = userInfo.userId
                    contactEntity.nickname = userInfo.name
                    contactEntity.head_icon =userInfo.portraitUri.toString()
                    contactEntity.remark_name = userInfo.alias
                    contactEntity.isCheck = false
                    // 1 marks a private chat; sendMessage maps 1 to PRIVATE and every other value
                    // to GROUP.
                    contactEntity.group_private = 1
                    LogUtils.e("MyForwardSelectActivity打印private==" + userInfo.portraitUri)
                    entities.add(contactEntity)
                }
            } else if (conv.conversationType == Conversation.ConversationType.GROUP) {
                val groupInfo: Group? =
                    RongUserInfoManager.getInstance().getGroupInfo(conv.targetId)
                LogUtils.e(
                    "MyForwaActivity打印group==" + groupInfo?.id + " === " +
                            conv.targetId
                )
                if (groupInfo != null) {
                    val contactEntity = FriendItemEntity()
                    contactEntity.friend_uid = groupInfo.id
                    contactEntity.nickname = groupInfo.name
                    contactEntity.head_icon =groupInfo.portraitUri.toString()
                    // For groups, remark_name carries the group's extra field instead of an alias.
                    contactEntity.remark_name = groupInfo.extra
                    contactEntity.isCheck = false
                    contactEntity.group_private = 2
                    LogUtils.e("MyForwardSelectActivity打印group==" + groupInfo.portraitUri)
                    entities.add(contactEntity)
                }
            }

        }
        return entities
    }
    /**
     * The adapter hands over its current selection; a non-empty list turns the send button blue
     * and enables it, and an empty one greys and disables it.
     */
    override fun onOperate(
        entity: FriendItemEntity,
        holder: RecyclerView.ViewHolder,
        listId: MutableList<FriendItemEntity>
    ) {
        this.listId = listId
        if (listId.size > 0) {
            findViewById<TextView>(R.id.tvSendFriendMsg).setTextColor(
                resources.getColor(R.color.color_2376FF)
            )
            findViewById<TextView>(R.id.tvSendFriendMsg).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tvSendFriendMsg).setTextColor(
                resources.getColor(R.color.color_CCCCCC)
            )
            findViewById<TextView>(R.id.tvSendFriendMsg).isEnabled = false
        }
    }

    /**
     * Sends contentMsg to one target and, when messageStr is not empty, a second TextMessage to
     * the same target. Either callback of the first send, success or error, calls finish().
     */
    fun sendMessage(id: String, contentMsg: MessageContent, messageStr: String, group_private: Int) {
        val targetId: String = id
        val conversationType: Conversation.ConversationType //会话类型
        // group_private of 1 gives PRIVATE; any other value, such as 2 from initDatas, gives
        // GROUP.
        if (group_private == 1){
            conversationType = Conversation.ConversationType.PRIVATE

        }else{
            conversationType = Conversation.ConversationType.GROUP

        }
        Log.e("转发id",targetId+conversationType)

        //创建消息内容
        val content: MessageContent = contentMsg
        // The same MessageContent object is wrapped in a new Message for each recipient.
        val message: Message = Message.obtain(targetId, conversationType, content)
        val instance = IMCenter.getInstance()
        //发送消息
        instance.sendMessage(
            message,
            null,
            null,
            object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message1: Message) {
                }

                override fun onSuccess(message1: Message) {
                    ToastUtils.showShort("转发成功")
                    finish()
                }

                override fun onError(message1: Message, errorCode: RongIMClient.ErrorCode) {
                    LogUtil.e(" ErrorCode===========" + errorCode)
                    finish()
                }

            })

        // With no typed text, only the forwarded content goes out.
        if (messageStr.isEmpty()) {
            return
        }
        // The callbacks of this extra text message ignore the result, so only the first send
        // decides the toast and the finish.
        val mTextMessage: TextMessage = TextMessage.obtain(messageStr)
        IMCenter.getInstance()
            .sendMessage(
                Message.obtain(targetId, conversationType, mTextMessage),
                null,
                null,
                object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message) {
                    }

                    override fun onSuccess(message: Message) {
                    }

                    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                    }

                })
    }

    /**
     * Builds the dialog from the current listId and targetMessage. Cancel only dismisses it. OK
     * shows the typed text, dismisses, and then calls sendMessage for each recipient with a 300 ms
     * pause between them.
     */
    fun showDialogZf() {
        dialog =
            CustomZfDialog(
                this,
                R.style.MyDialog,
                R.layout.zf_one_dialog,
                "",
                listId as ArrayList<FriendItemEntity>,
                targetMessage
            )
        dialog.showChooseDialog(object : CustomZfDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick(str: String?) {
                ToastUtils.showShort("" + str)
                dialog.dismiss()
                for (i in listId) {
                    LogUtil.e(i.nickname + " =========== " + targetMessage!!.content)
                    //i.friend_uid 是接收者的id
                    sendMessage(i.friend_uid, targetMessage!!.content, str.toString(),i.group_private)
                    Thread.sleep(300)
                }
            }

        })
        dialog!!.show()
    }

}
