/*
 * Shows a group's members in a paged list and lets the current user act on one member. initView
 * reads the group id, role type and owner flag from the intent, wires the adapter and the refresh
 * layout, and asks the presenter for page 1. The presenter answers through the GroupDetailView
 * callbacks, mainly getGroupUserInfo, which either replaces or appends rows. The adapter's action
 * callback opens a confirm dialog whose OK button removes the member or hands over ownership,
 * depending on type, and a removal reloads from page 1. A plain row tap fetches that user's info,
 * and getUserInfo then opens the profile screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomGroupYzDialog
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.example.imxchm.model.contract.GroupDetailContract
import com.example.imxchm.presenter.GroupDetailPstImpl
import com.example.imxchm.view.adapter.GroupUserListAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class GroupUserListActivity: BaseMvpActivity<GroupDetailContract.GroupDetailView,GroupDetailPstImpl>(),
    GroupDetailContract.GroupDetailView, View.OnClickListener {
    /**
     * Created in initView; getGroupUserInfo fills it with setDatas for a first page and addDatas
     * for later pages.
     */
    private lateinit var adapter: GroupUserListAdapter
    /**
     * Must be read from the intent before the adapter is built, because the adapter receives it
     * only at construction; stays false when the ISGROUPZ extra is absent.
     */
    private var isGroupZ = false
    /**
     * Replaced on every showDialogYqQr call, so the button listeners always dismiss the most
     * recently built dialog.
     */
    lateinit var dialogYq: CustomGroupYzDialog
    /**
     * Chooses both the dialog text and the OK action: 0 removes the member and 1 transfers group
     * ownership; any other value gives empty text and no action.
     */
    private var type = 0// 0:管理员操作时展示 1:群主操作时展示
    override fun getLayoutId(): Int {
        return R.layout.activity_group_list_user
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvSetTitle).setText("成员列表")
        // When an extra is missing, the defaults stay in place: type 0, empty group ids and
        // isGroupZ false.
        if (intent!!.hasExtra("TYPEURI")) {
            type = intent.getIntExtra("TYPEURI", 0)
        }
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            // Returns RESULT_OK whether or not a member was changed.
            setResult(RESULT_OK)
            finish()
        }
        if (intent!!.hasExtra("GROUPID")) {
            groupId = intent.getStringExtra("GROUPID").toString()
        }
        if (intent!!.hasExtra("GROUPIDZJ")) {
            groupIdZj = intent.getStringExtra("GROUPIDZJ").toString()
        }
        if (intent.hasExtra("ISGROUPZ")) {
            isGroupZ = intent.getBooleanExtra("ISGROUPZ",false)
        }
        // The lambda receives the member the adapter acts on. Its uid reaches showDialogYqQr as
        // name, which is the id later sent to the presenter, and its nickname appears only in the
        // removal text.
        adapter = GroupUserListAdapter(this@GroupUserListActivity,isGroupZ){
            showDialogYqQr(groupId,it.uid,it.nickname)
        }
        findViewById<RecyclerView>(R.id.recyclerGroupUserList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerGroupUserList).adapter = adapter
        findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).setOnRefreshListener {
            // Pull to refresh restarts at page 1 with isMore false, so the reply replaces the
            // whole list.
            page = 1
            presenter!!.reqGroupUserList(page,pageSize,false,groupId)
            // Closes the header after 1000 ms, whether or not the reply has arrived.
            findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).setOnLoadMoreListener {
            // The next page is requested. isMore true makes getGroupUserInfo append that
            // page and only then move the page number up.
            presenter!!.reqGroupUserList(page + 1,pageSize,true,groupId)
            findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).finishLoadMore(1000)
        }
        //初始化群成员
        presenter!!.reqGroupUserList(page,pageSize,false,groupId)
        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                val groupEntity: GroupUserListEntity.GroupUserItem = data as GroupUserListEntity.GroupUserItem
                // The reply to this request arrives in getUserInfo.
                presenter!!.reqUserInfo("",groupEntity.uid,1,groupId)
            }
            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
    }
    /**
     * Holds the page number of the last list reply that was applied. With page 1 loaded, load more
     * requests page 2 and its reply moves this to 2, so the next request asks for page 3.
     */
    private var page = 1
    private var pageSize = 20
    private var groupId = ""
    private var groupIdZj = ""
    override fun onError() {

    }
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

        }
    }
    override fun getGroupDetail(data: GroupInfoEntity, groupId: String) {
    }
    /**
     * Handles both first-page and later-page replies; isMore says which. Every reply first shows
     * the list, hides the empty label and turns load more back on.
     */
    override fun getGroupUserInfo(data: GroupUserListEntity, groupId: String, isMore: Boolean) {
        findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNoGroupUserList).visibility = View.GONE
        findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).setEnableLoadMore(true)
        if (isMore) {
            // The page number moves up even when the returned page is empty; in that case the rows
            // stay as they were.
            page += 1
            if (data.list!!.isNotEmpty()) {
                adapter.addDatas(data.list as ArrayList<GroupUserListEntity.GroupUserItem>)
            }
        } else {
            // An empty first page clears the rows, shows the empty label and turns load more off
            // until a later reply turns it back on.
            if (data.list!!.isEmpty()) {
                adapter.setDatas(data.list as ArrayList<GroupUserListEntity.GroupUserItem>)
                findViewById<TextView>(R.id.tvNoGroupUserList).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout?>(R.id.groUserRefreshLayout).setEnableLoadMore(false)
            } else {
                adapter!!.setDatas(data.list as ArrayList<GroupUserListEntity.GroupUserItem>)
            }
        }
    }
    override fun getGroupAddUser(data: AddGroupEntity) {
    }
    override fun getGroupRemoveUser(data: AddGroupEntity) {
        // On success, screens listening on FLUSHCOMTLIST are told to reload, and this list reloads
        // from page 1 so the removed member drops out.
        if (data.status!!) {
            showToast("该用户已移出共同体")
            LiveEventBus.get<Int>("FLUSHCOMTLIST").post(1)
            page = 1
            presenter!!.reqGroupUserList(page,pageSize,false,groupId)
        } else {
            showToast("移除失败")
        }
    }

    override fun getGroupMdrUser(data: AddGroupEntity, status: String) {
    }
    override fun getGroupJsqUser(data: AddGroupEntity) {

    }
    override fun getGroupUpdte(data: AddGroupEntity, type: Int) {

    }
    override fun getGroupApplyList(data: GroupUserListEntity, groupId: String, isMore: Boolean) {
    }
    override fun getGroupApply(data: AddGroupEntity, groupId: String, status: Int) {
    }
    override fun getGroupChangeOwner(data: AddGroupEntity) {
    }
    override fun getGroupQuit(data: AddGroupEntity) {

    }

    /**
     * Builds and shows a confirm dialog for one member. On OK, the presenter is called with
     * groupId and name and the dialog closes; Cancel only closes it.
     */
    fun showDialogYqQr(
        uid: String,
        name: String,
        nickName: String
    ) {
        var tips = ""
        val type = this.type
        if (type == 0) {
            tips = "是否确认移除“$nickName”"
        } else if (type == 1) {
            tips = "确定选择 $name 为新群主，您将自动放弃群主身份。"
        }
        dialogYq = CustomGroupYzDialog(
            this@GroupUserListActivity,
            
            R.style.MyDialog,
            R.layout.qy_one_dialog,
            tips,
            "",
            1
        )
        dialogYq.showChooseDialog(object : CustomGroupYzDialog.OnBtnClickListener
        {

            override fun onCancelClick() {
                dialogYq.dismiss()
            }

            override fun onOkClick(message: String?) {
                // Reads the field at click time rather than the local copy taken when the dialog
                // was built.
                when (this@GroupUserListActivity.type) {
                    0 -> {
                        presenter!!.reqGroupRemonveUser(groupId, name)
                    }
                    1 -> {
                        presenter!!.reqGroupChangeOwner(groupId, name)
                    }
                }
                dialogYq.dismiss()
            }

        })
        dialogYq.show()
    }
    /**
     * Both branches start the profile screen with the same USERID extra, whatever is_friend holds.
     */
    override fun getUserInfo(data: SearchUserEntity, type: Int) {
        if (data.is_friend == "0") {
            startActivity(
                Intent(this@GroupUserListActivity, FriendXchmInfoActivity::class.java)
                    .putExtra("USERID", data.user_info.user_id)
            )
        } else {
            startActivity(
                Intent(this@GroupUserListActivity, FriendXchmInfoActivity::class.java)
                    .putExtra("USERID", data.user_info.user_id)
            )
        }
    }
}
