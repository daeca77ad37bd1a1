/*
 * Screen listing incoming friend requests, which it loads page by page through the presenter and
 * lets the user agree to or refuse. Pull-to-refresh reloads page 1 and replaces the list.
 * Load-more asks for the following page, and getFriendSq appends it. A tap on agree or refuse
 * stores that row's holder and item before the request goes out, so getClFriendRes knows which row
 * to update. An empty first page hides the list and shows the no-requests views instead.
 */
package com.example.imxchm.view

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.imxchm.R
import com.example.imxchm.api.widget.StickHeaderDecoration
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.FriendSqEntity
import com.example.imxchm.model.contract.FriendNewContract
import com.example.imxchm.presenter.FriendNewPstImpl
import com.example.imxchm.view.adapter.FriendNewAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_friendnew.*

class FriendNewActivity : BaseMvpActivity<FriendNewContract.FriendNewView, FriendNewPstImpl>(),
    FriendNewContract.FriendNewView, FriendNewAdapter.OnAgreeClickListener {
    private val adapter by lazy { FriendNewAdapter(this, this) }
    // Number of the last page shown; refresh sets it back to 1 before its request, and it grows
    // only in getFriendSq's append path.
    private var page = 1
    private var pageSize = 50
    // Holder and item are written by onAgree and read by getClFriendRes; both stay null until the
    // first agree or refuse tap.
    private var holder: FriendNewAdapter.ViewHolder? = null
    private var item: FriendSqEntity.FriendSqItem? = null
    private var decoration: StickHeaderDecoration? = null
    override fun getLayoutId() = R.layout.activity_friendnew
    override fun onError() {}
    override fun initView(rootView: View) {
        setAppBarView(relaRigTextTitle)
        tvSave.visibility = View.GONE
        tvSetTitle.text = "新的朋友"
        imgSetBack.setOnClickListener {
            // The back button returns RESULT_OK to the caller in every case.
            setResult(Activity.RESULT_OK)
            finish()
        }
        //列表
        recyclerNewFriend.layoutManager = LinearLayoutManager(this)
        recyclerNewFriend.adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                data as FriendSqEntity.FriendSqItem
                // A row with status 3 opens nothing; any other row opens FriendXchmInfoActivity
                // with its friend_uid as the USERID extra.
                if(data.status.toInt()!=3) {
                    startActivity(Intent(this@FriendNewActivity, FriendXchmInfoActivity::class.java).putExtra("USERID", data.friend_uid))
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {}
        })
        friendRefreshLayoutApply.setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        friendRefreshLayoutApply.setOnRefreshListener { //刷新
            page = 1
            presenter!!.reqGoodFriendSq(page, pageSize, false)
            // The indicator is closed after a fixed 1000 delay, whether or not the response has
            // arrived by then.
            friendRefreshLayoutApply.finishRefresh(1000)
        }
        friendRefreshLayoutApply.setOnLoadMoreListener { //加载更多
            // The next page is requested and its items are appended to the list; page advances
            // only when that page arrives.
            presenter!!.reqGoodFriendSq(page + 1, pageSize, true)
            friendRefreshLayoutApply.finishLoadMore(1000)
        }
        //获取申请列表
        presenter!!.reqGoodFriendSq(page, pageSize, false)
    }

    override fun onAgree(p: Int, data: FriendSqEntity.FriendSqItem, holder: FriendNewAdapter.ViewHolder) {
        // Only the last tapped row and its request are kept, so getClFriendRes updates whichever
        // row was tapped most recently.
        this.holder = holder
        this.item = data
        when (p) {
            // A p other than 1 or 2 sends no request but still replaces the stored holder and
            // item.
            1 -> presenter!!.reqClGoodFriendSq(data.friend_uid, 1) //同意
            2 -> presenter!!.reqClGoodFriendSq(data.friend_uid, 2) //拒绝
        }
    }

    // When isMore is true, the page is appended; otherwise, the list is replaced. Example: with
    // pages 1 and 2 shown, page is 2, load-more asks for 3, and page becomes 3 here only once that
    // reply arrives.
    override fun getFriendSq(data: FriendSqEntity, isMore: Boolean) {
        if (isMore) {
            page++
            adapter.addDatas(data.list as ArrayList<FriendSqEntity.FriendSqItem>)
        } else {
            // Only the first-page path checks for emptiness, so an empty load-more page appends
            // nothing and still advances page.
            if (data.list.isEmpty()) { //暂无新的朋友申请
                tvNewFriendTip.visibility = View.GONE
                ViewFriendTip.visibility = View.VISIBLE
                tvNoNewFriend.visibility = View.VISIBLE
                friendRefreshLayoutApply.visibility = View.GONE
            } else {
                tvNewFriendTip.visibility = View.VISIBLE
                ViewFriendTip.visibility = View.GONE
                tvNoNewFriend.visibility = View.GONE
                friendRefreshLayoutApply.visibility = View.VISIBLE
                adapter.setDatas(data.list as ArrayList<FriendSqEntity.FriendSqItem>)
            }
        }
    }

    override fun getClFriendRes(data: EmptyBoolEntity, status: Int) {
        if (data.status) {
            // For status 1 or 2, the stored row hides its buttons and shows the result text;
            // status 3 leaves the views alone. When data.status is false, nothing changes.
            when (status) {
                1 -> {
                    ToastUtil(this, "已添加").show()
                    holder!!.linAgreeOrRefuse!!.visibility = View.GONE
                    holder!!.tvState!!.visibility = View.VISIBLE
                    holder!!.tvState!!.text = "已添加"
                }
                2 -> {
                    ToastUtil(this, "已拒绝").show()
                    holder!!.linAgreeOrRefuse!!.visibility = View.GONE
                    holder!!.tvState!!.visibility = View.VISIBLE
                    holder!!.tvState!!.text = "已拒绝"
                }
                3 -> {}
            }
            // The request keeps its answer, so a row bound again shows it too.
            item!!.status = status.toString()
            // Rebinding every row keeps recycled views in line with the updated item, not only the
            // holder edited above.
            adapter.notifyDataSetChanged()
        }
    }


}
