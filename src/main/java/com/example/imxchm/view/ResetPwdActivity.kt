/*
 * Screen for setting a new password after phone verification. It reads the phone number and SMS
 * code from intent extras, shows the phone number, and limits both password fields to ASCII
 * letters and digits. On confirm it checks that both fields are filled and equal, then asks the
 * presenter to reset. The presenter reports back through getResetPwd, which closes the screen only
 * when status is 1.
 */
package com.example.imxchm.view

import android.text.InputFilter
import android.view.View
import com.example.imxchm.R
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyIntEntity
import com.telvelin.mp.model.contract.ForgetPwdContract
import com.telvelin.mp.presenter.ForgetPwdPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_resetpwd.*

class ResetPwdActivity: BaseMvpActivity<ForgetPwdContract.ForgetPwdView, ForgetPwdPstImpl>(), ForgetPwdContract.ForgetPwdView {
    override fun getLayoutId(): Int {
        return R.layout.activity_resetpwd
    }

    private var mobile = ""
    private var sms_code = ""
    private var password = ""
    private var surePassword = ""
    override fun initView(rootView: View) {
        setAppBarView(relaOut)
        // If an extra is missing, mobile or sms_code stays empty and is still passed to the
        // presenter as is.
        if (intent.hasExtra("PHONE")) {
            mobile = intent.getStringExtra("PHONE")!!
        }
        if (intent.hasExtra("CODE")) {
            sms_code = intent.getStringExtra("CODE")!!
        }
        tvResetPhone.text = mobile
        inputFilter()
        imgBack.setOnClickListener {
            finish()
        }
        tvSureBtn.setOnClickListener {
            password = etNewPwd.text.toString()
            surePassword = etSureNewPwd.text.toString()
            // Checks run in order, and only the first failure shows a toast, so an empty new
            // password is reported before the confirmation field is looked at.
            if (password.length == 0) {
                ToastUtil(this, "请输入新密码").show()
                return@setOnClickListener
            } else if (surePassword.length == 0) {
                ToastUtil(this, "请输入确认新密码").show()
                return@setOnClickListener
            } else if (surePassword != password) {
                ToastUtil(this, "两次输入不一致").show()
                return@setOnClickListener
            } else {
                presenter?.reqResetPwd(mobile, sms_code, password)
            }
        }
    }

    private fun inputFilter() {
        // Drops any input that is not made only of ASCII letters and digits
        val filterChinese = InputFilter { source, start, end, dest, dstart, dend ->
            val pattern = "[0-9a-zA-Z]+"
            // The filter sees only the inserted chunk. Typing "a1" passes, while pasting "a 1" is
            // dropped whole. Deletions have an empty source and pass, and returning null keeps the
            // input unchanged.
            if (source.isNotEmpty() && !source.toString().matches(Regex(pattern))) {
                return@InputFilter ""
            }
            null
        }
        etNewPwd.filters = arrayOf(filterChinese)
        etSureNewPwd.filters = arrayOf(filterChinese)
    }

    override fun onError() {
    }

    override fun getPhoneCode(data: Empty) {
    }

    // Any other status leaves the screen open without a message.
    override fun getResetPwd(data: EmptyIntEntity) {
        if (data.status == 1) {
            ToastUtil(this, "重置密码成功").show()
            finish()
        }
    }

}
