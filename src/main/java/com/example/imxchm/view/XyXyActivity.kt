/*
 * Wish square screen: a horizontal list that snaps one screen at a time shows wishes. It requests
 * page 1 on open and appends the next page when the last screen is reached. The loading flag stops
 * a second page request while one is pending. Both getXyList and operate clear it, so either the
 * result or the status callback releases it. Tapping an item opens its detail by wish id.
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
import com.example.imxchm.model.bean.XyEntity
import com.example.imxchm.model.contract.XyXyContract
import com.example.imxchm.presenter.XyXyPstImpl
import com.example.imxchm.view.adapter.DengAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 星语心愿：心愿广场，一屏一组灯，点灯看心愿；许愿、我的许愿
 */
class XyXyActivity : BaseMvpActivity<XyXyContract.XyXyView, XyXyPstImpl>(), XyXyContract.XyXyView,
    DengAdapter.OnPerClickListener {
    /**
     * Lazy, so the adapter is built on first use in initView; it gets the screen width and height
     * in pixels.
     */
    private val adapter by lazy {
        DengAdapter(this, this, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
    }

    private var loading = false // 下一页已在路上

    override fun getLayoutId() = R.layout.activity_xyxy

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "星语心愿"
        findViewById<View>(R.id.imgSetBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvSave).isEnabled = true
        findViewById<View>(R.id.tvSave).setOnClickListener { startActivity(Intent(this, MyWishActivity::class.java)) }
        findViewById<View>(R.id.tvXySub).setOnClickListener { startActivity(Intent(this, XySubActivity::class.java)) }
        val recycler = findViewById<RecyclerView>(R.id.recyclerDeng)
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recycler)
        recycler.adapter = adapter
        // 翻到最后一屏时取下一页接在后面
        recycler.setOnLastPageListener { if (!loading) { loading = true; presenter!!.reqXyList(adapter.curPage + 1, 20, 1, false, true) } }
        presenter!!.reqXyList(1, 20, 1, true, false)
    }

    override fun getXyList(data: XyEntity, type: Int, isFirst: Boolean, isMore: Boolean) {
        loading = false
        // A first load replaces the list. A later page is appended only if it is non-empty; an
        // empty page leaves curPage unchanged, so the next swipe to the end asks for the same page
        // again.
        if (!isMore) {
            adapter.setDatas(data.list)
        } else if (data.list.isNotEmpty()) {
            adapter.curPage++
            adapter.addNewDatas(data.list)
        }
    }

    override fun onOperate(goodItem: XyEntity.ItemTwo, flag: Int) {
        startActivity(Intent(this, XyDetailActivity::class.java).putExtra("WISHID", goodItem.wish_id))
    }

    override fun operate(status: Int) {
        super.operate(status)
        loading = false
    }

    override fun onError() {
    }
}
