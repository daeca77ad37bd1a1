/*
 * Shows a paged list of items for one month, and for type 0 lets each item be reviewed from a
 * dialog. Every list request sends lastId, the month string dataValue, a more flag, page size 10
 * and type. lastId is reset to "0" for a first page and moved to the last item's id after each
 * page, while isNext from the response gates load-more. getContentShList either replaces or
 * appends the adapter data, and getShResult removes a reviewed item locally. Picking a month,
 * pulling to refresh, and becoming visible again after a first load all restart from the first
 * page.
 */
package com.example.imxchm.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomXyShDialog
import com.example.imxchm.model.bean.ContentShEntity
import com.example.imxchm.model.bean.ContentShEntity.ShItem
import com.example.imxchm.model.contract.ContentShContract
import com.example.imxchm.presenter.ShPstImpl
import com.example.imxchm.view.adapter.ContentShAdapter
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment

import java.util.Calendar

/**
 * type is set at construction and sent with every list request. Only type 0 opens the review
 * dialog on item tap. It is kept in the arguments, so a fragment the system recreates with the
 * no-argument constructor keeps it.
 */
class MyContentShFragment(type: Int) : BaseMvpFragment<ContentShContract.ContentShView, ShPstImpl>(), ContentShContract.ContentShView, OnDatePickedListener, ContentShAdapter.OnMsgItemClickListener {
    constructor() : this(0)

    init {
        arguments = Bundle().apply { putInt("TYPE", type) }
    }

    lateinit var dialog: CustomXyShDialog
    /**
     * Set by the first list callback. Until then, setUserVisibleHint does not reload.
     */
    private var isTwoLoad = false //是否已加载过数据
    /**
     * Read from the arguments on every access rather than cached.
     */
    val type get() = requireArguments().getInt("TYPE")
    /**
     * Created on first use, which requires the fragment to be attached to an activity.
     */
    private val adapter: ContentShAdapter by lazy { ContentShAdapter(activity!!, this) }
    override fun getLayoutId() = R.layout.fragment_content_sh

