/*
 * Shows a paged list of wishes for one year-month, with pull-to-refresh, load-more, a month picker
 * and deletion behind a confirmation dialog. The month string dataValue and the page counter are
 * shared state: each reqWish call sends them to the presenter. The presenter answers through
 * getWishList, whose isMore flag chooses between appending and replacing, and through getWishDel
 * and getWishAdmin. initView must set dataValue from getDataToday before the first list request.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomDialog
import com.example.imxchm.model.bean.MyWishEntity
import com.example.imxchm.model.bean.im.BoolenEntity
import com.example.imxchm.model.contract.MyWishContract
import com.example.imxchm.presenter.WishPstImpl
import com.example.imxchm.view.adapter.MyWishAdapter
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_my_wish.*

import java.util.Calendar

/**
 * Description：我的许愿
 */
class MyWishActivity :  BaseMvpActivity<MyWishContract.WishView, WishPstImpl>(), MyWishContract.WishView, MyWishAdapter.OnMsgItemClickListener, OnDatePickedListener {
    lateinit var dialog: CustomDialog
    /**
     * Handed this activity, which implements its OnMsgItemClickListener, so item taps reach
     * onRead.
     */
    private val adapter: MyWishAdapter by lazy { MyWishAdapter(this,this) }
    /**
     * Last page merged into the list; starts at 1, is reset to 1 on refresh or a new month, and
     * grows only in getWishList after a load-more response.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Month filter in "yyyy-MM" form; set by getDataToday and onDatePicked.
     */
    private var dataValue = ""


    override fun getLayoutId() = R.layout.activity_my_wish

    override fun initView(rootView: View) {
        setAppBarView(relaRigTextTitle)
        linearTitle.background = resources.getDrawable(R.color.white)
        relaRigTextTitle.background = resources.getDrawable(R.color.white)
        tvSave.setTextColor(resources.getColor(R.color.color_666666))
        tvSave.visibility=View.GONE
        tvSave.isEnabled=true
        tvSave.text = "审核"
        tvSetTitle.text = "我的许愿"
        // Decides whether the review button shows; the answer comes back in getWishAdmin.
        presenter!!.reqWishAdmin()
        imgSetBack.setOnClickListener { finish() }
        tvSave.setOnClickListener { startActivity(Intent(this,ContentShWishActivity::class.java)) }

        ll_top_date_wi.setOnClickListener { onYearMonth() }

        recyclerWish.layoutManager = LinearLayoutManager(this)
        recyclerWish.adapter = adapter
        wishRefreshLayout.setEnableScrollContentWhenLoaded(true)//item不够一屏时 通过设置这个属性来方便使用
        wishRefreshLayout.setOnRefreshListener { refreshlayout ->
            page = 1
            presenter!!.reqWish(dataValue, page, pageSize, false)
            // Called right after the request is sent, so ending the indicator does not wait for
            // the response.
            wishRefreshLayout.finishRefresh(1000)
        }
        wishRefreshLayout.setOnLoadMoreListener { refreshlayout ->
            presenter!!.reqWish(dataValue, page + 1, pageSize, true)
            wishRefreshLayout.finishLoadMore(1000)
        }
        // Must run before the reqWish call below, since that request sends dataValue.
        dataValue = getDataToday()
        presenter!!.reqWish(dataValue, page, pageSize, false)
    }

    override fun onResume() {
        super.onResume()
    }

    //年月
    fun onYearMonth() {
        DialogConfig.setDialogStyle(2)
        val picker = DatePicker(this)
        picker.setBodyWidth(200)
        val wheelLayout = picker.wheelLayout
        wheelLayout.setRange(DateEntity.target(1970, 1, 1), DateEntity.target(2050, 12, 31), DateEntity.today())
        wheelLayout.setStyle(R.style.WheelDefaultNew)
        wheelLayout.setDateMode(1)
        wheelLayout.setDateFormatter(UnitDateFormatter())
        // The chosen date comes back through onDatePicked on this activity.
        picker.setOnDatePickedListener(this)
        picker.show()
    }

    override fun onError() {
    }

    override fun onRead(holder: MyWishAdapter.ViewHolder, data: MyWishEntity.WishItem) {
        showDel(dataValue,data)
    }

    override fun getWishList(data: MyWishEntity, isMore: Boolean) {
        recyclerWish.visibility = View.VISIBLE
        noWish.visibility=View.GONE
        wishRefreshLayout.setEnableLoadMore(true)
        // On load-more the counter advances even when the returned list is empty, so the next
        // load-more asks for the following page; load-more itself is re-enabled above on every
        // response.
        if (isMore) {
            page++
            if (!data.list.isEmpty()) {
                adapter.addDatas(data.list as ArrayList<MyWishEntity.WishItem>)
            }
        } else {
            // An empty first page hides the list, shows the empty view and turns load-more off
            // until the next response turns it back on.
            if (data.list.isEmpty()) {
                wishRefreshLayout.setEnableLoadMore(false)
                recyclerWish.visibility = View.GONE
                noWish.visibility=View.VISIBLE
            } else {
                adapter.setDatas(data.list as ArrayList<MyWishEntity.WishItem>)
            }
        }
    }

    //删除许愿
    override fun getWishDel(status: BoolenEntity,data: MyWishEntity.WishItem) {
        if (status.status) {
            showToast("删除成功")
            // Removes the item handed through reqWishDel, matched by equals, and redraws the whole
            // list since no position is tracked.
            adapter.datas!!.remove(data)
            adapter.notifyDataSetChanged()
        } else {
            showToast("删除失败")
        }
    }

    override fun getWishAdmin(data: BoolenEntity) {
        if(data.status){
            tvSave.visibility = View.VISIBLE
        }else{
            tvSave.visibility = View.GONE
        }
    }

    override fun operate(status: Int) {
        super.operate(status)
    }

    override fun onDatePicked(year: Int, month: Int, day: Int) {
        // Pads one-digit months with a leading zero, e.g. month 7 gives "-07" and month 12 gives
        // "-12"; the day is not used and the label shows only the month number.
        if (month < 10) {
            dataValue = year.toString() + "-0" + month
        } else {
            dataValue = year.toString() + "-" + month
        }
        tv_date_one_wi.text = month.toString()
        // A new month starts again from page 1, so its response replaces the list instead of
        // appending.
        page = 1
        presenter!!.reqWish(dataValue, page, pageSize, false)

    }

    fun getDataToday(): String {
        val calendar: Calendar = Calendar.getInstance()
        var year: Int = calendar.get(Calendar.YEAR)
        var month: Int = calendar.get(Calendar.MONTH) + 1
        // Sets the month label as a side effect, so each call also updates the header.
        tv_date_one_wi.text = month.toString()

        return if (month < 10) {
            year.toString() + "-0" + month
        } else {
            year.toString() + "-" + month
        }
    }

    //提示
    private fun showDel(dataValue: String, data: MyWishEntity.WishItem) {
        // A new dialog is built on each call and stored in the field, which the button callbacks
        // then dismiss.
        dialog = CustomDialog(this, R.style.MyDialog, R.layout.customdialog, getString(R.string.del_tip_xy))
        dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener{
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick() {
                dialog.dismiss()
                runOnUiThread {
                    // The item is passed along so getWishDel can remove it from the adapter once
                    // the reply arrives.
                    presenter!!.reqWishDel(data.wish_id,data)
                }
            }
        })
        dialog.show()
    }
}
