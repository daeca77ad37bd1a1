/*
 * Shows a paged list of items below a header view that holds up to five name and count pairs and a
 * tips line. initView sets up the header, the refresh layout and the scroll listener, then sends
 * two presenter requests: reqBkNum for the header counts and reqBkJl for page 1. The answers come
 * back through getBknum and getBkList. The isMore flag tells getBkList whether to append a page
 * and advance page, or to replace the list and the header tips.
 */
package com.example.imxchm.view

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.Constant
import com.example.imxchm.R
import com.example.imxchm.model.bean.BkEntity
import com.example.imxchm.model.bean.BsNumEntity
import com.example.imxchm.model.contract.BkContract
import com.example.imxchm.presenter.BkPstImpl
import com.example.imxchm.view.adapter.BkAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_my_bk.*

class MyBkActivity : BaseMvpActivity<BkContract.BkView, BkPstImpl>(),
    BkContract.BkView, BkAdapter.OnMsgItemClickListener {
    // Inflated header kept so getBkList and getBknum can find its TextViews; it is set in
    // initView, so those callbacks depend on initView having run first.
    var viewHeader: View? = null

    // Running sum of every dy seen in onScrolled; for example, scrolls of 120 then 90 give 210,
    // which is at or past the 200 threshold.
    private var headHeight = 0

    private var isClickDetail = false

    // Created lazily on first use in initView, with the activity serving as both context and click
    // listener.
    private val adapter by lazy {
        BkAdapter(this, this)
    }

    // Number of the last page loaded, starting at 1; pull-to-refresh sets it back to 1, and each
    // load-more response increments it.
    private var page = 1
    private val pageSize = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_my_bk
    }

    override fun initView(rootView: View) {
        setAppBarView(relaRigTextTitle)
        tvSetTitle.text = "我的宝库"
        imgSetBack.setOnClickListener { finish() }
        recyclerBk.layoutManager = LinearLayoutManager(this)
        val mlayoutHeader: View = View.inflate(this, R.layout.activity_my_bk_head, null)
        adapter.setHeader(mlayoutHeader)
        viewHeader = mlayoutHeader
        recyclerBk.adapter = adapter
        bkRefreshLayout.setEnableScrollContentWhenLoaded(true)
        // Reloads the header counts and page 1, passing false so getBkList replaces the list
        // instead of appending to it.
        bkRefreshLayout.setOnRefreshListener {
            page = 1
            presenter!!.reqBkNum()
            presenter!!.reqBkJl(page, pageSize, false)
            // The refresh indicator closes after a fixed 1000 ms delay, whether or not the
            // responses have arrived.
            bkRefreshLayout.finishRefresh(1000)
        }
        bkRefreshLayout.setOnLoadMoreListener {
            // Requests the next page; page advances only when that page's response arrives.
            presenter!!.reqBkJl(page + 1, pageSize, true)
            bkRefreshLayout.finishLoadMore(1000)
        }
        tvBsSm.setOnClickListener {
            X5WebViewActivity.openH5(this, "${Constant.BASE_H5}/infos/gem-description")
        }
        // Title bar turns opaque once the list has scrolled past the header area
        recyclerBk.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    headHeight += dy
                    Log.e("lllll", "   " + headHeight.toString())
                    if (headHeight < 200) {
                        linearTitless.setBackgroundColor(Color.TRANSPARENT)
                    } else {
                        linearTitless.setBackgroundColor(Color.WHITE)
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            }
        )
        // First load on screen creation, using the same pair of requests as a pull-to-refresh.
        presenter!!.reqBkNum()
        presenter!!.reqBkJl(page, pageSize, false)
    }

    // Estimates scroll distance from the first visible row as row height times its position, plus
    // the header height, minus the row's top; height 100, position 3, header 300 and top -40 give
    // 640.
    private fun getscollyheight(hashead: Boolean, headerheight: Int): Int {
        val layoutmanager = recyclerBk.layoutManager as LinearLayoutManager
        val position = layoutmanager.findFirstVisibleItemPosition()
        val firstvisiablechildview = layoutmanager.findViewByPosition(position)
        val itemheight = firstvisiablechildview!!.height
        if (hashead) {
            return itemheight * position + headerheight - firstvisiablechildview.top
        } else {
            return itemheight * position - firstvisiablechildview.top
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onError() {
    }

    // Any response shows the list, hides the empty view and re-enables load-more; only an empty
    // first page turns load-more off again.
    override fun getBkList(data: BkEntity, isMore: Boolean) {
        bkRefreshLayout.visibility = View.VISIBLE
        noBk.visibility = View.GONE
        bkRefreshLayout.setEnableLoadMore(true)
        if (isMore) {
            // Incremented for every load-more response, including one whose list is empty.
            page++
            if (data.list.isNotEmpty()) {
                val list = data.list
                adapter.addDatas(list as ArrayList<BkEntity.BkItem>)
            }
        } else {
            // Only first-page responses update the header tips text.
            val tvJl = viewHeader!!.findViewById<TextView>(R.id.tv_bk_jl)
            tvJl.text = data.tips

            // An empty first page clears the adapter and shows the empty view.
            if (data.list.isEmpty()) {
                noBk.visibility = View.VISIBLE
                adapter.setDatas(ArrayList<BkEntity.BkItem>())
                bkRefreshLayout.setEnableLoadMore(false)
                return
            } else {
                val list = data.list
                adapter.setDatas(list as ArrayList<BkEntity.BkItem>)
            }
        }
    }

    // Fills header slots 0 to 4 in list order; entries past index 4 match no branch and are
    // ignored, and slots beyond a shorter list keep their old text.
    override fun getBknum(data: BsNumEntity) {
        if (data.list.isEmpty()) return

        for (i in 0 until data.list.size) {
            when (i) {
                0 -> {
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_num).text = data.list[i].total_num
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_name).text = data.list[i].name
                }
                1 -> {
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_num1).text = data.list[i].total_num
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_name1).text = data.list[i].name
                }
                2 -> {
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_num2).text = data.list[i].total_num
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_name2).text = data.list[i].name
                }
                3 -> {
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_num3).text = data.list[i].total_num
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_name3).text = data.list[i].name
                }
                4 -> {
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_num4).text = data.list[i].total_num
                    viewHeader!!.findViewById<TextView>(R.id.tv_bs_name4).text = data.list[i].name
                }
            }
        }
    }

    // Item callback from the adapter; it does nothing here.
    override fun onRead(holder: BkAdapter.ViewHolder, data: BkEntity.BkItem) {}
}
