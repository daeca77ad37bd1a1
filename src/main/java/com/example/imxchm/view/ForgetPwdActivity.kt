/*
 * First step of resetting a password by phone. The get-code button checks the phone field and asks
 * the presenter to send an SMS code. On success, getPhoneCode locks that button behind a 60-second
 * countdown, and MyCountDownTimer unlocks it when the time runs out. The confirm button checks
 * only that the phone and code are present, passes them as "PHONE" and "CODE" extras to
 * ResetPwdActivity, and finishes this screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.imxchm.R
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyIntEntity
import com.telvelin.mp.model.contract.ForgetPwdContract
import com.telvelin.mp.presenter.ForgetPwdPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class ForgetPwdActivity : BaseMvpActivity<ForgetPwdContract.ForgetPwdView, ForgetPwdPstImpl>()
    , ForgetPwdContract.ForgetPwdView {
    /**
     * This is created once in initView and bound to the get-code label. It is null before initView
     * runs.
     */
    private var myCountDownTimer: MyCountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpwd
    }

    override fun initView(rootView: View) {
        val relaOut = findViewById<RelativeLayout>(R.id.relaOut)
        setAppBarView(relaOut)
        // The timer runs 60000 ms in total and ticks every 1000 ms, so the label counts down about
        // once per second.
        myCountDownTimer = MyCountDownTimer(60000, 1000, findViewById<TextView>(R.id.tvGetCode))

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            // Only the length is checked: an empty field, or any length other than 11 characters,
            // stops the request. The characters themselves are not checked to be digits.
            if(phone.length == 0){
                showToast("手机号不能为空")
                return@setOnClickListener
            }
            if(phone.length != 11){
                showToast("手机号格式不正确")
                return@setOnClickListener
            }

            presenter!!.reqPhoneCode(phone)

        }

        findViewById<TextView>(R.id.tvSureBtn).setOnClickListener {
            // These assign the class fields declared below rather than locals, so the last values
            // submitted stay on the activity.
            phone = findViewById<EditText>(R.id.etPhone).text.toString()
            code = findViewById<EditText>(R.id.etCode).text.toString()
            if(phone.length == 0){
                ToastUtil(this,"请输入手机号").show()
                return@setOnClickListener
            }
            if(phone.length != 11){
                showToast("手机号格式不正确")
                return@setOnClickListener
            }
            if(code.length == 0){
                ToastUtil(this,"请输入验证码").show()
                return@setOnClickListener
            }
            // The code is not checked on this screen; the reset screen receives it as entered.
            // Finishing here keeps this step off the back stack.
            startActivity(Intent(this, ResetPwdActivity::class.java)
                .putExtra("PHONE", phone)
                .putExtra("CODE", code))
            finish()
        }
    }

    private var phone = ""
    private var code = ""

    override fun getPhoneCode(data: Empty) {
        showToast("验证码已发送，可能会有延后请耐心等待")
        // The button is locked at once, before the first tick arrives.
        findViewById<TextView>(R.id.tvGetCode).setClickable(false)
        myCountDownTimer!!.start()
    }

    override fun getResetPwd(data: EmptyIntEntity) {
        TODO("Not yet implemented")
    }

    override fun onError() {
    }

    override fun onDestroy() {
        // Cancelling before super stops pending ticks from updating the label after the activity
        // is destroyed.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    private class MyCountDownTimer     /**
     * Param 参数一：表示从开始倒计时，到倒计时结束的时间
     * Param 参数二：表示倒计时间隔
     * Param 参数三：表示倒计时间隔中要操作的对象
     */
        (millisInFuture: Long, countDownInterval: Long, var view: TextView) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * 间隔中要执行什么操作
         */
        override fun onTick(millisUntilFinished: Long) {
            view.setClickable(false)
            // Integer division truncates the seconds, so 4999 ms left shows "4s".
            view.setText((millisUntilFinished / 1000).toString() + "s")
            view.setTextColor(Color.parseColor("#AAAAAA"))
        }

        /**
         * 倒计时结束后，执行什么操作
         */
        override fun onFinish() {
            view.setText("重新获取")
            // The label becomes clickable again only here, after the full countdown has run.
            view.setClickable(true)
            view.setTextColor(Color.parseColor("#0AB445"))
        }

    }
}
