/*
 * Shows the registration success screen; its button opens PerInfoActivity and closes this screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View

import com.example.imxchm.R
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_regsuc.*

class RegSucActivity : BaseActivity() {
    
    override fun getLayoutId(): Int {
        return R.layout.activity_regsuc
    }

    override fun initView(rootView: View) {
        tvGoMain.setOnClickListener{
            var intent = Intent(this@RegSucActivity, PerInfoActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    // The empty override makes the back key do nothing, so the button is the only way forward.
    override fun onBackPressed() {

    }


    override fun onError() {
    }


}
