/*
 * Searches for a user by the typed query and opens a screen that depends on how that user relates
 * to the current one. The query can be submitted from the keyboard's search action or from the
 * tvSave button. Both paths reject empty input with a toast and otherwise call
 * presenter.reqSearchFriend. The presenter's answer arrives in getSearchFriendInfo. A text watcher
 * turns the button's enabled state and colour on only while the field holds text.
 */
package com.example.imxchm.view

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.imxchm.R
import com.example.imxchm.api.widget.ImageSpanCentre
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.FriendSearchNewContract
import com.example.imxchm.presenter.FriendSearchNewPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class FriendSearchNewActivity : BaseMvpActivity<FriendSearchNewContract.FriendSearchNewView, FriendSearchNewPstImpl>(), FriendSearchNewContract.FriendSearchNewView {

    override fun getLayoutId(): Int =
        R.layout.activity_friendserchnew

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))

        findViewById<TextView>(R.id.tvSave).text = "查询"
        findViewById<TextView>(R.id.tvSetTitle).text = "添加好友"

        // The leading space is covered by the search icon through a span over range 0 to 1; the
        // focus listener below removes and restores it.
        val ssb = SpannableString(" 请输入手机号/婲信号")
        val span = ImageSpanCentre(this, R.mipmap.seal_main_find,
                ImageSpan.ALIGN_CENTER)
        //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.etSeach).hint = ssb

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener { finish() }

        // Gaining focus drops the icon span, left-aligns the field and shows the inline icon;
        // losing focus puts all three back.
        findViewById<EditText>(R.id.etSeach).onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
            if (p1) {
                ssb.removeSpan(span)
                findViewById<EditText>(R.id.etSeach).hint = ssb
                findViewById<EditText>(R.id.etSeach).gravity = Gravity.LEFT
                findViewById<ImageView>(R.id.imgInputSearch).visibility = View.VISIBLE
            } else {
                ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                findViewById<EditText>(R.id.etSeach).hint = ssb
                findViewById<EditText>(R.id.etSeach).gravity = Gravity.CENTER
                findViewById<ImageView>(R.id.imgInputSearch).visibility = View.GONE
            }
        }


        findViewById<EditText>(R.id.etSeach).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // The text is not trimmed here, so input made only of spaces enables the button
                // and is sent as the query.
                if (p0.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                    findViewById<TextView>(R.id.tvSave).setTextColor(this@FriendSearchNewActivity.resources.getColor(R.color.color_2376FF))
                } else {

                    findViewById<TextView>(R.id.tvSave).isEnabled = false
                    findViewById<TextView>(R.id.tvSave).setTextColor(this@FriendSearchNewActivity.resources.getColor(R.color.color_CCCCCC))
                }
            }

        })

        // Returns true only when the search action is handled with non-empty text; other actions
        // and empty input return false and leave the event unconsumed.
        findViewById<EditText>(R.id.etSeach).setOnEditorActionListener { p0, p1, p2 ->

            if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                val phone =  findViewById<EditText>(R.id.etSeach).text.toString()
                if (phone.isEmpty()) {
                    ToastUtil(this, "请输入要搜索的手机号或婲信号").show()
                    return@setOnEditorActionListener false
                }
                // The second argument is always an empty string in both submit paths.
                presenter!!.reqSearchFriend(phone,"")
                true
            }else{

                false
            }
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            val phone =  findViewById<EditText>(R.id.etSeach).text.toString()
            if (phone.isEmpty()) {
                ToastUtil(this, "请输入要搜索的手机号或婲信号").show()
                return@setOnClickListener
            }
            presenter!!.reqSearchFriend(phone,"")
        }
    }

    override fun onError() {

    }

    /**
     * Routes by is_friend: 0 opens the add screen with APPLYTYPE 0, and 1 starts two activities,
     * with FriendInfoActivity on top of FriendSearchActivity, both given the UID. 2 shows a toast
     * that the result is the user's own account, and any other value does nothing.
     */
    override fun getSearchFriendInfo(data: SearchUserEntity) {
        when (data.is_friend.toInt()) {
            0 -> {
                startActivity(
                        Intent(this, FriendAddNewActivity::class.java)
                                .putExtra("UID", data.user_info.user_id)
                                .putExtra("APPLYTYPE", 0)
                )
            }
            1 -> {
                startActivity(Intent(this, FriendSearchActivity::class.java).putExtra("UID", data.user_info.user_id))
                startActivity(
                        Intent(this, FriendInfoActivity::class.java)
                                .putExtra("UID", data.user_info.user_id)
                                .putExtra("REMARKNAME", data.user_info.nickname)
                )
            }
            2 -> {
                ToastUtil(this, "您搜索的是本人账号").show()
            }
        }
    }
}
