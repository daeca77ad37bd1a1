/*
 * Shows a paged list for the UID passed in the intent, with pull-to-refresh, load-more and like
 * toggling through the presenter. Presenter results come back to getUserXyList, which replaces or
 * appends rows. Page advances only when appended data arrives. onClickZan saves the clicked row's
 * count and position in curZanNum and curPos before the request. getZanClickRes reads those fields
 * to update that row, so a second click before the first reply overwrites them.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.UserXyEntity
import com.example.imxchm.model.contract.UserXyContract
import com.example.imxchm.presenter.UserXyPstImpl
import com.example.imxchm.view.adapter.UserXyAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class UserXyActivity : BaseMvpActivity<UserXyContract.UserXyView ,UserXyPstImpl >(),UserXyContract.UserXyView ,
    UserXyAdapter.OnZanItemClickListener {

    /**
     * Every request passes uid!!, so it throws NullPointerException if the UID extra was absent.
     */
    private var uid: String?= null
    private val mAdapter by lazy { UserXyAdapter(this,this) }
    /**
     * Holds the last page loaded, starting at 1; count is the page size sent with every request.
     */
    private var page:Int = 1
    private var count:Int = 20
    /**
     * Set by onClickZan and read by getZanClickRes, so both fields describe the most recent click.
     */
    private var curZanNum:String?=null
    private var curPos:Int = 0

    override fun getLayoutId(): Int = R.layout.activity_userxy

    override fun initView(rootView: View) {
        val layoutParam = findViewById<RelativeLayout>(R.id.relaRigTextTitle)
        setAppBarView(layoutParam)
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvSetTitle).text = "星语心愿"

        if (intent.hasExtra("UID")){
            uid = intent.getStringExtra("UID")
        }
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycleruserXy).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycleruserXy).adapter = mAdapter

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.userXyRefreshLayout).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.userXyRefreshLayout).setOnRefreshListener {
            page = 1
            presenter!!.reqUserXyList(uid!!,page,count,false)
            // Ends the refresh animation after 1000 ms, whether or not the response has arrived.
            findViewById<SmartRefreshLayout>(R.id.userXyRefreshLayout).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.userXyRefreshLayout).setOnLoadMoreListener {
            // Asks for the next page; isMore = true appends the results and advances page.
            presenter!!.reqUserXyList(uid!!,page + 1,count,true)
            findViewById<SmartRefreshLayout>(R.id.userXyRefreshLayout).finishLoadMore(1000)
        }
        // The first load asks for page 1 with isMore false, so the adapter's rows are replaced.
        presenter!!.reqUserXyList(uid!!,page,count,false)
    }

    override fun onError() {

    }

    override fun getUserXyList(data: UserXyEntity, isMore: Boolean) {
        if (isMore){
            // With page 1, a load-more asks for page 2, and page becomes 2 only once those rows
            // arrive.
            page++
            mAdapter.addDatas(data.list as ArrayList<UserXyEntity.XyItem>)
        }else{
            mAdapter.setDatas(data.list as ArrayList<UserXyEntity.XyItem>)
        }
    }

    override fun getZanClickRes(data: EmptyBoolEntity, isClickZan: Boolean) {
        // Rows change only when the server reports success.
        if (data.status){
            // Counts containing "+" are left as they are, and only values below 99 are raised;
            // an unlike always lowers the count. For example, "98" liked becomes "99", while "99"
            // liked stays "99".
            curZanNum!!.let {
                if (!it.contains("+")){
                    if (it.toInt() < 99 || !isClickZan){
                        curZanNum = if (isClickZan){
                            (it.toInt()+1).toString()
                        }else{
                            (it.toInt()-1).toString()
                        }
                    }
                }
            }
            // Writes into the row saved at click time, and notifyItemChanged redraws just that
            // row.
            mAdapter.datas!![curPos].count = curZanNum!!
            mAdapter.datas!![curPos].is_like = isClickZan
            mAdapter.notifyItemChanged(curPos)
        }
    }

    override fun onClickZan(position: Int, data: UserXyEntity.XyItem) {
        curZanNum = data.count
        curPos = position
        // An already-liked row sends 0 with isClickZan false, otherwise 1 with true; the boolean
        // comes back in getZanClickRes.
        if (data.is_like){
            presenter!!.reqZanClick(data.wish_id,0,false)
        }else{
            presenter!!.reqZanClick(data.wish_id,1,true)
        }

    }

}
