/*
 * Lists jobs fetched by the presenter and lets the user tick one and submit its name. initView
 * attaches the lazily built ZyAdapter to the RecyclerView and then asks for the list, which
 * getZyList hands to the adapter. Item taps come back through onOperate, which moves the check
 * mark and records the chosen name in job. Save refuses with a toast while job is empty; otherwise
 * it calls reqSetZy, and getSetZyRes ends with RESULT_OK.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.ZyEntity
import com.example.imxchm.model.contract.SetZyContract
import com.example.imxchm.presenter.SetZyPstImpl
import com.example.imxchm.view.adapter.ZyAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class SetZyActivity : BaseMvpActivity<SetZyContract.SetZyView, SetZyPstImpl>(), SetZyContract.SetZyView, ZyAdapter.OnZyClickListener {
    /**
     * Name of the last tapped item; null until the first tap, which the save handler checks.
     */
    private var job: String? = null
    /**
     * Check-mark view of the last tapped item, kept so the next tap can hide it.
     */
    private var clickedImg: ImageView ?= null
    override fun getLayoutId(): Int {
        return R.layout.activity_setzy
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).setText("职业")
        findViewById<TextView>(R.id.tvSave).setText("确定")

        // Save starts enabled; the no-choice case is handled in its click handler instead.
        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
        findViewById<TextView>(R.id.tvSave).isEnabled = true

        findViewById<RecyclerView>(R.id.zyRecycler).layoutManager = LinearLayoutManager(this@SetZyActivity)
        // Reading mAdapter here builds it through its lazy delegate; getZyList later fills this
        // same instance.
        findViewById<RecyclerView>(R.id.zyRecycler).adapter = mAdapter

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            if (job.isNullOrEmpty()) {
                ToastUtil(this@SetZyActivity, "请选择职业").show()
                return@setOnClickListener
            } else {
                presenter!!.reqSetZy(job!!)
            }
        }

        // Requested after the adapter is attached, so getZyList always has a list to fill.
        presenter!!.reqZyList()
    }

    override fun onError() {
    }

    private val mAdapter: ZyAdapter by lazy {
        // Passes this activity as the click listener, so item taps arrive at onOperate.
        ZyAdapter(this@SetZyActivity, this)
    }

    override fun getZyList(data: ZyEntity) {
        // The list is cast to ArrayList, so at runtime it must be one or the cast throws.
        mAdapter.setDatas(data.list as ArrayList<ZyEntity.ZyItem>)
    }

    override fun getSetZyRes(data: EmptyEntity) {
        ToastUtil(this@SetZyActivity, "设置成功").show()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Shows the check mark of the clicked item, hides the previous one and keeps the item's name as the job.
     */
    override fun onOperate(data: ZyEntity.ZyItem, clickTextView: ImageView) {
        // Example: tapping A with nothing picked takes the else branch and shows A. Tapping B then
        // hides A and shows B. Tapping B again finds it already visible and only re-shows it.
        if (clickedImg != null && clickTextView.visibility != View.VISIBLE) {
            clickedImg!!.visibility = View.GONE
            clickTextView.visibility = View.VISIBLE
        } else {
            clickTextView.visibility = View.VISIBLE
        }
        clickedImg = clickTextView
        job = data.name
    }


}
