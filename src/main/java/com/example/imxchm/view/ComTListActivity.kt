/*
 * Lists items page by page, pageSize at a time, through ComTListPstImpl and shows them in a
 * RecyclerView via ComTAdapter. Pull-to-refresh and a FLUSHCOMTLIST value of 1 both reset page to
 * 1 and replace the list, while load-more asks for the next page and appends it. getComTList is
 * the single callback for both paths, and the isMore flag passed with each request tells it
 * whether to append or to replace the contents and toggle the empty view. Taps in the adapter open
 * the detail screen, the owner's profile or, for some statuses, a group chat.
 */
package com.example.imxchm.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.model.bean.ComTEntity
import com.example.imxchm.model.contract.ComTListContract
import com.example.imxchm.presenter.ComTListPstImpl
import com.example.imxchm.view.adapter.ComTAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

import io.rong.imkit.RongIM

class ComTListActivity : BaseMvpActivity<ComTListContract.ComTListView, ComTListPstImpl>(), ComTListContract.ComTListView {
    /**
     * Number of the last page shown; it is reset to 1 on refresh and increased only in getComTList
     * for appended pages.
     */
    private var page = 1
    private val pageSize = 20
    var myNearAdapter: ComTAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_comtlist
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaOut))
        LiveEventBus.get("FLUSHCOMTLIST", Int::class.java)
            .observe(this) {
                if (it == 1) {
                    page = 1
                    presenter?.reqComTList(page, pageSize, false)
                }
            }
        // The callback receives an action code and the tapped item: 1 opens the detail screen with
        // the item's id, 2 opens the owner's profile with owner_id, 5 chooses by status, and any
        // other code is ignored.
        myNearAdapter =
            ComTAdapter(this@ComTListActivity, 5) { i: Int, data: ComTEntity.ComTItem ->
                when (i) {
                    //查看详情
                    1 -> {
                        startActivity(Intent(this@ComTListActivity, ComTDetailActivity::class.java).putExtra("ID", data.id))
                    }

                    2 -> startActivity(
                        Intent(
                            this@ComTListActivity,
                            FriendXchmInfoActivity::class.java
                        ).putExtra("USERID", data.owner_id)
                    )

                    5 -> {
                        when {
                            // Status 2 or 3 goes straight to the group chat after caching its name
                            // and picture; any other status opens the detail screen, where joining
                            // can be requested.
                            data.status == 2 || data.status == 3 -> {
                                val groupName = data.name
                                val groupid = data.id
                                val groupPic = data.picture
                                IMManager.getInstance()
                                    .updateGroupInfoCache(groupid, groupName, Uri.parse(groupPic))
                                RongIM.getInstance()
                                    .startGroupChat(this@ComTListActivity, groupid, groupName)
                            }

                            else -> {
                                startActivity(Intent(this@ComTListActivity, ComTDetailActivity::class.java).putExtra("ID", data.id))
                            }

                        }

                    }

                    else -> {}
                }
            }
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this@ComTListActivity)
        findViewById<RecyclerView>(R.id.recycler).adapter = myNearAdapter
        // Initial load of page 1 in replace mode.
        presenter?.reqComTList( page, pageSize, false)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            presenter?.reqComTList(page, pageSize, false)
            // The spinner stops after a fixed 1000 ms delay, whether or not the response has
            // arrived.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The next page is requested; page advances only when that page arrives.
            presenter?.reqComTList(page + 1, pageSize, true)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000)
        }
        findViewById<RelativeLayout>(R.id.search).setOnClickListener {
            startActivity(Intent(this@ComTListActivity, SearchComTActivity::class.java))
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }

    override fun onError() {
    }

    override fun getComTList(data: ComTEntity, isMore: Boolean) {
        if (isMore) {
            // page advances by one per appended response whatever its size, e.g. from 1 to 2 when
            // the second page arrives.
            page++
            myNearAdapter?.addDatas(data!!.list as ArrayList<ComTEntity.ComTItem>)
        } else {
            // In replace mode an empty first page hides the whole refresh layout and shows noTz,
            // so pull-to-refresh cannot be reached while the layout is hidden.
            if (data!!.list.isEmpty()) {
                findViewById<TextView>(R.id.noTz).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.noTz).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                myNearAdapter?.setDatas(data.list as ArrayList<ComTEntity.ComTItem>)
            }
        }
    }
}
