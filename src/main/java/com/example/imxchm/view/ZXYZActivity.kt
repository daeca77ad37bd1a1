/*
 * Asks for the login password before cancellation. It shows the stored mobile number and sends a
 * non-empty password through the presenter's reqZxYz. On success, getZxYz opens ZXAccountActivity
 * and closes this screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.model.bean.Empty
import com.telvelin.mp.model.contract.ZXYZContract
import com.telvelin.mp.presenter.ZXYZPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_zxyz.*

class ZXYZActivity : BaseMvpActivity<ZXYZContract.ZXYZView, ZXYZPstImpl>(), ZXYZContract.ZXYZView {

    // Read once, when the activity object is created.
    private var mobile: String = SPStaticUtils.getString("MOBILE")//手机号
    private var password = ""    //登录密码

    override fun getLayoutId(): Int = R.layout.activity_zxyz

    override fun initView(rootView: View) {
        val relaOut = findViewById<RelativeLayout>(R.id.relaOut)
        setAppBarView(relaOut)

        tvPhone.text = mobile

        imgBack.setOnClickListener {
            finish()
        }

        tvNextGo.setOnClickListener {
            password = etPwdOrCode.text.toString()

            // Only an empty field is refused here. Any other checking happens in the presenter.
            if (password.isEmpty()) {
                ToastUtil(this, "请输入登录密码").show()
                return@setOnClickListener
            }

            getPresenter()?.reqZxYz(password)
        }

    }

    override fun onError() {
    }

    // Finishing means Back from the cancellation screen skips this verification step.
    override fun getZxYz(data: Empty) {
        startActivity(Intent(this, ZXAccountActivity::class.java))
        finish()
    }

}
