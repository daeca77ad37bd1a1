/*
 * Lists the user's answer records returned by the presenter and opens a record's detail screen
 * when a row is tapped. initView first sets up the list, the back button and the row click
 * handler, and turns off pull-to-refresh. It then asks the presenter for the list once. The
 * getAnsHisList callback either fills the adapter or shows the empty placeholder. A tapped row's
 * id travels to AnsHisDetailActivity under the RECORDID extra.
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
import com.example.imxchm.model.bean.AnsHisEntity
import com.example.imxchm.model.contract.AnsHistoryContract
import com.example.imxchm.presenter.AnsHistoryPstImpl
import com.example.imxchm.view.adapter.AnsHistoryAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import java.util.ArrayList

class AnsHistoryActivity : BaseMvpActivity<AnsHistoryContract.AnsHistoryView,AnsHistoryPstImpl>(),AnsHistoryContract.AnsHistoryView {
    private val mAdapter:AnsHistoryAdapter by lazy { AnsHistoryAdapter(this) }
    override fun getLayoutId(): Int {
        return R.layout.activity_anshistory
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSave).visibility=View.GONE
        findViewById<TextView>(R.id.tvSetTitle).text="今日答题历史"
        var llm=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycleruseransHis).layoutManager=llm
        findViewById<RecyclerView>(R.id.recycleruseransHis).adapter=mAdapter
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // data is cast to AnsEntity, the same element type that getAnsHisList hands to the
                // adapter.
                startActivity(Intent(this@AnsHistoryActivity, AnsHisDetailActivity::class.java).putExtra("RECORDID",(data as AnsHisEntity.AnsEntity).id))
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })

        // With refresh turned off, the only load is the single request made in initView.
        findViewById<SmartRefreshLayout>(R.id.ansHisRefreshLayout).setEnableRefresh(false)
        // Requested last, so the adapter and click listener are in place before any data can
        // arrive.
        presenter!!.reqAnsHisList()
    }

    override fun onError() {
    }

    override fun getAnsHisList(data: AnsHisEntity) {
        // A null or empty list only shows the noTz placeholder and does not call setDatas. For
        // example, a reply with zero records shows the placeholder and leaves the adapter as it
        // was.
        if (data.list!=null&&data.list.size>0){
            findViewById<TextView>(R.id.noTz).visibility=View.GONE
            mAdapter.setDatas(data.list as ArrayList<AnsHisEntity.AnsEntity>)

        }else{
            findViewById<TextView>(R.id.noTz).visibility=View.VISIBLE
        }
    }
}
