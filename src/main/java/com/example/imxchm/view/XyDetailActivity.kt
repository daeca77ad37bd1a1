/*
 * Horizontal one-card-at-a-time pager over items loaded in pages of 20 for the WISHID extra,
 * appending the next page when the last card is reached. Taps from the adapter either send a like
 * or unlike request, remembered per view holder until the reply updates the item, or request the
 * author's profile, which opens FriendInfoActivity.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.example.imxchm.api.utils.setOnLastPageListener
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.XyDetailEntity
import com.example.imxchm.model.contract.XyDetailContract
import com.example.imxchm.presenter.XyDetailPstImpl
import com.example.imxchm.view.adapter.ViewPagerAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 心愿详情：从点开的心愿起左右翻看心愿，点赞，点头像看资料。WISHID 为点开的心愿
 */
class XyDetailActivity : BaseMvpActivity<XyDetailContract.XyDetailView, XyDetailPstImpl>(),
    XyDetailContract.XyDetailView, ViewPagerAdapter.OnDetailZanClickListener {
    private val adapter by lazy { ViewPagerAdapter(this, this) }
    /**
     * Last page loaded; the first load is page 1 and replaces the list.
     */
    private var page = 1
    /**
     * Cleared on every reply and in operate, so a finished or failed request does not block later
     * ones.
     */
    private var loading = false // 下一页已在路上
    /**
     * Keyed by holder because the reply carries only the holder; it maps back to the item that was
     * tapped even if the holder is rebound.
     */
    private val pendingZan = mutableMapOf<ViewPagerAdapter.ViewHolder, XyDetailEntity.DetailItem>() // 点赞请求对应的心愿

    override fun getLayoutId() = R.layout.activity_xydetail

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "心愿详情"
        findViewById<View>(R.id.imgSetBack).setOnClickListener { finish() }
        val recycler = findViewById<RecyclerView>(R.id.recyclerDetail)
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Snaps so each swipe lands on exactly one card.
        PagerSnapHelper().attachToRecyclerView(recycler)
        recycler.adapter = adapter
        // 翻到最后一张时取下一页接在后面
        recycler.setOnLastPageListener { if (!loading) { loading = true; presenter!!.reqXyDetailInfo(intent.getStringExtra("WISHID")!!, 1, page + 1, 20, true) } }
        presenter!!.reqXyDetailInfo(intent.getStringExtra("WISHID")!!, 1, 1, 20, false)
    }

    override fun getXyDetail(data: XyDetailEntity.DetailItem) {
    }

    override fun getXyDetailInfo(data: XyDetailEntity, isMore: Boolean) {
        loading = false
        // A first load replaces the list even when empty.
        if (!isMore) {
            adapter.setDatas(data.list)
        } else if (data.list.isNotEmpty()) {
            // page advances only when the server returns items, so an empty page is asked for
            // again on the next reach of the end.
            page++
            adapter.addDatas(data.list)
        }
    }

    override fun getUserInfo(data: SearchUserEntity) {
        startActivity(Intent(this, FriendInfoActivity::class.java).putExtra("UID", data.user_info.user_id))
    }

    override fun getZanClickRes(data: EmptyBoolEntity, isClickZan: Boolean, holder: ViewPagerAdapter.ViewHolder) {
        // A reply for a holder with no pending entry is ignored.
        val item = pendingZan.remove(holder) ?: return
        item.is_like = isClickZan
        // The count is kept as text: "12" becomes "13" on like and "11" on unlike.
        item.count = (item.count.toInt() + if (isClickZan) 1 else -1).toString()
        // Found by identity since the list may have been reloaded; if the item is gone, nothing is
        // refreshed.
        val index = adapter.datas.indexOfFirst { it === item }
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    override fun onZanOperate(flag: Int, goodItem: XyDetailEntity.DetailItem, position: Int, isLike: Boolean,
                              holder: ViewPagerAdapter.ViewHolder) {
        // flag 1 is a like tap; any other flag requests the author's profile.
        if (flag == 1) {
            pendingZan[holder] = goodItem
            // A liked item sends 0 and false as the new state, an unliked one 1 and true; the
            // state comes back in getZanClickRes.
            presenter!!.reqZanClick(goodItem.wish_id, if (isLike) 0 else 1, !isLike, holder)
        }
        else presenter!!.reqUserInfo("", goodItem.uid)
    }

    override fun operate(status: Int) {
        super.operate(status)
        // Also clears loading so a failed page request can be retried.
        loading = false
    }

    override fun onError() {
    }
}
