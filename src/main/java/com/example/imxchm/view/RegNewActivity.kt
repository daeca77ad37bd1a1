/*
 * Runs the new-account registration screen. It collects the phone, password, verification code and
 * invitation phone, checks them locally and hands them to the presenter, which answers through
 * getPhoneCode, getRegInfo and getRytokenInfo. initView must run first, because it creates the
 * countdown timer that getPhoneCode starts and wires every click to onClick. A code request
 * disables the code button for 60 seconds through MyCountDownTimer. A successful registration
 * stores the session with SPStaticUtils, then either opens RegSucActivity at once or first fetches
 * an IM token and connects.
 */
package com.example.imxchm.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.utils.im.ResultCallback
import com.example.imxchm.api.widget.MyClickableSpan
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.LogEntity
import com.example.imxchm.model.bean.RyEntity
import com.example.imxchm.model.contract.RegNewContract
import com.example.imxchm.presenter.RegNewPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToolsUtil
import kotlinx.android.synthetic.main.activity_newreg.*

import java.util.Calendar

class RegNewActivity : BaseMvpActivity<RegNewContract.RegNewView, RegNewPstImpl>(), RegNewContract.RegNewView {
    /**
     * Time of the last accepted code-request tap, in epoch milliseconds; the starting value 0 lets
     * the first tap through.
     */
    private var lastClickTime: Long = 0
    private var myCountDownTimer: MyCountDownTimer? = null
    /**
     * Window in milliseconds for code requests: a tap 3000 ms or less after the last accepted one
     * only shows the repeat-click toast.
     */
    val MIN_CLICK_DELAY_TIME: Int = 3000
    /**
     * Mirrors focus state from the focus listeners, so the text watchers show the clear and eye
     * icons only for the field that has focus.
     */
    private var phoneFocus: Boolean = false
    private var pwdFocus : Boolean = false
    /**
     * Filled from etYqPhone only when registration is submitted, and passed to reqRegInfo even
     * when empty.
     */
    private var invitation_mobile: String = ""

    /**
     * Presenter callback after the code request succeeds. The button is made unclickable here at
     * once rather than waiting for the first tick, and the call relies on initView having created
     * the timer.
     */
    override fun getPhoneCode(data: Empty) {
        showToast("验证码已发送，可能会有延后请耐心等待")
        tvGetYzm.isClickable = false
        myCountDownTimer!!.start()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_newreg
    }

