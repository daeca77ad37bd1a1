/*
 * Edits a signature with a live "n/30" counter and submits it through the presenter. A signature
 * passed in the "QM" extra prefills the field and the counter. A watcher keeps sign in step with
 * the field, enables or greys out save and refreshes the counter. Save passes sign to reqSetQm,
 * and getSetQmRes shows a toast, sets RESULT_OK and finishes.
 */
package com.example.imxchm.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.SetQmContract
import com.example.imxchm.presenter.SetQmPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class SetQmActivity : BaseMvpActivity<SetQmContract.SetQmView, SetQmPstImpl>(),
    SetQmContract.SetQmView {
    /**
     * The signature passed in, used only to prefill the field and the counter.
     */
    private var qmStr: String? = null
    /**
     * The latest field text as recorded by the watcher; save sends it.
     */
    private var sign: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setqm
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).setText("签名")
        findViewById<TextView>(R.id.tvSave).setText("保存")

        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_CCCCCC))
        if (intent.hasExtra("QM")) {
            qmStr = intent.getStringExtra("QM")
        }

        if (!qmStr.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etQmName).setText(qmStr)
            // The watcher is attached only below, so the counter for the prefilled text is written
            // here; a 12-character signature shows "12/30".
            findViewById<TextView>(R.id.tvTextNum).setText("${qmStr!!.length}/30")
        }

        findViewById<EditText>(R.id.etQmName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                sign = s.toString()
                // Unlike the nickname screen, there is no clear icon here; only the save button
                // reacts to emptiness.
                if (sign.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvSave).isEnabled = false
                    findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_CCCCCC))
                } else {
                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                    findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
                }
                // Also runs for empty text, so clearing the field shows "0/30". The 30 is only
                // displayed and is not checked in this code.
                findViewById<TextView>(R.id.tvTextNum).setText("${sign!!.length}/30")
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            presenter!!.reqSetQm(sign!!)
        }

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }
    }

    override fun onError() {
    }

    /**
     * The presenter calls this on success; the starting activity receives RESULT_OK.
     */
    override fun getSetQmRes(data: EmptyEntity) {
        ToastUtil(this@SetQmActivity, "设置成功").show()
        setResult(RESULT_OK)
        finish()
    }
}
