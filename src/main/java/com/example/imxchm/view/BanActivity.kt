/*
 * Shows a ban notice with a title, a reason and an email address taken from the TITLE, REASON and
 * EMAIL intent extras, and closes when the back image is tapped.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.imxchm.R
import com.sylaren.baseui.activity.BaseActivity

class BanActivity : BaseActivity(){
    var title:String?=null
    var reason:String?=null
    var email:String?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_ban_fj
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.linearTopBan))
        findViewById<ImageView>(R.id.imgBanBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        // A missing extra leaves its field null, and the matching TextView then shows empty text.
        if (intent.hasExtra("TITLE")){
            title=intent.getStringExtra("TITLE")
        }
        if (intent.hasExtra("REASON")){
            reason=intent.getStringExtra("REASON")
        }
        if (intent.hasExtra("EMAIL")){
            email=intent.getStringExtra("EMAIL")
        }
        findViewById<TextView>(R.id.ban_emile).text=email
        findViewById<TextView>(R.id.ban_res).text=reason
        findViewById<TextView>(R.id.ban_title).text=title
    }

    override fun onError() {
    }
}
