/*
 * Screen for changing the login password. Three text watchers copy each field's text into oldPwd,
 * newPwd and surePwd, and on every change they decide whether the submit view is enabled. A submit
 * click first checks that the new password and the confirmation match, then passes the old and new
 * passwords to the presenter's reqSetPwd. The reply arrives in getSetPwdRes, which closes the
 * screen only when the status is 1.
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
import com.example.imxchm.model.bean.EmptyIntEntity
import com.example.imxchm.model.contract.EditPwdContract
import com.example.imxchm.presenter.EditPwdPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class EditPwdActivity : BaseMvpActivity<EditPwdContract.EditPwdView, EditPwdPstImpl>(),
    EditPwdContract.EditPwdView {
    /**
     * These hold the latest text of each input and stay null until that field's watcher first
     * fires. The enable check treats null and an empty string alike as empty.
     */
    private var oldPwd: String? = null
    private var newPwd: String? = null
    private var surePwd: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_editpwd
    }

    override fun initView(rootView: View) {
        val relaTitle = findViewById<RelativeLayout>(R.id.relaTitle)
        setAppBarView(relaTitle)
        findViewById<RelativeLayout>(R.id.relaTitle).setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        findViewById<LinearLayout>(R.id.linearTop).setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        findViewById<TextView>(R.id.tvSetTitle).setText("修改登录密码")
        findViewById<ImageView>(R.id.imgPerSet).setVisibility(View.GONE)
        // Both click listeners are this activity, so back and submit are both handled in onClick
        // by view id.
        findViewById<ImageView>(R.id.imgSetBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSub).setOnClickListener(this)
        findViewById<EditText>(R.id.etOldPwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                oldPwd = s.toString()
                // All three watchers run the same check, so the submit state follows whichever
                // field changed last. For example, with old "a", new "b" and confirm "", submit is
                // disabled; typing "c" into confirm enables and selects it. Clearing any one field
                // disables it again.
                if (oldPwd.isNullOrEmpty() || newPwd.isNullOrEmpty() || surePwd.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvSub).isEnabled = false
                    findViewById<TextView>(R.id.tvSub).setSelected(false)
                } else {
                    findViewById<TextView>(R.id.tvSub).isEnabled = true
                    findViewById<TextView>(R.id.tvSub).setSelected(true)
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<EditText>(R.id.etNewPwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newPwd = s.toString()
                if (oldPwd.isNullOrEmpty() || newPwd.isNullOrEmpty() || surePwd.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvSub).isEnabled = false
                    findViewById<TextView>(R.id.tvSub).setSelected(false)
                } else {
                    findViewById<TextView>(R.id.tvSub).isEnabled = true
                    findViewById<TextView>(R.id.tvSub).setSelected(true)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<EditText>(R.id.etSurePwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                surePwd = s.toString()
                if (oldPwd.isNullOrEmpty() || newPwd.isNullOrEmpty() || surePwd.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvSub).isEnabled = false
                    findViewById<TextView>(R.id.tvSub).setSelected(false)
                } else {
                    findViewById<TextView>(R.id.tvSub).isEnabled = true
                    findViewById<TextView>(R.id.tvSub).setSelected(true)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onError() {
    }

    /**
     * super.onClick runs before the id dispatch, so the base class sees every click first.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgSetBack -> {
                finish()
            }
            R.id.tvSub -> {
                // The new password and its confirmation are compared only here and are never sent
                // together. For example, "abc" against "abd" shows the mismatch toast and returns
                // without a request.
                if (!newPwd.equals(surePwd)) {
                    ToastUtil(this@EditPwdActivity, "两次输入密码不一致").show()
                    return
                }
                // The non-null assertions rely on submit being enabled only when all three fields
                // are non-empty. A disabled view does not deliver clicks.
                presenter!!.reqSetPwd(oldPwd!!, newPwd!!)
            }
        }
    }

    /**
     * A status of 1 closes the screen. Any other status shows the failure toast and leaves the
     * typed fields in place, so the user can submit again.
     */
    override fun getSetPwdRes(data: EmptyIntEntity) {
        if (data.status == 1) {
            ToastUtil(this@EditPwdActivity, "登录密码修改成功").show()
            finish()
        } else {
            ToastUtil(this@EditPwdActivity, "登录密码修改失败").show()
        }
    }
}
