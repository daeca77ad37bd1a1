/*
 * Shows the user's own MyXy entries for one month in a paged list, with pull-to-refresh,
 * load-more, month selection and per-item deletion. initView wires the widgets, asks the presenter
 * for the admin flag and loads the current month. Results come back through getXyList, getXyDel,
 * getXyAdmin and operate. Two fields hold the query state shared by every request: lastId is the
 * paging cursor and dataValue is the "year-month" month filter. Picking a month or refreshing
 * resets the cursor to "0" before asking again.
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
import com.example.imxchm.api.widget.CustomDialog
import com.example.imxchm.model.bean.MyXyEntity
import com.example.imxchm.model.bean.MyXyGlEntity
import com.example.imxchm.model.contract.MyXyContract
import com.example.imxchm.presenter.XyPstImpl
import com.example.imxchm.view.adapter.MyXyAdapter
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import java.util.Calendar

class MyXyActivity : BaseMvpActivity<MyXyContract.XyView, XyPstImpl>(), MyXyContract.XyView,
    MyXyAdapter.OnMsgItemClickListener, OnDatePickedListener {
    /**
     * Created again on each showDel call, so the dialog callbacks always act on the dialog that is
     * currently shown.
     */
    lateinit var dialog: CustomDialog
    /**
     * The activity is passed both as context and as the item-click listener, so row clicks arrive
     * at onRead.
     */
    private val adapter by lazy { MyXyAdapter(this, this) }
    /**
     * Paging cursor: "0" asks for the first page, and after each non-empty page it holds the id of
     * the last item received.
     */
    private var lastId = "0"
    /**
     * Month filter in "yyyy-MM" form; it stays empty until initView sets it from getDataToday.
     */
    private var dataValue = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_my_xy
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<LinearLayout>(R.id.linearTitle).background =
            resources.getDrawable(R.color.white)
        findViewById<RelativeLayout>(R.id.relaRigTextTitle).background =
            resources.getDrawable(R.color.white)
        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_666666))
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvSave).isEnabled = true
        findViewById<TextView>(R.id.tvSave).text = "审核"
        findViewById<TextView>(R.id.tvSetTitle).text = "我的献言"
        // Its answer arrives in getXyAdmin and decides whether tvSave is shown.
        getPresenter()!!.reqXyAdmin()
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener{
            startActivity(Intent(this@MyXyActivity, ContentShActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_top_date).setOnClickListener{
            onYearMonth()
        }
        findViewById<RecyclerView>(R.id.recyclerXy).layoutManager =
            LinearLayoutManager(this@MyXyActivity)
        findViewById<RecyclerView>(R.id.recyclerXy).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.xyRefreshLayout).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.xyRefreshLayout).setOnRefreshListener {
            lastId = "0"
            getPresenter()!!.reqXy(lastId, dataValue, false)
            // Closes the spinner after a fixed 1000 ms delay, whether or not the response has
            // arrived.
            findViewById<SmartRefreshLayout>(R.id.xyRefreshLayout).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.xyRefreshLayout).setOnLoadMoreListener {
            getPresenter()!!.reqXy(lastId, dataValue, true)
            findViewById<SmartRefreshLayout>(R.id.xyRefreshLayout).finishLoadMore(1000)
        }
        // Must run before the first reqXy so that the first page is filtered by the current month.
        dataValue = getDataToday()
        getPresenter()!!.reqXy(lastId, dataValue, false)
    }
    override fun onResume() {
        super.onResume()
    }
    fun onYearMonth() {
        DialogConfig.setDialogStyle(2)
        val picker = DatePicker(this)
        picker.setBodyWidth(200)
        val wheelLayout = picker.wheelLayout
        wheelLayout.setRange(DateEntity.target(1970, 1, 1), DateEntity.target(2050, 12, 31), DateEntity.today())
        wheelLayout.setStyle(R.style.WheelDefaultNew)
        wheelLayout.setDateMode(1)
        wheelLayout.setDateFormatter(UnitDateFormatter())
        picker.setOnDatePickedListener(this)
        picker.show()
    }

    override fun onError() {
    }

    /**
     * Clicking a row asks for delete confirmation under the month that is selected now.
     */
    override fun onRead(holder: MyXyAdapter.ViewHolder, data: MyXyEntity.XyItem) {
        showDel(dataValue, data)
    }

    override fun getXyList(data: MyXyEntity, isMore: Boolean) {
        findViewById<RecyclerView>(R.id.recyclerXy).visibility = View.VISIBLE
        findViewById<TextView>(R.id.noXy).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.xyRefreshLayout).setEnableLoadMore(true)
        // Load-more appends to the list; a refresh replaces the whole list.
        if (isMore) {
            // An empty extra page changes nothing, so lastId stays put and another load-more asks
            // for the same cursor again.
            if (data.list.isNotEmpty()) {
                adapter.addDatas(data.list as ArrayList<MyXyEntity.XyItem>)
                lastId = data.list.last().id
            }
        } else {
            // An empty first page turns off load-more and shows the empty view in place of the
            // list.
            if (data.list.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.xyRefreshLayout).setEnableLoadMore(false)
                findViewById<RecyclerView>(R.id.recyclerXy).visibility = View.GONE
                findViewById<TextView>(R.id.noXy).visibility = View.VISIBLE
            } else {
                adapter.setDatas(data.list as ArrayList<MyXyEntity.XyItem>)
                lastId = data.list.last().id
            }
        }
    }

    /**
     * The item is removed from the adapter's list by equality with the object that was passed to
     * reqXyDel, and the whole list is then redrawn.
     */
    override fun getXyDel(data: MyXyEntity.XyItem) {
        showToast("删除成功")
        val datas = adapter.getDatas()
        datas!!.remove(data)
        adapter.notifyDataSetChanged()
    }

    override fun getXyAdmin(data: MyXyGlEntity) {
        // The flag is compared as the string "1"; any other value, null included, keeps the button
        // hidden.
        if (data.is_manage == "1") {
            findViewById<TextView>(R.id.tvSave).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        }
    }

    override fun operate(status: Int) {
        super.operate(status)
        // Only status 500 is reported here as a failed delete; other statuses are left to the base
        // class.
        if(status == 500){
            showToast("删除失败")
        }
    }

    /**
     * Example: year 2024 and month 3 give "2024-03", while month 11 gives "2024-11". The day is
     * ignored.
     */
    override fun onDatePicked(year: Int, month: Int, day: Int) {
        if (month < 10) {
            dataValue = year.toString() + "-0" + month.toString()
        } else {
            dataValue = year.toString() + "-" + month
        }
        // The label shows the bare month number with no leading zero.
        findViewById<TextView>(R.id.tv_date_one).text = month.toString()
        lastId = "0"
        getPresenter()!!.reqXy(lastId, dataValue, false)
    }

    fun getDataToday(): String {
        val calendar: Calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR).toString()
        // Calendar.MONTH counts from 0, so 1 is added; for March this is 2 + 1 = 3.
        var month = (calendar.get(Calendar.MONTH) + 1).toString()
        // Besides returning the string, this call also updates the month label as a side effect.
        findViewById<TextView>(R.id.tv_date_one).text = month.toString()
        if (month.toInt() < 10) {
            return year + "-0" + month
        } else {
            return year + "-" + month
        }
    }

    /**
     * The parameter shadows the field, so the request uses the month that was selected when the
     * row was clicked.
     */
    private fun showDel(dataValue: String,data: MyXyEntity.XyItem) {
        dialog = CustomDialog(this, R.style.MyDialog, R.layout.customdialog, getString(R.string.del_tip))
        dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick() {
                dialog.dismiss()
                // The request is made from the OK callback on the UI thread, after the dialog has
                // been dismissed.
                runOnUiThread {
                    getPresenter()!!.reqXyDel(data.id, dataValue, data)
                }
            }
        })
        dialog.show()
    }
}