    override fun initView(view: View) {
        (requireView().findViewById(R.id.recyclerSh) as RecyclerView).layoutManager = LinearLayoutManager(activity)
        (requireView().findViewById(R.id.recyclerSh) as RecyclerView).adapter = adapter

        (requireView().findViewById(R.id.shRefreshLayout) as SmartRefreshLayout).setEnableScrollContentWhenLoaded(true) //是否在加载完成时，滚动列表显示新的内容。
        (requireView().findViewById(R.id.shRefreshLayout) as SmartRefreshLayout).setOnRefreshListener {
            // Refresh drops the cursor and reloads the first page of the current month. The
            // spinner closes after 1000 ms whatever the response.
            lastId = "0"
            presenter!!.reqContentShJl(lastId, dataValue, false, 10, type)
            (requireView().findViewById(R.id.shRefreshLayout) as SmartRefreshLayout).finishRefresh(1000)
        }
        //上拉加载
        (requireView().findViewById(R.id.shRefreshLayout) as SmartRefreshLayout).setOnLoadMoreListener {
            // Another page is requested only when the last response reported is_next "1".
            // Otherwise the footer just closes.
            if (isNext == "1") {
                presenter!!.reqContentShJl(lastId, dataValue, true, 10, type)
            }
            (requireView().findViewById(R.id.shRefreshLayout) as SmartRefreshLayout).finishLoadMore(1000)
        }
        // This must run before the first request so that the request carries the current month. It
        // also writes the month number into tv_date_sh.
        dataValue = getDataToday()
        presenter!!.reqContentShJl(lastId, dataValue, false, 10, type)
        (requireView().findViewById(R.id.ll_top_sh) as LinearLayout).setOnClickListener {
            onYearMonth()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun initListener() {

    }

    private var lastId = "0"
    override fun getContentShList(data: ContentShEntity, isMore: Boolean) {
        isTwoLoad = true
        (requireView().findViewById(R.id.recyclerSh) as RecyclerView).visibility = RecyclerView.VISIBLE
        (requireView().findViewById(R.id.noSh) as TextView).visibility = TextView.GONE
        (requireView().findViewById(R.id.shRefreshLayout) as SmartRefreshLayout).setEnableLoadMore(true) //开启加载更多
        // When appending, isNext is taken first, so an empty page with is_next "0" still stops
        // further loads. lastId moves only when items arrived.
        if (isMore) {
            isNext = data.is_next
            if (data.list.isNotEmpty()) {
                adapter.addDatas(data.list as ArrayList<ShItem>)
                lastId = data.list.last().id
            }
            Log.e("我是isMoreisnext", "${isNext} === ")
        } else {
            // An empty first page shows noSh and disables load-more, then returns before isNext
            // and lastId change, so both keep their earlier values.
            if (data.list.isEmpty()) {
                (requireView().findViewById(R.id.shRefreshLayout) as SmartRefreshLayout).setEnableLoadMore(false) //关闭加载更多
                (requireView().findViewById(R.id.recyclerSh) as RecyclerView).visibility = RecyclerView.GONE
                (requireView().findViewById(R.id.noSh) as TextView).visibility = TextView.VISIBLE
                return
            }
            // Replaces all rows. For example, rows with ids 7, 8 and 9 make the next load-more ask
            // for items after "9".
            adapter.setDatas(data.list as ArrayList<ShItem>)
            lastId = data.list.last().id
            isNext = data.is_next
        }

    }

    /**
     * "1" means another page exists. It starts as "0", so load-more does nothing before the first
     * response.
     */
    var isNext = "0"

    //审核的结果
    override fun getShResult(data: ContentShEntity,dataSh: ShItem) {
        showToast("审核成功")
        // Removes the reviewed item by equality and redraws the whole list without refetching.
        adapter.datas!!.remove(dataSh)
        adapter.notifyDataSetChanged()
    }

    private fun onYearMonth() {
        DialogConfig.setDialogStyle(2)
        val picker = DatePicker(activity!!)
        picker.setBodyWidth(200)
        // Dates run from 1970-01-01 to 2050-12-31, and the wheels start at today.
        picker.wheelLayout.setRange(DateEntity.target(1970,1,1), DateEntity.target(2050,12,31), DateEntity.today())
        picker.wheelLayout.setStyle(R.style.WheelDefaultNew)
        picker.wheelLayout.setDateMode(1)
        picker.wheelLayout.setDateFormatter(UnitDateFormatter())
        picker.setOnDatePickedListener(this)
        picker.show()
    }

    private var dataValue = ""
    override fun onDatePicked(year: Int, month: Int, day: Int) {
        // Builds a year-month key with a zero-padded month: month 3 gives "-03" after the year,
        // and month 11 gives "-11". The day is ignored.
        this.dataValue = if (month < 10) {
            "${year}-0${month}"
        } else {
            "${year}-${month}"
        }
        (requireView().findViewById(R.id.tv_date_sh) as TextView).text = "${month}"
        // A new month restarts from the first page.
        lastId = "0"
        presenter!!.reqContentShJl(lastId, dataValue, false, 10, type)
    }


    fun getDataToday(): String {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, hence the +1. The value comes from the device's default
        // time zone.
        val month = calendar[Calendar.MONTH] + 1
        (requireView().findViewById(R.id.tv_date_sh) as TextView).text = "${month}"
        return if (month < 10) {
            "${year}-0${month}"
        } else {
            "${year}-${month}"
        }
    }

    override fun onRead(holder: ContentShAdapter.ViewHolder, data: ShItem) {
        // Taps in lists of any other type do nothing.
        if (type == 0) {
            showSh(data)
        }
    }

    //审核弹框
    private fun showSh(dataSh: ShItem) {
        dialog = CustomXyShDialog(activity, R.style.MyDialog, R.layout.custom_sh_dialog, dataSh)
        // The lambda's type parameter shadows the fragment's type property. Text is sent only when
        // that value is 2; otherwise an empty string is sent. id must be non-null. The dialog
        // closes as soon as the request is sent, before any result arrives.
        dialog.showChooseDialog { type, id, contextMsg ->
            Log.e("打印标识", " == $type")
            presenter!!.reqShResult(id!!, dataValue, if (type == 2) contextMsg else "",dataSh)
            dialog.dismiss()
        }
        dialog.show()
    }

    companion object {
        fun newInstance(type: Int): MyContentShFragment {
            return MyContentShFragment(type)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Once the first list has arrived, each return to view reloads page one of the current
        // month.
        if (isVisibleToUser && isTwoLoad) {
            lastId = "0"
            presenter!!.reqContentShJl(lastId, dataValue, false, 10, type)
        }
    }

    override fun operate(status: Int) {
        super.operate(status)
        // Status 500 shows the review-failure toast. Any other status gets only the base handling.
        if (status == 500) {
            showToast("审核失败")
        }
    }
}
