/*
 * Lets the user pick a birthday on a DatePicker capped at today and submits it through the
 * presenter as a year-month-day string. The picker opens on the current date, but birthday is set
 * only by the change listener. Pressing confirm without moving the picker therefore shows a prompt
 * instead of sending a request. On success, getReqBirthSetRes shows a toast, returns RESULT_OK and
 * finishes.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.DatePicker
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.SetBirthContract
import com.example.imxchm.presenter.SetBirthPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_setbirth.*
import java.util.Calendar

class SetBirthActivity:BaseMvpActivity<SetBirthContract.SetBirthView, SetBirthPstImpl>(),SetBirthContract.SetBirthView {
    /**
     * The calendar and the three date fields only seed the picker's starting date and are not read
     * afterwards.
     */
    private var mCalendar: Calendar? = null
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var birthday:String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_setbirth
    }
    override fun initView(rootView: View) {
        setAppBarView(relaRigTextTitle)
        tvSetTitle.text = "生日"
        tvSave.text = "确定"
        tvSave.setTextColor(resources.getColor(R.color.color_2376FF))
        tvSave.isEnabled = true
        mCalendar = Calendar.getInstance()
        mYear = mCalendar!!.get(Calendar.YEAR)
        mMonth = mCalendar!!.get(Calendar.MONTH)
        mDay = mCalendar!!.get(Calendar.DAY_OF_MONTH)
        // Capping the maximum date at the current time prevents choosing a future birthday.
        dataPicker.setMaxDate(System.currentTimeMillis())
        dataPicker.init(
            mYear, mMonth, mDay,
            DatePicker.OnDateChangedListener { view, year, monthOfYear, dayOfMonth ->
                birthday = "$year-${monthOfYear + 1}-$dayOfMonth"
            })
        imgSetBack.setOnClickListener {
            finish()
        }
        tvSave.setOnClickListener {
            // Still null here until the user has changed the picker's date at least once.
            if(birthday.isNullOrEmpty()){
                ToastUtil(this,"请选择生日").show()
            }else{
                presenter!!.reqBirthSet(birthday!!)
            }
        }
    }
    override fun onError() {}
    override fun getReqBirthSetRes(data: EmptyEntity) {
        ToastUtil(this,"设置成功").show()
        setResult(RESULT_OK)
        finish()
    }
}
