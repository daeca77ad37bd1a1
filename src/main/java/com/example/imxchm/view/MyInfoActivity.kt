/*
 * Shows the signed-in user's profile and opens a separate editor screen for each field. initView
 * wires the clicks and asks the presenter for reqMineInfo, and the getMineInfo callback stores the
 * result and shows the nickname. Every editor is started with SETFLUSHCODE, and a RESULT_OK reply
 * triggers another reqMineInfo. The address editor also sets isSetAddr, so onResume reloads the
 * profile after it whatever result it returns.
 */
package com.example.imxchm.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.imxchm.R
import com.example.imxchm.model.bean.MineEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.MyInfoContract
import com.example.imxchm.presenter.MyInfoPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class MyInfoActivity : BaseMvpActivity<MyInfoContract.MyInfoView, MyInfoPstImpl>(),
    MyInfoContract.MyInfoView {

    /**
     * Set when the address editor opens; onResume clears it and reloads, so the profile refreshes
     * even when that editor does not return RESULT_OK.
     */
    private var isSetAddr = false
    /**
     * Null until the first getMineInfo; the head, signature and area clicks return early while it
     * is null.
     */
    private var entity: SearchUserEntity.UserEntity? = null
    /**
     * One request code shared by all editors, so any editor returning RESULT_OK causes a reload.
     */
    private val SETFLUSHCODE = 2000//设置个人信息刷新
    /**
     * Passed to SexSetActivity as is; set from the loaded profile.
     */
    private var sex = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_myinfo
    }

    override fun initView(rootView: View) {
        val relaTitle = findViewById<RelativeLayout>(R.id.relaTitle)
        this.setAppBarView(relaTitle)
        findViewById<TextView>(R.id.tvSetTitle).text = "个人信息"
        findViewById<ImageView>(R.id.imgPerSet).visibility = View.GONE
        findViewById<ImageView>(R.id.imgSetBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaMyHead).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaNickName).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaQm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaArea).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaBirth).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaSex).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaZy).setOnClickListener(this)
        this.getPresenter()!!.reqMineInfo()
    }


    override fun onError() {
    }

    override fun getMineInfo(data: SearchUserEntity) {
        entity = data.user_info
        // A non-numeric or empty sex string falls back to 0; for example "1" gives 1 and "" gives
        // 0.
        sex = data.user_info.sex.toIntOrNull() ?: 0
        findViewById<TextView>(R.id.tvMyNickName).text = data.user_info.nickname
    }

    override fun onResume() {
        super.onResume()
        if (isSetAddr) {
            isSetAddr = false
            this.getPresenter()!!.reqMineInfo()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgSetBack -> {
                finish()
            }
            R.id.relaMyHead -> {
                // Does nothing until entity has been loaded.
                val user = entity ?: return
                startActivityForResult(
                    Intent(this, HeadSetActivity::class.java).putExtra(
                        "HEADPIC",
                        user.head_icon
                    ), SETFLUSHCODE
                )
            }
            // The nickname comes from the displayed text, trimmed, so this works before entity
            // loads and then passes an empty string.
            R.id.relaNickName -> {
                startActivityForResult(
                    Intent(this, SetNickNameActivity::class.java).putExtra(
                        "NICKNAME",
                        findViewById<TextView>(R.id.tvMyNickName).text.toString().trim()
                    ),
                    SETFLUSHCODE
                )
            }
            R.id.relaQm -> {
                val user = entity ?: return
                startActivityForResult(
                    Intent(this, SetQmActivity::class.java).putExtra(
                        "QM",
                        user.signature
                    ), SETFLUSHCODE
                )
            }
            R.id.relaArea -> {
                val user = entity ?: return
                isSetAddr = true
                startActivityForResult(
                    Intent(
                        this,
                        SetAddrActivity::class.java
                    ).putExtra("ADDR", user.city_shop)
                        .putExtra("XYADDR", user.address), SETFLUSHCODE
                )
            }
            // The birthday, sex and occupation editors open without needing entity; sex passes the
            // value parsed in getMineInfo, or 0 before it loads.
            R.id.relaBirth -> {
                startActivityForResult(
                    Intent(
                        this,
                        SetBirthActivity::class.java
                    ), SETFLUSHCODE
                )
            }
            R.id.relaSex -> {
                startActivityForResult(
                    Intent(this, SexSetActivity::class.java).putExtra("SEX", sex), SETFLUSHCODE
                )
            }
            R.id.relaZy -> {
                startActivityForResult(
                    Intent(this, SetZyActivity::class.java), SETFLUSHCODE
                )
            }
        }
    }

    /**
     * Only SETFLUSHCODE with RESULT_OK reloads the profile; a cancelled editor leaves the shown
     * data as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SETFLUSHCODE && resultCode == Activity.RESULT_OK) {
            this.getPresenter()!!.reqMineInfo()
        }

    }

}
