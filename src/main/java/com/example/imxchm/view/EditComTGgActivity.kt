/*
 * Edits a group notice: it prefills the text from the "NOTICENAME" extra, takes the target from
 * "GROUPID" and shows a live character count against 100. Publishing trims the text, rejects empty
 * input and sends reqGroupUpdate. When getGroupUpdte reports success, the screen shows a toast,
 * posts the trimmed notice on "COMTGGSETSUC" and closes. oldNotice first holds the prefilled text
 * and is then overwritten with the published text, so the event carries what was actually sent.
 */
package com.example.imxchm.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.example.imxchm.R
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.SetGroupNoticeContract
import com.example.imxchm.presenter.SetGroupNoticePstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

/**
 * 编辑共同体公告
 */
class EditComTGgActivity : BaseMvpActivity<SetGroupNoticeContract.SetGroupNoticeView, SetGroupNoticePstImpl>(), SetGroupNoticeContract.SetGroupNoticeView {

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_gg
    }

    //原群公告内容
    private var oldNotice = ""

    /**
     * Stays empty when the intent has no "GROUPID" extra, and that empty id is still sent on
     * publish.
     */
    private var groupId = ""

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "编辑共同体公告"
        findViewById<TextView>(R.id.tvSave).text = "发布"
        findViewById<TextView>(R.id.tvSave).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSave).isEnabled = true
        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_E143D1))

        if (intent.hasExtra("NOTICENAME"))
            oldNotice = intent.getStringExtra("NOTICENAME").toString()
        if (intent.hasExtra("GROUPID"))
            groupId = intent.getStringExtra("GROUPID").toString()
        findViewById<EditText>(R.id.etNoticeName).setText(oldNotice)
        // Counts the prefilled characters, so a 12-character notice shows 12/100.
        findViewById<TextView>(R.id.tvNoticeNum).text = "${oldNotice.length}/100"

        // The listener is attached after the prefill above, so the counter for the prefilled
        // text is set directly.
        findViewById<EditText>(R.id.etNoticeName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Counts the untrimmed text on every change, so trailing spaces count here even
                // though they are trimmed on publish.
                findViewById<TextView>(R.id.tvNoticeNum).text = "${s.toString().length}/100"
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        findViewById<TextView>(R.id.tvSave).setOnClickListener {//发布公告
            // Overwrites the original text with the trimmed input, which is the value sent now and
            // posted after success.
            oldNotice = findViewById<EditText>(R.id.etNoticeName).text.toString().trim()
            if (oldNotice.isEmpty()) {
                showToast("请填写公告内容")
                return@setOnClickListener
            }
            (presenter!! as SetGroupNoticePstImpl).reqGroupUpdate(groupId, oldNotice)
        }

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener{
            finish()
        }
    }

    override fun onError() {
    }

    /**
     * Left empty because this screen only uses the group update reply.
     */
    override fun getUserInfo(data: SearchUserEntity) {
    }

    override fun getGroupUpdte(data: AddGroupEntity) {
        // When status is false, nothing happens: the screen stays open and no message is shown.
        if (data.status) {
            ToastUtil(this, "设置成功").show()
            LiveEventBus.get<String>("COMTGGSETSUC").post(oldNotice)
            finish()
        }
    }
}
