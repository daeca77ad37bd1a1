/*
 * Lets the user type a new nickname and submits it through the presenter, closing with RESULT_OK
 * once the presenter reports success. The current nickname arrives in the "NICKNAME" extra and is
 * shown only as the field's hint. A text watcher keeps newName in step with the field and toggles
 * the clear icon and the save button. Tapping save passes newName to reqSetNickNameQm, and the
 * presenter answers through getSetNickNameRes.
 */
package com.example.imxchm.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.SetNickNameContract
import com.example.imxchm.presenter.SetNickNamePstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class SetNickNameActivity : BaseMvpActivity<SetNickNameContract.SetNickNameView, SetNickNamePstImpl>(), SetNickNameContract.SetNickNameView {
    /**
     * Read from the intent and used only as the hint, so an empty field shows the current nickname
     * without prefilling it.
     */
    private var oldName: String? = null
    /**
     * Null until the first text change, then always the field's full current text; this is what
     * save sends.
     */
    private var newName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setnickname
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).setText("昵称")
        findViewById<TextView>(R.id.tvSave).setText("保存")

        // The grey colour matches the empty-field look that the watcher uses, but the button is
        // not disabled here.
        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_CCCCCC))
        if (intent.hasExtra("NICKNAME")) {
            oldName = intent.getStringExtra("NICKNAME")
        }

        // With no "NICKNAME" extra this is setHint(null), which leaves the field without a hint.
        findViewById<EditText>(R.id.etNickName).setHint(oldName)

        findViewById<EditText>(R.id.etNickName).addTextChangedListener(object : TextWatcher {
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
                newName = s.toString()
                // Clearing through the clear icon calls setText(""), which also lands here: the
                // icon hides, save is disabled and turns grey.
                if (newName.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.imgClear).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSave).isEnabled = false
                    findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_CCCCCC))
                } else {
                    findViewById<ImageView>(R.id.imgClear).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                    findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // Sends the text the watcher last recorded, not the hint, so an untouched field never
            // contributes the old name.
            presenter!!.reqSetNickNameQm(newName!!)
        }

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.imgClear).setOnClickListener {
            // Goes through the watcher above, so newName becomes "" and save is disabled.
            findViewById<EditText>(R.id.etNickName).setText("")
        }
    }

    override fun onError() {
    }

    /**
     * The presenter calls this on success; RESULT_OK tells the starting activity that the nickname
     * changed.
     */
    override fun getSetNickNameRes(data: EmptyEntity) {
        ToastUtil(this@SetNickNameActivity, "设置成功").show()
        setResult(RESULT_OK)
        finish()
    }
}
