/*
 * Lets the user edit a city and a detailed address and submits both through the presenter. Both
 * start from the "ADDR" and "XYADDR" intent extras. Typing in the address field turns the save
 * button on and off, and changes its colour to match. Save is enabled only while both the typed
 * address and the stored city are non-empty. Pressing save reads both values back from the views
 * before calling reqSetAddr. The presenter's success callback getSetAddrRes shows a toast, sets
 * RESULT_OK for the caller and closes the screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.SetAddrContract
import com.example.imxchm.presenter.SetAddrPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_setaddr.*

class SetAddrActivity : BaseMvpActivity<SetAddrContract.SetAddrView, SetAddrPstImpl>(), SetAddrContract.SetAddrView {
    // Holds the city from the intent and is refreshed from tvMyAddr only when save is pressed, so
    // the text watcher checks this stored value.
    private var city: String? = null
    private var address: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_setaddr
    }
    override fun initView(rootView: View) {
        setAppBarView(relaRigTextTitle)
        tvSetTitle.text = "地区"
        tvSave.text = "保存"
        // Save starts grey, and its colour only changes once onTextChanged runs.
        tvSave.setTextColor(resources.getColor(R.color.color_CCCCCC))
        if (intent.hasExtra("ADDR")){
            city = intent.getStringExtra("ADDR")
        }
        if (intent.hasExtra("XYADDR")){
            address = intent.getStringExtra("XYADDR")
        }
        tvMyAddr.text = city
        tvAddrText.setText(address)
        relaCity.setOnClickListener {
            // Opens the city picker with plain startActivity, so no result is delivered back to
            // this screen.
            startActivity(Intent(this,GetAddrActivity::class.java))
        }
        tvSave.setOnClickListener {
            // Both fields are overwritten from the current view contents at click time, just
            // before the request.
            address = tvAddrText.text.toString()
            city = tvMyAddr.text.toString()
            presenter!!.reqSetAddr(city!!,address!!)
        }
        imgSetBack.setOnClickListener {
            finish()
        }
        tvAddrText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                address = s.toString()
                // Example: typing "A" with city "X" turns save on and blue, and clearing back to
                // "" turns it off and grey. If city is null or empty, save stays off whatever is
                // typed.
                if (!address.isNullOrEmpty() && !city.isNullOrEmpty()){
                    tvSave.isEnabled = true
                    tvSave.setTextColor(resources.getColor(R.color.color_2376FF))
                }else{
                    tvSave.isEnabled = false
                    tvSave.setTextColor(resources.getColor(R.color.color_CCCCCC))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onError() {}

    // Called by the presenter on success. RESULT_OK tells a caller that started this screen for a
    // result that the address changed.
    override fun getSetAddrRes(data: EmptyEntity) {
        ToastUtil(this,"设置成功").show()
        setResult(RESULT_OK)
        finish()
    }
}
