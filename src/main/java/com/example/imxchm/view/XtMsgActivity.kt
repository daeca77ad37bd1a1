/*
 * Lists system notifications in pages of 20 through the presenter: pull-to-refresh reloads page 1,
 * and load-more asks for the next page. Results come back in getXtMsgList, where isMore decides
 * whether they are appended or replace the list. page holds the last page actually loaded, because
 * only getXtMsgList advances it. Mark-all-read and returning from a detail page both reset to page
 * 1 and reload. Tapping an item opens its detail page in X5WebViewActivity.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.Constant
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyStatuIntEntity
import com.example.imxchm.model.bean.XtMsgEntity
import com.example.imxchm.model.contract.XtMsgContract
import com.example.imxchm.presenter.XtMsgPstImpl
import com.example.imxchm.view.adapter.XtMsgAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class XtMsgActivity : BaseMvpActivity<XtMsgContract.XtMsgView, XtMsgPstImpl>(),
    XtMsgContract.XtMsgView, XtMsgAdapter.OnMsgItemClickListener {

    /**
     * Set in onRead and consumed in onResume, so the list reloads only when coming back from a
     * detail page.
     */
    private var isClickDetail : Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_xtmsg
    private val adapter by lazy { XtMsgAdapter(this,this) }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<LinearLayout>(R.id.linearTitle).background=resources.getDrawable(R.color.color_F5F5F5)
        findViewById<RelativeLayout>(R.id.relaRigTextTitle).background=resources.getDrawable(R.color.color_F5F5F5)
        findViewById<TextView>(R.id.tvSave).text="全部已读"
        findViewById<TextView>(R.id.tvSetTitle).text="系统通知"
        findViewById<TextView>(R.id.tvSave).isEnabled=true
        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_555555))

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener { finish() }
        // The result arrives in getReadAllMsg.
        findViewById<TextView>(R.id.tvSave).setOnClickListener { presenter!!.reqReadAllMsgs()
        }

        findViewById<RecyclerView>(R.id.recyclerXtMsg).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerXtMsg).adapter=adapter

        findViewById<SmartRefreshLayout>(R.id.xtMsgRefreshLayout).setEnableScrollContentWhenLoaded(true)
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.xtMsgRefreshLayout).setOnRefreshListener {
            // Reset before the request so the response replaces the list instead of appending to
            // it.
            page = 1
            presenter!!.reqXtMsgList(page,pageSize,false)
            // Closes the header after 1000 ms whether or not the response has arrived.
            findViewById<SmartRefreshLayout>(R.id.xtMsgRefreshLayout).finishRefresh(1000)
        }
        // page is not changed here. With page 3 this requests page 4, and page becomes 4 only when
        // getXtMsgList receives the result.
        findViewById<SmartRefreshLayout>(R.id.xtMsgRefreshLayout).setOnLoadMoreListener {
            //上拉加载更多
            presenter!!.reqXtMsgList(page + 1, pageSize, true)
            findViewById<SmartRefreshLayout>(R.id.xtMsgRefreshLayout).finishLoadMore(1000)
        }

    // First load: page 1 in replace mode.
    presenter!!.reqXtMsgList(page,pageSize,false)
    }

    override fun onResume() {
        super.onResume()
        // Other resumes keep the current list and scroll position untouched.
        if (isClickDetail){
            isClickDetail = false
            page = 1
            presenter!!.reqXtMsgList(page, pageSize, false)
        }
    }

    override fun onError() {

    }

    override fun getXtMsgList(data: XtMsgEntity, isMore: Boolean) {
        // Visibility is reset first, so a non-empty load after an empty one brings the list back.
        findViewById<SmartRefreshLayout>(R.id.xtMsgRefreshLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.noTz).visibility = View.GONE
        if (isMore){
            // Advances even if the returned page is empty.
            page += 1
            adapter.addDatas(data.list as ArrayList<XtMsgEntity.XtMsgItem>)
        }else{
            // Only a non-append load with no items shows the noTz message in place of the list.
            if (data.list.isEmpty()){
                findViewById<SmartRefreshLayout>(R.id.xtMsgRefreshLayout).visibility = View.GONE
                findViewById<TextView>(R.id.noTz).visibility = View.VISIBLE
            }else{
                adapter.setDatas(data.list as ArrayList<XtMsgEntity.XtMsgItem>)
            }
        }
    }

    override fun getReadAllMsg(data: EmptyStatuIntEntity) {
        // Only status 1 reloads from page 1; any other status leaves the list as it is.
        when (data.status) {
            1 -> {
                page = 1
                presenter!!.reqXtMsgList(page,pageSize,false)
            }
            else -> {

            }
        }
    }

    override fun onRead(holder: XtMsgAdapter.ViewHolder, data: XtMsgEntity.XtMsgItem) {
        isClickDetail = true
        // The URL is BASE_H5 + "/message/detail" with the stored token, the item's message_id and
        // its notice_id as query parameters.
        X5WebViewActivity.openH5(
            this,
            "${Constant.BASE_H5}/message/detail?token=" + SPStaticUtils.getString(
                "TOKEN",""
            )+"&message_id=" + data.message_id +"&notice_id=" + data.notice_id
        )
    }


    /**
     * Starts at 1 and is shared by refresh, load-more and the reloads in onResume and
     * getReadAllMsg.
     */
    private var page = 1
    private val pageSize = 20
}
