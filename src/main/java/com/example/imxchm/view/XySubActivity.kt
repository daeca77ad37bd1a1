/*
 * Wish submission screen: the save button sends the typed text to the presenter, and a successful
 * result shows a toast and closes the screen.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.contract.XySubContract
import com.example.imxchm.presenter.XySubPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 许愿：写下心愿提交，审核通过后出现在心愿广场
 */
class XySubActivity : BaseMvpActivity<XySubContract.XySubView, XySubPstImpl>(), XySubContract.XySubView {

    override fun getLayoutId() = R.layout.activity_xysub

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "许愿"
        findViewById<View>(R.id.imgSetBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvSave).isEnabled = true
        findViewById<View>(R.id.tvSave).setOnClickListener {
            // The text is read at click time and passed as is, even when empty; BaseMvpActivity
            // sets presenter before initView runs.
            presenter!!.reqXySub(findViewById<EditText>(R.id.etXyContent).text.toString())
        }
    }

    override fun getXySubRes(data: EmptyBoolEntity) {
        // A false status leaves the screen open with the text kept, so the user can submit again.
        if (data.status) {
            showToast("提交成功，等待审核")
            finish()
        }
    }

    override fun onError() {
    }
}
