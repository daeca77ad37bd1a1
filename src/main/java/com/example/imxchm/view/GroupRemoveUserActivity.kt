/*
 * Lets the user pick group members, either several to remove (type 0) or one to become the new
 * owner (type 1), depending on the TYPEURI extra. Member pages come from the presenter's
 * reqGroupUserList into getGroupUserInfo, which drops the current user and fills the adapter. The
 * adapter reports each selection change through onOperate, which stores it in listId. The save
 * button in removal mode, or a tap on a member in new-owner mode, opens a confirm dialog whose OK
 * calls the presenter's removal or ownership-transfer request. The matching callback then shows a
 * toast, returns RESULT_OK and closes the screen.
 */
package com.example.imxchm.view

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomGroupYzDialog
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.example.imxchm.model.contract.GroupDetailContract
import com.example.imxchm.presenter.GroupDetailPstImpl
import com.example.imxchm.view.adapter.GroupUserRemoveAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class GroupRemoveUserActivity: BaseMvpActivity<GroupDetailContract.GroupDetailView, GroupDetailPstImpl>(), GroupDetailContract.GroupDetailView, View.OnClickListener,
    GroupUserRemoveAdapter.OnCheckClickListener{
    override fun getLayoutId(): Int {
        return R.layout.activity_group_list_user
    }

    private lateinit var adapter: GroupUserRemoveAdapter
    lateinit var dialogYq: CustomGroupYzDialog
    /**
     * 0 selects removal mode and 1 selects new-owner mode; it is read once in initView and also
     * handed to the adapter.
     */
    private var type = 0
    /**
     * Last page applied to the list: refresh resets it to 1, and load-more asks for page + 1, but
     * the increment itself only happens in getGroupUserInfo.
     */
    private var page = 1
    private var pageSize = 50
    private var groupId = ""
    /**
     * Selection as last reported by the adapter; it starts empty, so saving before any tap shows
     * the choose-members toast.
     */
    var listId:List<GroupUserListEntity.GroupUserItem> = arrayListOf()

    override fun initView(rootView: View){
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))

        // groupId must be read before the first reqGroupUserList call at the end of this method,
        // because every request sends it.
        if(intent.hasExtra("GROUPID")){
            groupId = intent.getStringExtra("GROUPID").toString()
        }

        if(intent.hasExtra("TYPEURI")){
            type = intent.getIntExtra("TYPEURI",0)
        }
        // New-owner mode hides the save button, since the choice is made by tapping a member.
        if(type==1){
            findViewById<TextView>(R.id.tvSave).visibility = View.GONE
            findViewById<TextView>(R.id.tvSetTitle).text = "选择新群主"
        }else{
            findViewById<TextView>(R.id.tvSetTitle).text = "选择成员"
            findViewById<TextView>(R.id.tvSave).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSave).text = "移除"
            findViewById<TextView>(R.id.tvSave).isEnabled = true
            findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
        }
        // The adapter gets this activity as its OnCheckClickListener, so selections arrive in
        // onOperate.
        adapter = GroupUserRemoveAdapter(this,this,type)
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            var uId = ""
            val builder = StringBuilder()
            // Joins the selected uids with commas; for example, uids 12 and 34 give "12,34". After
            // the loop uId holds the whole joined string, or stays empty when nothing is selected.
            for (i in listId.indices){
                uId = listId[i].uid
                if(i<listId.size -1){ //如果不是最後一個ID追加一個","
                    builder.append( "$uId,")
                    uId = builder.toString()
                }else{
                    builder.append(uId)
                    uId = builder.toString()
                }
            }
            Log.e("删除的用户id",uId)
            if(uId.isEmpty()){//判断是否有选择用户
                showToast("请选择成员")
                return@setOnClickListener
            }
            // Passes groupId in the uid slot and the joined ids in the name slot; in removal mode
            // the dialog's OK handler sends name to reqGroupRemonveUser.
            showDialogYqQr(groupId,uId)
        }

        findViewById<RecyclerView>(R.id.recyclerGroupUserList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerGroupUserList).adapter = adapter 
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).setOnRefreshListener { it ->
            page = 1
            (getPresenter()!! as GroupDetailPstImpl).reqGroupUserList(page, pageSize, false, groupId)
            // finishRefresh(1000) ends the refresh animation after a fixed delay rather than when
            // the response arrives.
            findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).setOnLoadMoreListener { it ->
            (getPresenter()!! as GroupDetailPstImpl).reqGroupUserList(page + 1, pageSize, true, groupId)
            findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).finishLoadMore(1000)
        }
        (getPresenter()!! as GroupDetailPstImpl).reqGroupUserList(page, pageSize, false, groupId)
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Left empty, so a failed request leaves the current list unchanged.
     */
    override fun onError() {

    }

    override fun getGroupDetail(data: GroupInfoEntity, groupId: String) {

    }

    override fun getGroupUserInfo(data: GroupUserListEntity, groupId: String, isMore: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNoGroupUserList).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).setEnableLoadMore(true)
        // A non-more result replaces the adapter data; an empty first page shows the empty-state
        // text and turns load-more off.
        if(!isMore){
            if(data.list.isEmpty()){//没用成员
                findViewById<TextView>(R.id.tvNoGroupUserList).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayout).setEnableLoadMore(false)
                return
            }
            for( i in data.list){
                // Removes the current user, matched against the USERID preference, so they cannot
                // select themselves. Breaking right after remove ends the loop before its iterator
                // advances over the changed list, and only the first match is removed.
                if(i.uid == SPStaticUtils.getString("USERID")){ //过滤自己
                    data.list.remove(i)
                    break
                }
            }
            // The cast requires data.list to be an ArrayList at runtime.
            adapter.setDatas(data.list as ArrayList<GroupUserListEntity.GroupUserItem>)
        }else{
            /*加载更多*/
            page++
            if(data.list.isNotEmpty()){
                // page has already been advanced at this point even for an empty page; an empty
                // result adds nothing and leaves load-more enabled.
                for (i in data.list){
                    if(i.uid == SPStaticUtils.getString("USERID")){
                        data.list.remove(i)
                        break
                    }
                }
                adapter.addDatas(data.list as ArrayList<GroupUserListEntity.GroupUserItem>)
            }
        }
    }

    override fun getUserInfo(data: SearchUserEntity, type: Int) {

    }

    override fun getGroupAddUser(data: AddGroupEntity) {

    }

    /**
     * Shows the outcome, then returns RESULT_OK and finishes even when status is false, so the
     * caller gets RESULT_OK either way.
     */
    override fun getGroupRemoveUser(data: AddGroupEntity) {
        if(data.status){
            showToast("移除成功")
        }else{
            showToast("移除失败")
        }
        setResult(RESULT_OK)
        finish()

    }

    override fun getGroupMdrUser(data: AddGroupEntity, status: String) {

    }

    override fun getGroupJsqUser(data: AddGroupEntity) {

    }

    override fun getGroupUpdte(data: AddGroupEntity, type: Int) {

    }

    override fun getGroupApplyList(data: GroupUserListEntity, groupId: String, isMore: Boolean) {

    }

    override fun getGroupApply(data: AddGroupEntity, groupId: String, flag: Int) {

    }

    /**
     * Same pattern as removal: RESULT_OK and finish follow both success and failure.
     */
    override fun getGroupChangeOwner(data: AddGroupEntity) {
        if(data.status){
            showToast("转让成功")
        }else{
            showToast("转让失败")
        }
        setResult(RESULT_OK)
        finish()
    }

    override fun getGroupQuit(data: AddGroupEntity) {

    }


    /**
     * In new-owner mode a single tap opens the confirm dialog with the tapped member's uid and
     * nickname. In removal mode the selection only switches the save button between blue and
     * enabled, or grey and disabled.
     */
    override fun onOperate(entity: GroupUserListEntity.GroupUserItem, holder: RecyclerView.ViewHolder, listId: List<GroupUserListEntity.GroupUserItem>) {
        this.listId = listId
        if(type==1){                                                //转让群主
            val uId = entity!!.uid
            showDialogYqQr(uId,entity.nickname)

        }else{
            if(listId.size>0){
                findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
                findViewById<TextView>(R.id.tvSave).isEnabled = true
            }else{
                findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_CCCCCC))
                findViewById<TextView>(R.id.tvSave).isEnabled = false
            }
        }
    }

    /**
     * 自定义提示弹窗
     */
    fun showDialogYqQr(uid:String, name:String) {
        // tips stays empty for any type other than 0 or 1.
        var tips = ""
        if(type == 0){//移除群聊
            tips = "确定将用户移除群聊？"
        }else if(type == 1){
            tips = "确定选择 " + name + " 为新群主，您将自动放弃群主身份。"
        }
        // A fresh dialog is built on every call and stored in dialogYq, which the listener below
        // dismisses.
        dialogYq = CustomGroupYzDialog(
            this, R.style.MyDialog, R.layout.qy_one_dialog,
                tips, "", 1)
        dialogYq.showChooseDialog(object : CustomGroupYzDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogYq.dismiss()
            }

            override fun onOkClick(message: String?) {
                // In type 0, name holds the comma-joined uids and the group id comes from the
                // field; in type 1, uid is the chosen member's uid.
                if(type==0){
                    (getPresenter()!! as GroupDetailPstImpl).reqGroupRemonveUser(groupId, name)

                }else if(type==1){
                    (getPresenter()!! as GroupDetailPstImpl).reqGroupChangeOwner(groupId, uid)
                }
                dialogYq.dismiss()
            }
        })
        dialogYq.show()
    }
}
