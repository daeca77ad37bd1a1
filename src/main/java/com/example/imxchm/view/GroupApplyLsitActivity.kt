/*
 * Shows a group's join requests in a paged, pull-to-refresh list and lets the user agree to or
 * refuse each one. initView reads the group id from the intent, wires the list and refresh layout,
 * and asks the presenter for page 1; getGroupApplyList then fills or extends the adapter from each
 * reply. A tap on agree or refuse goes through onOperate, which stores the tapped row and its
 * request before calling reqGroupApply, and getGroupApply reads that stored pair, so each reply
 * depends on an earlier onOperate call. Name or avatar taps fetch the user, and getUserInfo opens
 * their profile screen.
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
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.example.imxchm.model.contract.GroupDetailContract
import com.example.imxchm.presenter.GroupDetailPstImpl
import com.example.imxchm.view.adapter.GroupApplyListAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

/**
 * Serves as the presenter's view and the adapter's row listener; of the view callbacks, only
 * getUserInfo, getGroupApplyList and getGroupApply do any work, and the rest are empty.
 */
class GroupApplyLsitActivity: BaseMvpActivity<GroupDetailContract.GroupDetailView, GroupDetailPstImpl>(), GroupDetailContract.GroupDetailView, View.OnClickListener,
    GroupApplyListAdapter.OnCheckClickListener {


    /**
     * Created on first use, which is in initView, with this activity passed for both constructor
     * arguments.
     */
    private val adapter by lazy { GroupApplyListAdapter(this, this) }
    /**
     * The last row whose agree or refuse was tapped, and its request. getGroupApply updates both
     * when a reply arrives, so a later bind of the request shows its new state.
     */
    var holder: GroupApplyListAdapter.ViewHolder? = null
    private var item: GroupUserListEntity.GroupUserItem? = null
    /**
     * One-based number of the last page shown: a refresh resets it to 1, and a load-more raises it
     * only when the new page has rows.
     */
    private var page =1
    private var pageSize = 50
    /**
     * Stays empty when the intent has no GROUPID extra, and every presenter request then sends
     * that empty id.
     */
    private var groupId=""

    override fun getLayoutId(): Int {
        return R.layout.activity_group_apply
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvSetTitle).text = "申请列表"
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener { finish() }
        if (intent.hasExtra("GROUPID")) {
            this.groupId = intent.getStringExtra("GROUPID").toString()
        }
        findViewById<RecyclerView>(R.id.recyclerGroupUserListApply).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerGroupUserListApply).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).setOnRefreshListener(OnRefreshListener {
            page = 1
            // The false flag makes the reply replace the list instead of appending to it.
            presenter!!.reqGroupApplyList(groupId, page, pageSize, false)
            // Closes the refresh header on a fixed one-second delay, whether or not the reply has
            // arrived.
            findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).finishRefresh(1000)
        })
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).setOnLoadMoreListener(OnLoadMoreListener {
            // The next page is requested; page advances only when that page arrives with rows.
            presenter!!.reqGroupApplyList(groupId, page + 1, pageSize, true)
            findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).finishLoadMore(1000)
        })
        // Initial load of page 1, done once the refresh listeners are in place.
        presenter!!.reqGroupApplyList(groupId, page, pageSize, false)
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onError() {
    }

    override fun getGroupDetail(data: GroupInfoEntity, groupId: String) {
    }

    override fun getGroupUserInfo(data: GroupUserListEntity, groupId: String, isMore: Boolean) {
    }

    override fun getUserInfo(data: SearchUserEntity, type: Int) {
        // The type argument is ignored; every user-info reply opens the profile for
        // data.user_info.user_id.
        startActivity(Intent(this, FriendXchmInfoActivity::class.java).putExtra("USERID", data.user_info.user_id))
    }

    override fun getGroupAddUser(data: AddGroupEntity) {
    }

    override fun getGroupRemoveUser(data: AddGroupEntity) {
    }

    override fun getGroupMdrUser(data: AddGroupEntity, status: String) {
    }

    override fun getGroupJsqUser(data: AddGroupEntity) {
    }

    override fun getGroupUpdte(data: AddGroupEntity, type: Int) {
    }

    override fun getGroupApplyList(data: GroupUserListEntity, groupId: String, isMore: Boolean) {
        // Each reply first shows the list, hides the empty text and turns load-more back on; the
        // empty-first-page branch below undoes this.
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNoGroupUserListApply).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).setEnableLoadMore(true)
        // If an appended page is empty, the list and page stay unchanged, so the next load-more
        // asks for the same page number again.
        if (isMore) {
            if (data.list.isNotEmpty()) {
                adapter.addDatas(data.list as ArrayList<GroupUserListEntity.GroupUserItem>)
                page += 1
            }
        } else {
            // An empty first page clears the adapter and shows the empty-state views.
            if (data.list.isEmpty()) {
                adapter.setDatas(ArrayList())
                findViewById<View>(R.id.ViewFriendTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                findViewById<TextView>(R.id.tvNoGroupUserListApply).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.groUserRefreshLayoutApply).setEnableLoadMore(false)
            } else {
                findViewById<View>(R.id.ViewFriendTip).visibility = View.GONE
                findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                adapter.setDatas(data.list as ArrayList<GroupUserListEntity.GroupUserItem>)
            }
        }
    }

    override fun getGroupApply(data: AddGroupEntity, groupId: String, status: Int) {
        if (data.status) {
            // Status 1 means agreed and 2 means refused, matching the flags that onOperate passes
            // on; the row shown for the last tapped request hides its buttons and shows the result
            // text.
            when (status) {
                1 -> {
                    ToastUtil(this, "已同意").show()
                    holder!!.linAgreeOrRefuse!!.visibility = View.GONE
                    holder!!.tvStateGro!!.visibility = View.VISIBLE
                    holder!!.tvStateGro!!.text = "已同意"
                }

                2 -> {
                    ToastUtil(this, "已拒绝").show()
                    holder!!.linAgreeOrRefuse!!.visibility = View.GONE
                    holder!!.tvStateGro!!.visibility = View.VISIBLE
                    holder!!.tvStateGro!!.text = "已拒绝"
                }

            }
            // Saves the status as a string on the stored request, and notifyDataSetChanged rebinds
            // every row so the change persists when rows are recycled.
            item!!.status = status.toString()
            adapter.notifyDataSetChanged()
            // Posts the group id on the GROUPSX channel so that observers elsewhere can react to
            // the changed request.
            LiveEventBus.get<String>("GROUPSX").post(groupId)
        } else {
            // On failure only a toast appears, and the row and request keep their old state.
            showToast("失败")
        }
    }

    override fun getGroupChangeOwner(data: AddGroupEntity) {
    }

    override fun getGroupQuit(data: AddGroupEntity) {
    }

    /**
     * Only flags 1 and 2 send a request. The holder and item are stored even when the flag is ignored.
     */
    override fun onOperate(entity: GroupUserListEntity.GroupUserItem, holder: GroupApplyListAdapter.ViewHolder, flag: Int) {
        this.holder = holder
        this.item = entity
        when(flag){
            1 -> presenter!!.reqGroupApply(groupId, entity!!.id, 1)
            2 -> presenter!!.reqGroupApply(groupId, entity!!.id, 2)
        }
    }

    override fun onOperateName(entity: GroupUserListEntity.GroupUserItem, holder: GroupApplyListAdapter.ViewHolder) {
        // Name and avatar taps send the same request with an empty first argument, and the reply
        // arrives in getUserInfo.
        presenter!!.reqUserInfo("", entity!!.uid)
    }

    override fun onOperateHeader(entity: GroupUserListEntity.GroupUserItem, holder: GroupApplyListAdapter.ViewHolder) {
        presenter!!.reqUserInfo("", entity!!.uid)
    }

}
