/*
 * Shows a paged list of items for one month and lets the user act on a single item through a
 * dialog. The first load, pull-to-refresh, picking a month and becoming visible again each ask the
 * presenter for page 1 with the month in dataValue; load-more asks for the next page. The
 * presenter answers through getContentShWishList, which replaces or appends rows, and through
 * getShWishResult, which drops an item once its action succeeds. page, dataValue and isTwoLoad are
 * shared by all these paths.
 */
package com.example.imxchm.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomWishShDialog
import com.example.imxchm.model.bean.ContentShWishEntity
import com.example.imxchm.model.bean.im.BoolenEntity
import com.example.imxchm.model.contract.ContentShWishContract
import com.example.imxchm.presenter.ShWishPstImpl
import com.example.imxchm.view.adapter.ContentShWishAdapter
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_content_sh.*
import java.util.Calendar

/**
 * type is kept in the arguments, so a fragment the system recreates with the no-argument
 * constructor keeps it.
 */
class MyContentShWishFragment(type:Int) : BaseMvpFragment<ContentShWishContract.ContentShWishView, ShWishPstImpl>(),
    ContentShWishContract.ContentShWishView, OnDatePickedListener,
    ContentShWishAdapter.OnMsgItemClickListener {
    constructor() : this(0)

    init {
        // The no-argument constructor passes 0, so a bundle written here holds 0 until other
        // arguments are set on the fragment.
        arguments = Bundle().apply { putInt("TYPE", type) }
    }

    /**
     * Read from the arguments on every access; requireArguments cannot throw here because init
     * always sets a bundle.
     */
    val type get() = requireArguments().getInt("TYPE")

    companion object {
        fun newInstance(type: Int): MyContentShWishFragment =
            MyContentShWishFragment(type)
    }

    private val adapter by lazy {
        // Built on first use in initView; activity!! throws if the fragment is not attached at
        // that moment.
        ContentShWishAdapter(activity!!, this)
    }

    /**
     * Last page shown. Load-more asks for page + 1 but only raises this field when the reply
     * arrives, so a request that gets no reply does not skip a page.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * Year, a dash and a two-digit month; month 3 gives the suffix "-03". It is sent with every
     * list request.
     */
    private var dataValue = ""
    /**
     * Becomes true after the first reply, so setUserVisibleHint reloads only once the views and
     * the first list exist.
     */
    private var isTwoLoad = false

    override fun getLayoutId(): Int = R.layout.fragment_content_sh

    override fun initView(view: View) {

        recyclerSh.layoutManager = LinearLayoutManager(activity)
        recyclerSh.adapter = adapter

        shRefreshLayout.setEnableScrollContentWhenLoaded(true)
        shRefreshLayout.setOnRefreshListener {
            page = 1
            presenter!!.reqContentShWishJl(dataValue, page, pageSize, type, false)
            // Ends the refresh animation after one second, whether or not the reply has arrived.
            shRefreshLayout.finishRefresh(1000)

        }
        shRefreshLayout.setOnLoadMoreListener {
            presenter!!.reqContentShWishJl(dataValue, page + 1, pageSize, type, true)
            shRefreshLayout.finishLoadMore(1000)
        }

        // Must run after the views are bound, because getDataToday also writes tv_date_sh.
        dataValue = getDataToday()
        presenter!!.reqContentShWishJl(dataValue, page, pageSize, type, false)
        ll_top_sh.setOnClickListener {
            onYearMonth()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun initListener() {

    }

    override fun getContentShWishList(data: ContentShWishEntity, isMore: Boolean) {

        isTwoLoad = true
        recyclerSh.visibility = View.VISIBLE
        noSh.visibility = View.GONE
        // Load-more is turned on again after every reply and is turned off only when a first page
        // comes back empty.
        shRefreshLayout.setEnableLoadMore(true)
        if (isMore) {
            // Raised even when the page is empty, so the next load-more asks for the page after
            // it.
            page += 1
            if (data.list.isNotEmpty()) {
                // The cast requires the list to be a java.util.ArrayList at runtime, otherwise it
                // throws ClassCastException.
                adapter.addDatas(data.list as java.util.ArrayList<ContentShWishEntity.ShWishItem>)
            }
        } else {
            // An empty first page hides the list, shows the empty view and stops load-more.
            if (data.list.isEmpty()) {
                shRefreshLayout.setEnableLoadMore(false)
                recyclerSh.visibility = View.GONE
                noSh.visibility = View.VISIBLE
                return
            }
            adapter.setDatas(data.list as java.util.ArrayList<ContentShWishEntity.ShWishItem>)
        }

    }

    override fun getShWishResult(data: BoolenEntity,dataSh:ContentShWishEntity.ShWishItem) {
        if(data.status) {
            showToast("\u5ba1\u6838\u6210\u529f")
            // Removes the row equal to the item the dialog was opened for, then redraws the whole
            // list.
            adapter.datas!!.remove(dataSh)
            adapter.notifyDataSetChanged()
        }else{
            showToast("\u5ba1\u6838\u5931\u8d25")
        }
    }

    private fun onYearMonth() {
        DialogConfig.setDialogStyle(2)
        var picker = DatePicker(activity!!)
        picker.setBodyWidth(200)
        // Wheels run from 1970-01-01 to 2050-12-31 and start on today.
        picker.wheelLayout.setRange(
            DateEntity.target(1970, 1, 1),
            DateEntity.target(2050, 12, 31),
            DateEntity.today()
        )
        picker.wheelLayout.setStyle(R.style.WheelDefaultNew)
        // year and month wheels only
        picker.wheelLayout.setDateMode(1)
        picker.wheelLayout.setDateFormatter(UnitDateFormatter())
        picker.setOnDatePickedListener(this)
        picker.show()
    }

    override fun onDatePicked(year: Int, month: Int, day: Int) {
        // day is ignored. Month 7 gives "-07" and month 11 gives "-11"; the label shows only the
        // month number.
        if (month < 10) {
            dataValue = year.toString() + "-" + "0" + month
        } else {
            dataValue = year.toString() + "-" + month.toString()
        }
        tv_date_sh.text = "${month}"
        page = 1
        presenter!!.reqContentShWishJl(dataValue, page, pageSize, type, false)
    }

    fun getDataToday(): String {
        val today = Calendar.getInstance()
        var year = today.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so July comes back as 6 and becomes 7.
        var month = today.get(Calendar.MONTH) + 1
        tv_date_sh.text = "${month}"
        return if (month < 10) {
            year.toString() + "-" + "0" + month
        } else {
            year.toString() + "-" + month.toString()
        }
    }


    override fun onRead(holder: ContentShWishAdapter.ViewHolder, data: ContentShWishEntity.ShWishItem) {
        // Only type 0 opens the action dialog; taps in other lists do nothing.
        if(type==0){
            showSh(data)
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){

            if(isTwoLoad){
                page = 1
                presenter!!.reqContentShWishJl(dataValue, page, pageSize, type, false)
            }
        }
    }

    /**
     * Replaced by a new dialog on each tap.
     */
    lateinit var dialog: CustomWishShDialog
    private fun showSh(dataSh:ContentShWishEntity.ShWishItem) {
        dialog = CustomWishShDialog(activity, R.style.MyDialog, R.layout.custom_sh_wish_dialog, dataSh)
        dialog.showChooseDialog { typeMsg, id, contextMsg ->
            Log.e("\u6253\u5370\u6807\u8bc6", " == $typeMsg")
            // id!! throws if the dialog hands back a null id. The item travels with the request so
            // that getShWishResult knows which row to remove.
            presenter!!.reqShWishResult(id!!, typeMsg, contextMsg,dataSh)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun operate(status: Int) {
        super.operate(status)
    }

}
