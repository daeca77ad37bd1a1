/*
 * Shows a list of top-level address entries and, when one is tapped, opens AddrSecActivity with
 * that entry's name and its sub-entries. In initView the adapter is attached first and the request
 * goes through the presenter after that. The result comes back in getGetAddrRes, which fills the
 * adapter.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.imxchm.R
import com.example.imxchm.model.bean.AddrEntity
import com.example.imxchm.model.contract.GetAddrContract
import com.example.imxchm.presenter.GetAddrPstImpl
import com.example.imxchm.view.adapter.AddrOneAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.activity_getaddr.*
import java.io.Serializable

class GetAddrActivity : BaseMvpActivity<GetAddrContract.GetAddrView, GetAddrPstImpl>(), GetAddrContract.GetAddrView {
    override fun getLayoutId(): Int {
         return R.layout.activity_getaddr
    }

    /**
     * Built lazily, the first time initView touches it, so the activity already exists as its
     * context.
     */
    private val mAdapter: AddrOneAdapter by lazy {
        AddrOneAdapter(this)
    }

    override fun initView(rootView: View) {

        setAppBarView(relaRigTextTitle)
        tvSetTitle.text = "城市"
        tvSave.visibility = View.GONE
        addrRecycler.layoutManager = LinearLayoutManager(this)
        addrRecycler.adapter = mAdapter

        // The request is made only after the adapter is attached, so that getGetAddrRes always has
        // a list to fill.
        presenter!!.reqGetAddr()

        imgCancle.setOnClickListener {
            finish()
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                val itemOne = data as AddrEntity.AddrItem
                // The tapped entry's sub list is cast to Serializable so that it can ride in the
                // Intent under "SECADDR", next to its name under "ONEADDR".
                startActivity(Intent(this@GetAddrActivity, AddrSecActivity::class.java).putExtra("ONEADDR",itemOne.name).putExtra("SECADDR",itemOne.sub as Serializable))
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })

    }
    override fun onError() {

    }

    override fun getGetAddrRes(data: AddrEntity) {
        // The whole response list is handed to the adapter in one call.
        mAdapter.setDatas(data.list as ArrayList<AddrEntity.AddrItem>)
    }

}
