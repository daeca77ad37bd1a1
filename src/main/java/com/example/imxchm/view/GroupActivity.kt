/*
 * Shows the user's groups through the presenter in pages of 50, with pull-to-refresh and
 * load-more. The "TYPELY" extra picks one of two modes. With 1 the screen is a forward-target
 * picker: a tapped group is wrapped in a FriendItemEntity, and a CustomZfDialog offers to forward
 * the Message passed as "message". In any other mode a tap caches the group's info and opens its
 * group chat. Confirming the dialog calls sendMessage for every entry in listId, which sends the
 * forwarded content and an optional typed note to that group.
 */
package com.example.imxchm.view

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.widget.CustomZfDialog
import com.example.imxchm.model.bean.FriendItemEntity
import com.example.imxchm.model.bean.im.GroupListEntity
import com.example.imxchm.model.contract.GroupContract
import com.example.imxchm.presenter.GroupListPstImpl
import com.example.imxchm.view.adapter.GroupAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.utils.AppManager
import io.rong.imkit.IMCenter
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import kotlinx.android.synthetic.main.activity_group_list.*
import org.xutils.common.util.LogUtil

class GroupActivity : BaseMvpActivity<GroupContract.GroupListView, GroupListPstImpl>(), GroupContract.GroupListView, GroupAdapter.OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_group_list
    }

    /**
     * The activity passes itself twice, once as context and once as the
     * GroupAdapter.OnItemClickListener whose onClick is below.
     */
    private val adapter: GroupAdapter by lazy { GroupAdapter(this, this) }
    /**
     * The last page number merged into the list, starting at 1. Refresh and onResume reset it, and
     * getGroupList advances it.
     */
    private var page = 1
    private var pageSize = 50
    override fun initView(rootView: View) {

        setAppBarView(relaRigTextTitle)

        tvSave.visibility = View.GONE
        tvSetTitle.text = "群聊列表"
        imgSetBack.setOnClickListener {
            finish()
        }

        // Only TYPELY == 1 reads targetMessage. In every other mode it stays null, and the forward
        // dialog is never shown.
        if(intent.hasExtra("TYPELY")){
            typelY=intent.getIntExtra("TYPELY",0)
            if(typelY==1){
                targetMessage = intent.getParcelableExtra("message")
            }

        }



        recyclerGroupList.layoutManager = LinearLayoutManager(this)
        recyclerGroupList.adapter = adapter

        groRefreshLayout.setEnableScrollContentWhenLoaded(true)
        // Resetting to page 1 with isMore false makes getGroupList replace the list instead of
        // appending. finishRefresh(1000) ends the spinner after a delay, whether or not the
        // response has arrived.
        groRefreshLayout.setOnRefreshListener {
            page = 1
            presenter!!.reqGroupList(page, pageSize, false)
            groRefreshLayout.finishRefresh(1000)
        }
        groRefreshLayout.setOnLoadMoreListener {
            // The next page is requested and appended; the page counter moves forward only when
            // that page arrives.
            presenter!!.reqGroupList(page + 1, pageSize, true)
            groRefreshLayout.finishLoadMore(1000)
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{


            override fun onItemClick(position: Int, data: Any?) {
                val groupEntity=data as GroupListEntity.GroupListItem

                if(typelY==1){//群聊选择列表
                        val data=FriendItemEntity()
                        // Here 2 marks the entry as a group. Clearing listId first means exactly
                        // one target, the tapped group, is forwarded.
                        data.group_private=2
                        data.friend_uid=groupEntity.group_id
                         data.head_icon = groupEntity.picture
                        data.nickname = groupEntity.name
                        listId.clear()
                        listId.add(data)
                        showDialogZf()
                }else{
                    //跳到群聊详情
                    val name=groupEntity.name
                    val id=groupEntity.group_id
                    val portraitUri = groupEntity.picture
                    // The name and picture are cached before the chat opens, so the chat screen
                    // can show them.
                    IMManager.getInstance().updateGroupInfoCache(id, name, Uri.parse(portraitUri));  // 将群组信息同步到本地缓存

                    RongIM.getInstance().startGroupChat(this@GroupActivity,id,name)
                }



            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }

        })
    }

    override fun onResume() {
        super.onResume()
        // This also runs on first display, which is why initView makes no request of its own.
        // Returning from a chat reloads page 1.
        page = 1
        presenter!!.reqGroupList(page, pageSize, false)
    }

    override fun onError() {

    }

    /**
     * Example: after page 1, a load-more asks for page 2. When it arrives, page becomes 2 even if
     * the list is empty, so the next load-more asks for 3. An empty first page shows tvNoGroupList
     * and turns off load-more. Load-more is turned back on at the start of every response.
     */
    override fun getGroupList(data: GroupListEntity, isMore: Boolean) {
        groRefreshLayout.visibility = View.VISIBLE
        tvNoGroupList.visibility = View.GONE

        groRefreshLayout.setEnableLoadMore(true)
        if (isMore) {
            page++
            if (!data.list.isEmpty()) {
                adapter.addDatas(data.list as ArrayList<GroupListEntity.GroupListItem>)
            }
        } else {
            if (data.list.isEmpty()) {
                tvNoGroupList.visibility = View.VISIBLE
                groRefreshLayout.setEnableLoadMore(false)
            } else {
                adapter.setDatas(data.list as ArrayList<GroupListEntity.GroupListItem>)
            }
        }
    }


    override fun onClick(holder: GroupAdapter.ViewHolder, data: GroupListEntity.GroupListItem) {

    }

    /**
     * Assigned in showDialogZf before any callback reads it.
     */
    lateinit var dialog: CustomZfDialog


    private var typelY: Int = 0;
    /**
     * Read from the "message" extra in picker mode. onOkClick dereferences it with !!.
     */
    var targetMessage // 转发的消息
            : Message? = null;
    var listId: MutableList<FriendItemEntity> = ArrayList()

    fun showDialogZf() {

        // A new dialog is built on each call. It receives the current listId and the message to
        // forward.
        dialog = CustomZfDialog(this, R.style.MyDialog, R.layout.zf_one_dialog, "", listId as ArrayList<FriendItemEntity>, targetMessage);

        dialog.showChooseDialog(object : CustomZfDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick(message: String?) {
                ToastUtils.showShort("" + message)
                dialog.dismiss()
                // Sends to each selected target in turn, pausing 300 ms between sends on the
                // calling thread.
                for (i in listId) {//发消息
                    sendMessage(i.friend_uid, targetMessage!!.content, message.toString(), i.group_private)
                    Thread.sleep(300)
                }


            }
        })
        dialog.show()
    }


    /**
     * Every target is addressed as a GROUP conversation. The forwarded content goes first. On
     * success its callback shows a toast and closes both forward-selection activities and this
     * one. On error it logs the code and closes this screen.
     */
    fun sendMessage(id: String, contentMsg: MessageContent, messageStr: String, groupPrivate: Int) {
        var targetId = ""

        var conversationType: Conversation.ConversationType? = null;
        targetId = id
        conversationType = Conversation.ConversationType.GROUP
        val message: Message = Message.obtain(targetId, conversationType, contentMsg)
        IMCenter.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: io.rong.imlib.model.Message) {

            }

            override fun onSuccess(message: io.rong.imlib.model.Message) {
                ToastUtils.showShort("转发成功");
                AppManager.getAppManager().finishActivity(MyForwardSelectActivity::class.java);
                AppManager.getAppManager().finishActivity(ForwardSelectFriendActivity::class.java);
                finish();
            }

            override fun onError(message: io.rong.imlib.model.Message, errorCode: RongIMClient.ErrorCode) {
                LogUtil.e(" ErrorCode===========" + errorCode);
                finish();
            }
        })
        // An empty note stops here, so only the forwarded content is sent.
        if (messageStr.isEmpty()) {
            return
        }
        // A non-empty note goes as a separate TextMessage to the same group, and its callbacks do
        // nothing.
        val mTextMessage: MessageContent = TextMessage.obtain(messageStr)
        val shortMsg = Message.obtain(targetId, conversationType, mTextMessage)
        IMCenter.getInstance().sendMessage(shortMsg, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: io.rong.imlib.model.Message) {

            }

            override fun onSuccess(message: io.rong.imlib.model.Message) {

            }

            override fun onError(message: io.rong.imlib.model.Message, errorCode: RongIMClient.ErrorCode) {

            }
        })
    }


}
