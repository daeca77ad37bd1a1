/*
 * Shows a group's notice along with the owner's avatar, nickname and the creation time taken from
 * the intent. The edit link is hidden when "USERIDGRO" is present and differs from the stored
 * USERID. Otherwise it opens EditComTGgActivity with the current notice and group id. The edited
 * notice comes back through the "COMTGGSETSUC" LiveEventBus channel rather than an activity
 * result. The observer then replaces oldNotice and refreshes the placeholder and content views.
 * The owner's profile is requested via reqUserInfo and drawn in getUserInfo.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.SetGroupNoticeContract
import com.example.imxchm.presenter.SetGroupNoticePstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_set_gronotice.*

class SetGroupNoticeActivity : BaseMvpActivity<SetGroupNoticeContract.SetGroupNoticeView, SetGroupNoticePstImpl>(), SetGroupNoticeContract.SetGroupNoticeView {
    private var oldNotice:String = ""
    private var newNotice:String = ""
    private var groupId: String = ""
    private var userIdGro:String = ""
    private var falg:Boolean = false
    private var create_ts:String = ""
    private val SETFLUSHCODE: Int = 2000
    override fun getLayoutId(): Int {
        return R.layout.activity_set_gronotice
    }
    override fun initView(rootView: View) {
        setAppBarView(relaRigTextTitle)
        tvSetTitle.text = "共同体公告"
        tvSave.isEnabled = true
        tvSave.setTextColor(resources.getColor(R.color.color_2376FF))
        if (intent.hasExtra("NOTICENAME")){
            oldNotice = intent.getStringExtra("NOTICENAME").toString()
        }
        if (intent.hasExtra("GROUPID")){
            groupId = intent.getStringExtra("GROUPID").toString()
        }
        if (intent.hasExtra("CREATETIME")){
            create_ts = intent.getStringExtra("CREATETIME").toString()
        }
        if (intent.hasExtra("USERIDGRO")){
            userIdGro = intent.getStringExtra("USERIDGRO").toString()
            //判断是不是群主本人操作
            if (userIdGro != SPStaticUtils.getString("USERID")){
                // INVISIBLE rather than GONE keeps the link's layout space, so the surrounding
                // layout does not shift.
                tvEditGg.visibility = View.INVISIBLE
            }
        }
        // Bound to this activity's lifecycle, so the observer is removed when the screen is
        // destroyed.
        LiveEventBus.get("COMTGGSETSUC", String::class.java).observe(this, Observer {
            oldNotice = it
            // The empty-notice placeholder shows only when the notice text is empty, and the
            // content view is updated either way.
            noTz.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            tvGgContent.text = it
        })
        noTz.visibility = if (oldNotice.isEmpty()) View.VISIBLE else View.GONE
        tvGgContent.text = oldNotice
        // If "USERIDGRO" was absent, userIdGro is still "" and the request is made with an empty
        // id.
        presenter?.reqUserInfo(userIdGro)
        imgSetBack.setOnClickListener {
            // Back returns RESULT_OK whether or not the notice was edited.
            setResult(RESULT_OK)
            finish()
        }
        tvEditGg.setOnClickListener {
            startActivity(Intent(this,EditComTGgActivity::class.java).putExtra("NOTICENAME",oldNotice).putExtra("GROUPID",groupId))
        }
    }
    override fun onError() {}
    override fun getGroupUpdte(data: AddGroupEntity) {
    }
    override fun getUserInfo(data: SearchUserEntity) {
        Glide.with(this).load(data.user_info.head_icon).placeholder(R.mipmap.moren_tou).into(img_group_head)
        tvNickName.text = data.user_info.nickname
        // The creation time is shown exactly as received in the intent, without formatting.
        tvTime.text = create_ts
    }
}
