/*
 * Account settings screen that shows the stored MOBILE value and routes taps on its rows to the
 * change-password screen or to ZXYZActivity. The back icon closes the screen, and all three
 * tappable views share this activity's onClick.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.sylaren.baseui.activity.BaseActivity

class ZHGLActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_zhgl

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaTitle))
        findViewById<RelativeLayout>(R.id.relaTitle).setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        findViewById<LinearLayout>(R.id.linearTop).setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        findViewById<TextView>(R.id.tvSetTitle).text="账户设置"
        findViewById<ImageView>(R.id.imgPerSet).visibility=View.GONE
        findViewById<TextView>(R.id.tvPhone).text=SPStaticUtils.getString("MOBILE")

        // The activity is the listener for all three views, and onClick tells them apart by view
        // id.
        findViewById<ImageView>(R.id.imgSetBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaEditPwd).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaDelZh).setOnClickListener(this)
    }

    override fun onError() {
    }

    override fun onClick(v: View) {
        // The base handler runs first; ids not listed below get no further handling.
        super.onClick(v)
        when(v.id){
            R.id.relaEditPwd->{
                startActivity(Intent(this, EditPwdActivity::class.java))
            }
            R.id.relaDelZh->{
                startActivity(Intent(this, ZXYZActivity::class.java))
            }
            R.id.imgSetBack->{
                finish()
            }
        }
    }

}
