/*
 * Shows the profile of a user passed in the "USERINFO" extra and lets the user send that person a
 * friend request with a short message. The message box starts as "我是" plus the nickname saved
 * under "NICKNAME". Typed input then goes through EmojiInputFilter and a watcher that cuts it to
 * 20 characters. Tapping send passes the target user_id and the current text to the presenter.
 * getSqInfo is the presenter's callback: when status is true it shows a toast and closes the page.
 */
package com.example.imxchm.view

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.FriendAddSqContract
import com.example.imxchm.presenter.FriendAddSqPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.widget.PrettyImageView

//  添加好友申请
class FriendAddSqActivity : BaseMvpActivity<FriendAddSqContract.FriendAddSqView, FriendAddSqPstImpl>(), FriendAddSqContract.FriendAddSqView {

    private var entity: SearchUserEntity? = null
    private var message: String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_friendaddsq
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "添加好友"
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE

        if (intent.hasExtra("USERINFO")) {
            // USERINFO is required: without it entity stays null, and the `!!` in the Glide call
            // below throws.
            entity = intent.getSerializableExtra("USERINFO")!! as SearchUserEntity
        }

        Glide.with(this)
            .load(entity!!.user_info.head_icon)
            .placeholder(R.mipmap.moren_tou)
            .into(findViewById<PrettyImageView>(R.id.imgHeadPic))

        findViewById<TextView>(R.id.tvNickName).text = entity!!.user_info.nickname
        // Only sex "1" gets the man icon; any other value, including an empty one, shows the woman
        // icon.
        findViewById<ImageView>(R.id.imgSex).setImageResource(if (entity!!.user_info.sex == "1") R.mipmap.man else R.mipmap.woman)
        findViewById<ImageView>(R.id.imgTsIcon).visibility = if (entity!!.user_info.is_angel == "1") View.VISIBLE else View.GONE
        // The filter and the watcher are attached after this call, so this pre-filled text is
        // neither filtered nor cut to 20 characters.
        findViewById<EditText>(R.id.etBzName).setText("我是" + SPStaticUtils.getString("NICKNAME", ""))


        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener { finish() }
        findViewById<EditText>(R.id.etBzName).filters = arrayOf(EmojiInputFilter())
        findViewById<EditText>(R.id.etBzName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // If a paste makes the text 23 characters long, it is cut to the first 20 and the
                // cursor moves to the end. That setText fires this method again with length 20,
                // which does nothing, so it does not loop.
                if (s.toString().length > 20) {
                    findViewById<EditText>(R.id.etBzName).setText(s.toString().substring(0, 20))
                    findViewById<EditText>(R.id.etBzName).setSelection(findViewById<EditText>(R.id.etBzName).text.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        findViewById<TextView>(R.id.tvSendYq).setOnClickListener {
            message = findViewById<EditText>(R.id.etBzName).text.toString()
            // The message is read at tap time and may be empty; both values are sent to the
            // presenter as they are.
            getPresenter()!!.reqSqInfo(entity!!.user_info.user_id, message!!)
        }


    }


    /**
     * An inner class, so it can call the activity's showToast. Returning "" drops the whole
     * inserted chunk, and returning null keeps it unchanged.
     */
    inner class EmojiInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            for (i in start until end) {
                val type = Character.getType(source[i])
                when (type) {
                    // Characters outside the BMP arrive as UTF-16 surrogate halves, so pasting
                    // "hi😀" trips the SURROGATE case and all of "hi😀" is rejected, not just the
                    // emoji.
                    Character.SURROGATE.toInt(), Character.OTHER_SYMBOL.toInt() -> {
                        showToast("不能输入特殊字符")
                        return ""
                    }
                }
            }
            return null
        }
    }

    override fun onError() {


    }

    override fun getSqInfo(data: EmptyBoolEntity) {
        // When status is false nothing happens: no toast, and the page stays open.
        if (data.status) {
            ToastUtil(this, "加好友请求已发送").show()
            finish()
        }
    }

}