    /**
     * Cancels the countdown so no further ticks update tvGetYzm after the screen is gone.
     */
    override fun onDestroy() {
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    override fun initView(rootView: View) {
        setAppBarView(relaOut)
        tvOneLog.text = Html.fromHtml("已有账号？<font color='#FD4BB0'>去登录</font>")
        // 60 s in total with 1 s ticks; the timer keeps a reference to tvGetYzm and is started
        // only by getPhoneCode.
        myCountDownTimer = MyCountDownTimer(60000, 1000, tvGetYzm)
        imgBack.setOnClickListener(this)
        imgChoice.setOnClickListener(this)
        tvReg.setOnClickListener(this)
        tvOneLog.setOnClickListener(this)
        tvGetYzm.setOnClickListener(this)
        img_pwd_sel.setOnClickListener(this)
        initTip()
        inputFilter()
        initListener()

    }

    /**
     * Shows the clear icon for the phone field and the eye icon for the password only while that
     * field has focus and holds text. For example, typing the first digit into a focused, empty
     * phone field makes the clear icon visible, and leaving the field hides it.
     */
    private fun initListener() {
        imgClosePhone.setOnClickListener(View.OnClickListener {
            etPhone.setText("")
        })
        etPhone.setOnFocusChangeListener{ v, hasFocus ->
            phoneFocus = hasFocus
            if (hasFocus && etPhone.text.toString().length > 0)
                imgClosePhone.visibility = View.VISIBLE
            else
                imgClosePhone.visibility = View.GONE
        }
        etPhone.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (phoneFocus && s.toString().length > 0)
                    imgClosePhone.visibility = View.VISIBLE
                else
                    imgClosePhone.visibility = View.GONE
            }
        })

        etPwd.setOnFocusChangeListener { v, hasFocus ->
            pwdFocus = hasFocus
            if (hasFocus && etPwd.text.toString().length!! >0)
                img_pwd_sel.visibility = View.VISIBLE
            else
                img_pwd_sel.visibility = View.GONE
        }
        etPwd.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (pwdFocus && s.toString()?.length!! >0)
                    img_pwd_sel.visibility = View.VISIBLE
                else
                    img_pwd_sel.visibility = View.GONE
            }
        })
    }

    private fun inputFilter() {
        // Each insertion is checked as a whole: a typed letter or digit passes, but a pasted chunk
        // such as "ab#1" is dropped entirely because one character fails the pattern. Returning
        // null keeps the input, and deletions arrive with an empty source, so they always pass.
        etPwd.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            val regex = "[0-9a-zA-Z]+"
            if (source.isNotEmpty()) {
                if (!source.toString().matches(Regex(regex))) {
                    return@InputFilter ""
                }
            }
            null
        })
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvGetYzm -> {

                val phoneS: String = etPhone.text.toString()
                val mCurrentTime: Long = Calendar.getInstance().getTimeInMillis()
                // The timestamp is updated before the empty-phone check, so a tap with an empty
                // field still starts the 3 s window.
                if (mCurrentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = mCurrentTime


                    if (phoneS.length == 0) {
                        showToast("手机号不能为空")
                        return
                    } else {
                        // Only non-emptiness is checked here, and the presenter gets the untrimmed
                        // text, whereas registration trims the phone.
                        presenter!!.reqPhoneCode(phoneS)
                    }

                } else {
                    showToast("请不要重复点击")
                }


            }
            R.id.imgBack -> {
                finish()
            }
            R.id.tvReg -> {
                val phoneS: String = etPhone.text.toString().trim()
                //密码匹配
                val pwdStr: String = etPwd.text.toString()
                //验证码匹配
                val yzmCode: String = etYzm.text.toString()
                //邀请码匹配
                invitation_mobile = etYqPhone.text.toString()


                // Checks run in this order and stop at the first failure, so only one toast shows;
                // the invitation phone is optional and never checked.
                if (phoneS.length == 0) {
                    showToast("手机号不能为空")
                    return
                }
                if (pwdStr.length == 0) {
                    showToast("密码不能为空")
                    return
                }
                if (yzmCode.length == 0) {
                    showToast("验证码不能为空")
                    return
                }
                if (!imgChoice.isSelected) {
                    showToast("请先阅读并勾选隐私政策及服务协议")
                    return
                }
                presenter!!.reqRegInfo(
                    phoneS,
                    pwdStr,
                    yzmCode,
                    invitation_mobile,
                    SPStaticUtils.getString("PUSHID")
                )
            }
            R.id.imgChoice -> {
                imgChoice.isSelected = !imgChoice.isSelected
            }
            R.id.tvOneLog -> {
                // The screen closes only when isFastDoubleClick() returns false; otherwise the
                // toast shows and the screen stays.
                if (ToolsUtil().isFastDoubleClick()) {
                    showToast("请不要重复点击")
                    return
                }
                finish()
            }
            R.id.img_pwd_sel -> {
                // The icon's selected state doubles as the visibility flag: selected means plain
                // text. Moving the selection keeps the cursor at the end after the transformation
                // changes.
                if (img_pwd_sel.isSelected) {
                    img_pwd_sel.isSelected = false
                    //密码不可见
                    etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    etPwd.setSelection(etPwd.getText().length)
                } else {
                    img_pwd_sel.isSelected = true
                    //密码可见
                    etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    etPwd.setSelection(etPwd.getText().length)
                }
            }
        }
    }

    /**
     * Both handled values store the same session prefs. A value of 0 goes straight to the success
     * screen, while 1 continues through reqRyToken to getRytokenInfo. Any other value stores
     * nothing and leaves the user here. token_end_ts is converted and stored as a Long.
     */
    override fun getRegInfo(data: LogEntity) {
        when (data.info.complete_info) {
            0 -> {
                SPStaticUtils.put("COMPINFO", data.info.complete_info)
                SPStaticUtils.put("TOKEN", data.auth_token)
                SPStaticUtils.put("KEYSTORE", data.info.k)
                SPStaticUtils.put("MOBILE", data.info.mobile)
                SPStaticUtils.put("USERID", data.info.user_id)
                SPStaticUtils.put("FRUSHTOKEN", data.refresh_token)
                SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())

                startActivity(Intent(this, RegSucActivity::class.java))
                finish()
            }
            1 -> {
                SPStaticUtils.put("COMPINFO", data.info.complete_info)
                SPStaticUtils.put("TOKEN", data.auth_token)
                SPStaticUtils.put("KEYSTORE", data.info.k)
                SPStaticUtils.put("MOBILE", data.info.mobile)
                SPStaticUtils.put("USERID", data.info.user_id)
                SPStaticUtils.put("FRUSHTOKEN", data.refresh_token)
                SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
                //换取融云token,再连接登录
                presenter!!.reqRyToken()
            }
        }
    }

    /**
     * Second step, reached only for complete_info 1: it saves the IM token and nickname before
     * connecting.
     */
    override fun getRytokenInfo(data: RyEntity) {
        SPStaticUtils.put("TOKENRY", data.token)
        SPStaticUtils.put("NICKNAME", data.nickname)
        // RegSucActivity opens only from onSuccess. On failure, onFail shows a message and the user
        // stays on this screen with the session prefs already saved.
        IMManager.getInstance().connectIM(data.token, true,
            false, object :
                ResultCallback<String>() {

                override fun onSuccess(t: String?) {

                    // Stores the string passed to the connect callback under userId, a key
                    // separate from USERID, which getRegInfo saved.
                    SPStaticUtils.put("userId", t)
                    startActivity(Intent(this@RegNewActivity, RegSucActivity::class.java))
                    finish()

                }

                override fun onFail(errorCode: Int) {
                    showToast("登录失败，请重试")
                }

            })
    }

    override fun onError() {
    }

    /**
     * Builds the agreement line by appending six pieces to tvXy. Only the three bracketed titles
     * carry a MyClickableSpan, each covering its whole string, including the leading "、" of the
     * second. Because append adds to whatever tvXy already holds, this is called once, from
     * initView.
     */
    private fun initTip() {
        var content1 = "我已认真阅读并同意"
        var tip1: String = "《先尝后买隐私政策》"
        var tip2: String = "、《先尝后买服务协议》"


        var content2 = "及"
        var tip3: String = "《注册协议》"
        var content3 = "，且已明确知晓先尝后买平台禁止未满18周岁的未成年人注册和使用"

        var spanContent1 = SpannableString(content1)
        var spanTip1 = SpannableString(tip1)
        var spanTip2 = SpannableString(tip2)
        var spanContent2 = SpannableString(content2)
        var spanTip3 = SpannableString(tip3)
        var spanContent3 = SpannableString(content3)

        var clickSpan1: ClickableSpan = MyClickableSpan(this, tip1)
        var clickSpan2: ClickableSpan = MyClickableSpan(this, tip2)
        var clickSpan3: ClickableSpan = MyClickableSpan(this, tip3)

        spanTip1.setSpan(clickSpan1, 0, tip1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanTip2.setSpan(clickSpan2, 0, tip2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanTip3.setSpan(clickSpan3, 0, tip3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvXy.append(spanContent1)
        tvXy.append(spanTip1)
        tvXy.append(spanTip2)
        tvXy.append(spanContent2)
        tvXy.append(spanTip3)
        tvXy.append(spanContent3)
        //响应点击事件的话必须设置以下代码
        //显示超链接
        tvXy.setMovementMethod(LinkMovementMethod.getInstance())

    }

    /**
     * Nested rather than inner, so it holds only the TextView it updates and not the activity.
     * onTick disables and grays the view and shows the whole seconds left; onFinish restores the
     * pink retry label and makes the view clickable again.
     */
    private class MyCountDownTimer : CountDownTimer {
        var view: TextView

        constructor(millisInFuture: Long, countDownInterval: Long, view: TextView) : super(
            millisInFuture,
            countDownInterval
        ) {
            this.view = view
        }

        override fun onTick(millisUntilFinished: Long) {
            view.isClickable = false
            // Integer division drops the remainder: 45 300 ms shows "45s".
            view.text = (millisUntilFinished / 1000).toString() + "s"
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        override fun onFinish() {
            view.text = "重新获取"
            view.isClickable = true
            view.setTextColor(Color.parseColor("#FD4BB0"))
        }

    }


}
