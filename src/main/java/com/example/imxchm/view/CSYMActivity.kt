/*
 * Shows one entry fetched through the presenter together with the total count, fetches another on
 * request, opens the author's profile on tap, and submits a new text with a reason and an
 * anonymous flag. Replies come back through the view callbacks: getZtRes stores and shows the
 * entry, getUserInfo opens FriendInfoActivity with the user id, and getUserXy confirms and clears
 * the inputs. A second button opens the user's own list in MyXyActivity.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.ZtEntity
import com.example.imxchm.model.contract.CSYMContract
import com.example.imxchm.presenter.CSYMPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 献言：随机抽一条献言（非匿名的可点开作者资料），写献言提交审核；我的献言
 */
class CSYMActivity : BaseMvpActivity<CSYMContract.CSYMView, CSYMPstImpl>(), CSYMContract.CSYMView {
    /**
     * Last shown entry; null until the first reply, so taps on the content do nothing before then.
     */
    private var zt: ZtEntity? = null

    override fun getLayoutId() = R.layout.activity_csym

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "献言"
        findViewById<View>(R.id.imgSetBack).setOnClickListener { finish() }
        // Enabled here so the title-bar button works as a link to the user's own list.
        findViewById<View>(R.id.tvSave).isEnabled = true
        findViewById<View>(R.id.tvSave).setOnClickListener { startActivity(Intent(this, MyXyActivity::class.java)) }
        findViewById<View>(R.id.tvZtNext).setOnClickListener { presenter!!.reqZt() }
        findViewById<View>(R.id.tvZtContent).setOnClickListener {
            // Entries with is_anonymity "1" do not open a profile; any other value requests the
            // author by uid.
            zt?.takeIf { it.is_anonymity != "1" }?.let { presenter!!.reqUserInfo("", it.uid) }
        }
        findViewById<View>(R.id.tvXySend).setOnClickListener {
            // Sends both fields as typed; anonymous goes as 1, named as 0.
            presenter!!.reqUserXy(findViewById<EditText>(R.id.etWord).text.toString(),
                findViewById<EditText>(R.id.etReason).text.toString(),
                if (findViewById<CheckBox>(R.id.cbAnonymous).isChecked) 1 else 0)
        }
        // The first entry loads as soon as the views are wired.
        presenter!!.reqZt()
    }

    override fun getZtRes(data: ZtEntity) {
        zt = data
        findViewById<TextView>(R.id.tvZtContent).text = data.content
        findViewById<TextView>(R.id.tvZtNum).text = "共${data.num}条献言"
    }

    override fun getUserXy(data: EmptyEntity) {
        // Inputs are cleared only on success; the anonymous checkbox keeps its state.
        showToast("提交成功，等待审核")
        findViewById<EditText>(R.id.etWord).setText("")
        findViewById<EditText>(R.id.etReason).setText("")
    }

    override fun getUserInfo(data: SearchUserEntity) {
        startActivity(Intent(this, FriendInfoActivity::class.java).putExtra("UID", data.user_info.user_id))
    }

    override fun onError() {
    }
}
