/*
 * Shown after a cancellation request. It counts down 10 seconds on tv_goMain. Tapping the label or
 * letting the timer run out calls goLogin. goLogin removes the stored session keys, logs out of
 * IM, opens LogNewActivity and closes this screen.
 */
package com.example.imxchm.view

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_zxres.*

class ZXResActivity : BaseActivity() {
    private var myCountDownTimer: MyCountDownTimer? = null
    override fun getLayoutId(): Int = R.layout.activity_zxres

    override fun initView(rootView: View) {


        // 10000 ms in total, with one onTick about every 1000 ms.
        myCountDownTimer =
            MyCountDownTimer(10000, 1000, tv_goMain, this@ZXResActivity)

        tv_goMain.setOnClickListener {
            // Cancelling first stops onFinish from calling goLogin a second time.
            myCountDownTimer!!.cancel()
            goLogin()
        }

        myCountDownTimer!!.start()
    }

    override fun onError() {
    }

    private fun goLogin() {

        // Removes the listed stored keys before leaving, so the login screen starts without them.
        SPStaticUtils.remove("USERID")
        SPStaticUtils.remove("COMPINFO")
        SPStaticUtils.remove("TOKEN")
        SPStaticUtils.remove("FRUSHTOKEN")
        SPStaticUtils.remove("MOBILE")
        SPStaticUtils.remove("TOKENTIMES")
        SPStaticUtils.remove("TOKENRY")
        SPStaticUtils.remove("userId")
        SPStaticUtils.remove("NICKNAME")

        //注销
        IMManager.getInstance().logout()
        startActivity(
            Intent(
                this@ZXResActivity,
                LogNewActivity::class.java
            )
        )
        finish()
    }


    private class MyCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: TextView,
        mContext: Activity
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        var context: Activity = mContext

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, e.g. 9400 ms left shows 9.
            view.text = "${millisUntilFinished / 1000}秒后将返回登录页"
        }

        /**
         * The cast works only because the timer is built with a ZXResActivity as its context.
         */
        override fun onFinish() {
            (context as ZXResActivity).goLogin()
        }

    }
}
