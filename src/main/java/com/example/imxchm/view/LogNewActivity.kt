/*
 * Drives a login screen where a user signs in with a phone number plus either a password or an SMS
 * code, then saves the returned session and connects to the IM service before opening
 * MainActivity. Click handlers set up in initListener check the input and call the presenter. The
 * presenter answers through the view callbacks in a chain: getZxCheck, then optionally a
 * confirmation dialog and getFqZxRes, then getLogInfo, then getRytokenInfo. Each step reads the
 * active mode from tvPwdBtn.isSelected and reuses the mobile, password and code fields captured on
 * the login click.
 */
package com.example.imxchm.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.utils.im.ResultCallback
import com.example.imxchm.api.widget.CustomZxDialog
import com.example.imxchm.api.widget.MyClickableSpan
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.LogEntity
import com.example.imxchm.model.bean.RyEntity
import com.example.imxchm.model.contract.LogNewContract
import com.example.imxchm.presenter.LogNewPstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_newlogin.*
import java.util.Calendar
import java.util.regex.Pattern

/**
 * 登录
 */
class LogNewActivity : BaseMvpActivity<LogNewContract.LogNewView, LogNewPstImpl>(), LogNewContract.LogNewView {

    /**
     * Time of the last accepted get-code click, in milliseconds, compared with
     * MIN_CLICK_DELAY_TIME to reject repeated clicks.
     */
    private var lastClickTime: Long = 0
    /**
     * The focus flags mirror the two fields' focus so the text watchers, which get no focus
     * information, can decide whether the clear and eye icons show.
     */
    private var phoneFocus = false
    private var pwdFocus = false
    /**
     * A get-code click counts only if more than this many milliseconds have passed since the last
     * accepted one; clicks at 10000 and 12500 ms mean the second gets the repeat-click toast.
     */
    val MIN_CLICK_DELAY_TIME: Int = 3000
    /**
     * The login click sets these, and getZxCheck, getFqZxRes and showZxPop read them later, so
     * they must belong to the current attempt; password mode leaves code untouched and code mode
     * leaves password untouched.
     */
    private var mobile = ""
    private var password = ""
    private var code = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_newlogin
    }

    /**
     * Created in initView with a 60 s span and 1 s ticks; getPhoneCode starts it and onDestroy
     * cancels it.
     */
    private var myCountDownTimer: MyCountDownTimer? = null

    /**
     * The screen starts in password mode with masked input; the no-argument initView overload
     * below sets the matching button states.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaOut))
        myCountDownTimer = MyCountDownTimer(60000, 1000, findViewById<TextView>(R.id.tvGetCode))
        etPwdOrCode.transformationMethod = PasswordTransformationMethod.getInstance()
        etPwdOrCode.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        initView()
        initListener()
    }

    private fun initListener() {
        // Switching modes through viewChange also clears whatever was typed in the shared
        // password/code field.
        tvPwdBtn.setOnClickListener {
            tvForgetPwd.visibility = View.VISIBLE
            viewChange(1)
        }
        // Posts refresh events for the main screen, then brings MainActivity forward, clearing
        // activities above it, and closes this screen.
        imgBack.setOnClickListener {
            LiveEventBus.get<Int>("LOGSUCFLUSH").post(1)
            LiveEventBus.get<Int>("INITMAINTAB").post(1)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        tvCodeBtn.setOnClickListener {
            tvForgetPwd.visibility = View.GONE
            viewChange(2)
        }
        // The agreement checkbox keeps its state only in isSelected, which the login click checks
        // first.
        imgLogChoice.setOnClickListener {
            imgLogChoice.isSelected = !imgLogChoice.isSelected
        }
        img_pwd_sel.setOnClickListener {
            // Switches between masked and plain display; moving the selection to the end keeps the
            // cursor after the text once the display changes.
            if (img_pwd_sel.isSelected) {
                img_pwd_sel.isSelected = false
                etPwdOrCode.transformationMethod = PasswordTransformationMethod.getInstance()
                etPwdOrCode.setSelection(etPwdOrCode.text.length)
            } else {
                img_pwd_sel.isSelected = true
                etPwdOrCode.transformationMethod = HideReturnsTransformationMethod.getInstance()
                etPwdOrCode.setSelection(etPwdOrCode.text.length)
            }
        }


        //获取验证码
        tvGetCode.setOnClickListener {
            // This local shadows the mobile field, so requesting a code does not change what a
            // later login sends.
            val mobile = etPhone.text.toString()
            val currentTime: Long = Calendar.getInstance().timeInMillis
            // lastClickTime is updated before the empty check, so a click with no number still
            // starts the 3 s window.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime
                if (mobile.isEmpty()) {
                    showToast("手机号不能为空")
                    return@setOnClickListener
                }
                // On success the presenter calls getPhoneCode, which starts the countdown.
                presenter!!.reqPhoneCode(mobile)
            } else {
                showToast("请不要重复点击")
            }
        }
        tvForgetPwd.setOnClickListener {
            startActivity(Intent(this, ForgetPwdActivity::class.java))
        }
        tvLogBtn.setOnClickListener {
            if (!imgLogChoice.isSelected) {
                ToastUtil(this, "请先阅读并勾选隐私政策及服务协议").show()
                return@setOnClickListener
            }

            // The mode comes from tvPwdBtn.isSelected, which initView and viewChange set.
            if (tvPwdBtn.isSelected) {//密码登录
                mobile = etPhone.text.toString().trim()
                password = etPwdOrCode.text.toString()
                if (mobile.isEmpty()) {
                    ToastUtil(this, "手机号不能为空").show()
                    return@setOnClickListener
                }
                if (password.isEmpty()) {
                    ToastUtil(this, "密码不能为空").show()
                    return@setOnClickListener
                }
                // The empty string marks which credential is in use; the answer arrives in
                // getZxCheck.
                presenter?.reqZxCheck(mobile, password,"")
            } else {//验证码登录
                // In code mode the field is forced to plain display and the eye icon is hidden
                // before the input is checked.
                etPwdOrCode.transformationMethod = HideReturnsTransformationMethod.getInstance()
                etPwdOrCode.setSelection(etPwdOrCode.text.length)
                img_pwd_sel.visibility = View.GONE
                mobile = etPhone.text.toString().trim()
                code = etPwdOrCode.text.toString()
                if (mobile.isEmpty()) {
                    ToastUtil(this, "手机号不能为空").show()
                    return@setOnClickListener
                }
                if (code.isEmpty()) {
                    ToastUtil(this, "验证码不能为空").show()
                    return@setOnClickListener
                }
                presenter?.reqZxCheck(mobile, "", code)
            }
        }

        tvGoReg.setOnClickListener {
            val intent = Intent(this, RegNewActivity::class.java)
            startActivity(intent)
        }

        etPhone.setOnFocusChangeListener { v, hasFocus ->
            phoneFocus = hasFocus
            // The clear icon shows only while the phone field has focus and text.
            if (hasFocus && etPhone.text.toString().length > 0) {
                imgClosePhone.visibility = View.VISIBLE
            } else {
                imgClosePhone.visibility = View.GONE
            }
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The login button looks active only when both fields have text; the password
                // watcher repeats this check so editing either field updates it. This isSelected
                // is visual only, because the click handler does not read it.
                if (etPhone.text.toString().length > 0 && etPwdOrCode.text.toString().length > 0) {
                    tvLogBtn.isSelected = true
                    tvLogBtn.setTextColor(resources.getColor(R.color.white))
                } else {
                    tvLogBtn.isSelected = false
                    tvLogBtn.setTextColor(resources.getColor(R.color.white_50))
                }
                if (phoneFocus && s.toString().length > 0) {
                    imgClosePhone.visibility = View.VISIBLE
                } else {
                    imgClosePhone.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // setText("") fires the watcher, which hides this icon and dims the login button.
        imgClosePhone.setOnClickListener {
            etPhone.setText("")
        }

        etPwdOrCode.setOnFocusChangeListener { v, hasFocus ->
            pwdFocus = hasFocus
            // The eye icon shows only in password mode with focus and text.
            if (hasFocus && etPwdOrCode.text.toString().length > 0 && tvPwdBtn.isSelected) {
                img_pwd_sel.visibility = View.VISIBLE
            } else {
                img_pwd_sel.visibility = View.GONE
            }
        }
        etPwdOrCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (etPhone.text.toString().length > 0 && etPwdOrCode.text.toString().length > 0) {
                    tvLogBtn.isSelected = true
                    tvLogBtn.setTextColor(resources.getColor(R.color.white))
                } else {
                    tvLogBtn.isSelected = false
                    tvLogBtn.setTextColor(resources.getColor(R.color.white_50))
                }
                if (pwdFocus && s.toString().length > 0 && tvPwdBtn.isSelected) {
                    img_pwd_sel.visibility = View.VISIBLE
                } else {
                    img_pwd_sel.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * A new dialog replaces this reference on every showZxPop call.
     */
    private var customZxDialog: CustomZxDialog? = null
    /**
     * flag is the mode when the dialog opened (true for password) and picks which credential the
     * OK button sends.
     */
    fun showZxPop(flag: Boolean) {
        customZxDialog = CustomZxDialog(this, R.style.MyDialog, R.layout.pop_zxts)
        customZxDialog!!.showChooseDialog(object : CustomZxDialog.OnBtnClickListener {
            override fun onOkClick() {
                customZxDialog!!.dismiss()
                if (flag) {
                    // The answer arrives in getFqZxRes.
                    presenter?.reqFqZx(mobile, password, "")
                } else {
                    presenter?.reqFqZx(mobile, "", code)
                }
            }

            // Cancel clears both fields, which abandons this login attempt.
            override fun onCancleClick() {
                etPhone.setText("")
                etPwdOrCode.setText("")
                customZxDialog!!.dismiss()
            }
        })
        // The dialog is made non-cancelable, so only its two buttons close it.
        setFinishOnTouchOutside(false)
        customZxDialog!!.setCancelable(false)
        customZxDialog!!.setCanceledOnTouchOutside(false)
        customZxDialog!!.show()
    }

    /**
     * 输入检验
     */
    private fun inputFilter(flag: Int) {
        // Replaces every filter on the field. Each inserted chunk is matched as a whole: returning
        // "" drops the entire chunk and null keeps it, so in mode 2 typing "7" is accepted but
        // pasting "12a4" inserts nothing. Deletions have an empty source and always pass.
        etPwdOrCode.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            var str = when (flag) {
                1 -> "[0-9a-zA-Z]+"
                2 -> "[0-9]+"
                else -> ""
            }
            if (source.isNotEmpty() && !Pattern.matches(str, source.toString())) "" else null
        })
    }

    /**
     * flag 1 selects password mode and flag 2 selects code mode; the selection and eye-icon lines
     * run before the branch for any value.
     */
    private fun viewChange(flag: Int) {
        tvPwdBtn.isSelected = flag == 1
        tvCodeBtn.isSelected = flag == 2
        img_pwd_sel.visibility = if (flag == 1) View.VISIBLE else View.GONE
        when (flag) {
            1 -> {
                etPwdOrCode.transformationMethod = PasswordTransformationMethod.getInstance()
                inputFilter(1)
                etPwdOrCode.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                etPwdOrCode.hint = "请输入登录密码"
                // Clearing the text means a password never carries over into code mode or back;
                // the watcher then dims the login button.
                etPwdOrCode.setText("")
                tvPwdBtn.setTextColor(resources.getColor(R.color.white));
                tvCodeBtn.setTextColor(resources.getColor(R.color.color_E143D1));
                tvGetCode.visibility = View.GONE
                imgPass.setImageResource(R.mipmap.pass)
            }
            2 -> {
                etPwdOrCode.transformationMethod = HideReturnsTransformationMethod.getInstance()
                inputFilter(2)
                etPwdOrCode.hint = "请输入短信验证码"
                etPwdOrCode.inputType = InputType.TYPE_CLASS_NUMBER
                etPwdOrCode.setText("")
                tvPwdBtn.setTextColor(resources.getColor(R.color.color_E143D1));
                tvCodeBtn.setTextColor(resources.getColor(R.color.white));
                tvGetCode.visibility = View.VISIBLE
                imgPass.setImageResource(R.mipmap.yz_ma)
            }
        }
    }

    /**
     * Sets the password-mode look directly without calling viewChange, so no input filter is
     * installed until a mode button is clicked.
     */
    private fun initView() {
        tvPwdBtn.isSelected = true
        tvPwdBtn.setTextColor(resources.getColor(R.color.white));
        tvCodeBtn.isSelected = false
        tvCodeBtn.setTextColor(resources.getColor(R.color.color_E143D1));
        tvGetCode.visibility = View.GONE
        imgPass.setImageResource(R.mipmap.pass)
        initTip()
        // Html.fromHtml colours the second half of the register prompt.
        tvGoReg.setText(Html.fromHtml("没有账号？<font color='#E143D1'>去注册</font>"))
    }

    override fun onError() {
    }

    /**
     * 温馨提示
     */
    private fun initTip() {
        val content1 = "我已认真阅读并同意"
        val tip1 = "《先尝后买隐私政策》"
        val content2 = "及"
        val tip2 = "《先尝后买服务协议》"
        val content3 = "，且已明确知晓先尝后买平台禁止未满18周岁的未成年人注册和使用"
        val spanContent1 = SpannableString(content1)
        val spanContent2 = SpannableString(content2)
        val spanContent3 = SpannableString(content3)
        val spanTip1 = SpannableString(tip1)
        val spanTip2 = SpannableString(tip2)
        val myClickableSpan1: MyClickableSpan = MyClickableSpan(this, tip1)
        val myClickableSpan2: MyClickableSpan = MyClickableSpan(this, tip2)
        // Each span covers its whole title, from 0 to its length.
        spanTip1.setSpan(myClickableSpan1, 0, tip1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTip2.setSpan(myClickableSpan2, 0, tip2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvLogXy.append(spanContent1)
        tvLogXy.append(spanTip1)
        tvLogXy.append(spanContent2)
        tvLogXy.append(spanTip2)
        tvLogXy.append(spanContent3)
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvLogXy.movementMethod =
            LinkMovementMethod.getInstance() //开始响应点击事件

    }

    /**
     * Saves the session fields. complete_info 0 opens PerInfoActivity and leaves this screen open,
     * 1 requests the IM token and continues in getRytokenInfo, and any other value only saves.
     */
    override fun getLogInfo(data: LogEntity) {
        SPStaticUtils.put("COMPINFO", data.info.complete_info)
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("KEYSTORE", data.info.k)
        SPStaticUtils.put("MOBILE", data.info.mobile)
        SPStaticUtils.put("USERID", data.info.user_id)
        SPStaticUtils.put("FRUSHTOKEN", data.refresh_token)
        // The end timestamp is stored as a Long.
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
        when (data.info.complete_info) {
            0 -> {
                val intent = Intent(this, PerInfoActivity::class.java)
                startActivity(intent)
            }
            1 -> {
                presenter!!.reqRyToken()
            }
        }
    }

    /**
     * Saves the IM token and nickname before connecting with that token.
     */
    override fun getRytokenInfo(data: RyEntity) {
        SPStaticUtils.put("TOKENRY", data.token)
        SPStaticUtils.put("NICKNAME", data.nickname)
        // MainActivity is opened only after the IM connection succeeds. On failure the code is
        // logged, a message is shown and this screen stays open.
        IMManager.getInstance().connectIM(data.token, true, false, object : ResultCallback<String>() {
            override fun onSuccess(s: String) {
                // The refresh events are posted before MainActivity opens.
                LiveEventBus.get<Int>("LOGSUCFLUSH").post(1)
                LiveEventBus.get<Int>("FLUSHCOMTLIST").post(1)
                LiveEventBus.get<Int>("INITMAINTAB").post(1)
                LiveEventBus.get<Int>("FLUSHFRIENDLIST").post(1)
                // Stores the string passed to onSuccess under "userId", a key separate from
                // "USERID" saved in getLogInfo.
                SPStaticUtils.put("userId", s)
                val intent = Intent(this@LogNewActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }

            override fun onFail(errorCode: Int) {
                Log.e("llll", errorCode.toString())
                showToast("登录失败，请重试")
            }
        })
    }

    override fun getPhoneCode(data: Empty) {
        showToast("验证码已发送，可能会有延后请耐心等待")
        // tvGetCode is disabled at once; onTick keeps it disabled and onFinish enables it again.
        tvGetCode.setClickable(false)
        myCountDownTimer!!.start()
    }

    override fun getZxCheck(data: EmptyBoolEntity) {
        // A true status asks the user to confirm through the dialog; false logs in straight away
        // with the stored PUSHID.
        if (data.status) {
            showZxPop(tvPwdBtn.isSelected)
        } else {
            if (tvPwdBtn.isSelected) {
                presenter?.reqPwdLog(mobile, password, SPStaticUtils.getString("PUSHID"))
            } else {
                presenter?.reqCodeLog(mobile, code, SPStaticUtils.getString("PUSHID"))
            }
        }

    }

    /**
     * Only a true status goes on to log in; a false status does nothing.
     */
    override fun getFqZxRes(data: EmptyBoolEntity) {
        if (data.status) {
            if (tvPwdBtn.isSelected) {
                presenter?.reqPwdLog(mobile, password, SPStaticUtils.getString("PUSHID"))
            } else {
                presenter?.reqCodeLog(mobile, code, SPStaticUtils.getString("PUSHID"))
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops further ticks from touching tvGetCode after the screen is gone.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    //内部类实现倒计时
    private class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: TextView) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The timer writes its countdown and colours straight into this view.
         */
        var view: TextView = view

        override fun onTick(l: Long) {
            view.setClickable(false);
            // l is the remaining time in milliseconds and integer division drops the fraction, so
            // 59400 shows "59s".
            view.setText("${l / 1000}s")
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        override fun onFinish() {
            // When the timer ends the button becomes clickable again and shows the retry text.
            view.setText("重新获取")
            view.setClickable(true);
            view.setTextColor(Color.parseColor("#FFFD4BB0"))
        }

    }

}
