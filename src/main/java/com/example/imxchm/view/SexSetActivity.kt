package com.example.imxchm.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.SexSetContract
import com.example.imxchm.presenter.SexSetPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

/**
 * Lets the user pick one of two options, each marked by a check image, and submits the choice as
 * "1" or "2". The "SEX" extra sets which mark is shown at start, with 0 showing neither. Tapping a
 * row swaps the marks. Save derives the value from which mark is visible and sends it through
 * reqSetSex, and getSetSexRes ends with RESULT_OK.
 */
class SexSetActivity : BaseMvpActivity<SexSetContract.SexSetView, SexSetPstImpl>(),
    SexSetContract.SexSetView {
    /**
     * 0 means no choice; 1 and 2 pair with imgChoiceMan and imgChoiceWoman. The save handler
     * reuses this field for the value it sends.
     */
    private var sex = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_sexset
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).setText("性别")
        findViewById<TextView>(R.id.tvSave).setText("确定")

        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
        findViewById<TextView>(R.id.tvSave).isEnabled = true

        if (intent.hasExtra("SEX")) {
            // The default of 1 applies only when "SEX" is present but does not hold an int.
            sex = intent.getIntExtra("SEX", 1)
        }

        // Values other than 0, 1 and 2 leave both marks as the layout defines them.
        when (sex) {
            0 -> {
                findViewById<ImageView>(R.id.imgChoiceMan).visibility = View.GONE
                findViewById<ImageView>(R.id.imgChoiceWoman).visibility = View.GONE
            }
            1 -> {
                findViewById<ImageView>(R.id.imgChoiceMan).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgChoiceWoman).visibility = View.GONE
            }
            2 -> {
                findViewById<ImageView>(R.id.imgChoiceMan).visibility = View.GONE
                findViewById<ImageView>(R.id.imgChoiceWoman).visibility = View.VISIBLE
            }
        }

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }

        // Row taps change only the marks; sex is read back from the marks at save time.
        findViewById<RelativeLayout>(R.id.relaMan).setOnClickListener {
            findViewById<ImageView>(R.id.imgChoiceMan).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgChoiceWoman).visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.relaWoman).setOnClickListener {
            findViewById<ImageView>(R.id.imgChoiceMan).visibility = View.GONE
            findViewById<ImageView>(R.id.imgChoiceWoman).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // Nothing is sent while neither mark is shown.
            sex = when {
                // Example: opened with SEX=2, the user taps the first row, so that mark is visible
                // and "1" is sent.
                findViewById<ImageView>(R.id.imgChoiceMan).visibility == View.VISIBLE -> 1
                findViewById<ImageView>(R.id.imgChoiceWoman).visibility == View.VISIBLE -> 2
                else -> return@setOnClickListener
            }
            presenter!!.reqSetSex(sex.toString())
        }
    }

    override fun onError() {
    }

    /**
     * The presenter calls this on success; the starting activity receives RESULT_OK.
     */
    override fun getSetSexRes(data: EmptyEntity) {
        ToastUtil(this@SexSetActivity, "设置成功").show()
        setResult(RESULT_OK)
        finish()
    }
}
