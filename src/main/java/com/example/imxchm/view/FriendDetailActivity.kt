/*
 * Shows the detailed profile of the user whose id comes in the "UID" extra. initView asks the
 * presenter for the data, and the presenter calls getUserInfo with the result. That callback fills
 * location, birthday, job and sex. If user_info is null, every field stays as the layout defined
 * it.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.example.imxchm.R
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.FriendDetailContract
import com.example.imxchm.presenter.FriendDetailPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

//  好友详情
class FriendDetailActivity : BaseMvpActivity<FriendDetailContract.FriendDetailView, FriendDetailPstImpl>(), FriendDetailContract.FriendDetailView {

    private var uid: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_frienddetail
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvSetTitle).text = "详细资料"

        if (intent.hasExtra("UID")) {
            uid = intent.getStringExtra("UID")
        }

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener { finish() }

        // UID is required: without it uid stays null and the `!!` throws before any request is
        // made.
        getPresenter()!!.reqUserInfo("", uid!!)

    }

    override fun onError() {


    }

    override fun getUserInfo(data: SearchUserEntity) {
        if (data.user_info != null) {
            // The location is city_shop and address joined by one space, so "A" and "B" display as
            // "A B".
            findViewById<TextView>(R.id.tvDirect).text = data.user_info!!.city_shop + " " + data.user_info!!.address

            findViewById<TextView>(R.id.tvBirthday).text = data.user_info!!.birthday

            findViewById<TextView>(R.id.tvZy).text = data.user_info!!.job

            // sex is parsed again in each branch. 0 blanks the field, 1 shows 男 and 2 shows 女. Any
            // other number leaves tvSex unchanged, and a non-numeric string throws
            // NumberFormatException.
            when {
                data.user_info!!.sex.toInt() == 0 -> {
                    findViewById<TextView>(R.id.tvSex).text = ""
                }
                data.user_info!!.sex.toInt() == 1 -> {
                    findViewById<TextView>(R.id.tvSex).text = "男"
                }
                data.user_info!!.sex.toInt() == 2 -> {
                    findViewById<TextView>(R.id.tvSex).text = "女"
                }
            }
        }
    }


}
