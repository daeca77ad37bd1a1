/*
 * Edits the remark name for one friend, given by the "FRIENDID" and "NICKNAME" extras. The
 * activity is its own click listener: onClick routes back, save and clear by view id, after the
 * base class's handler runs. A text watcher keeps the Save button and the clear icon in step with
 * whether the box is empty. Save sends the friend id and the current text to the presenter. Its
 * success callback shows a toast, sets RESULT_OK and finishes.
 */
package com.example.imxchm.view

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.contract.FriendBzContract
import com.example.imxchm.presenter.FriendBzPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

//  备注信息
class FriendBzActivity : BaseMvpActivity<FriendBzContract.FriendBzView, FriendBzPstImpl>(), FriendBzContract.FriendBzView {

    private var friend_uid: String? = null
    private var nickName: String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_friendbz
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        // Save starts disabled. Only the watcher below enables it, once the text is non-empty.
        findViewById<TextView>(R.id.tvSave).isEnabled = false
        findViewById<TextView>(R.id.tvSetTitle).text = "备注信息"

        if (intent.hasExtra("FRIENDID")) {
            friend_uid = intent.getStringExtra("FRIENDID")
        }

        if (intent.hasExtra("NICKNAME")) {
            nickName = intent.getStringExtra("NICKNAME")
        }

        // Passing `this` sends these clicks to onClick below.
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSave).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgDel).setOnClickListener(this)

        findViewById<EditText>(R.id.etBzName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Clearing the box, for example through imgDel, gives length 0. That hides the
                // clear icon, disables Save and greys its text. Any non-empty text reverses all
                // three.
                if (p0.toString().length > 0) {
                    findViewById<ImageView>(R.id.imgDel).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                    findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
                } else {
                    findViewById<ImageView>(R.id.imgDel).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSave).isEnabled = false
                    findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_CCCCCC))
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        // NICKNAME is required, because of the `!!`. This setText fires the watcher above, so a
        // non-empty nickname enables Save and shows the delete icon at once.
        findViewById<EditText>(R.id.etBzName).setText(nickName!!)

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgSetBack -> {
                finish()
            }
            R.id.tvSave -> {
                // nickName now holds the edited text. FRIENDID must have been supplied, or the
                // `!!` on friend_uid throws.
                nickName = findViewById<EditText>(R.id.etBzName).text.toString()
                getPresenter()!!.reqEditFriendBz(friend_uid!!, nickName!!)
            }
            R.id.imgDel -> {
                // The empty text fires the watcher, which hides this icon and disables Save.
                findViewById<EditText>(R.id.etBzName).setText("")
            }
        }
    }

    override fun onError() {


    }

    //修改好友信息成功
    override fun getEditFriendBzRes(data: EmptyBoolEntity) {
        ToastUtil(this, "修改成功").show()
        // A caller that started this page for a result gets RESULT_OK once the remark has changed.
        setResult(Activity.RESULT_OK)
        finish()
    }


}
