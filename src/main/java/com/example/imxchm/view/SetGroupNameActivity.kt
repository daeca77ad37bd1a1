/*
 * Edits a group's name. The current name from "NICKNAME" is shown only as a hint, so the field
 * starts empty and save stays off until text is typed. Each text change stores the text in newName
 * and shows or hides the clear icon while turning save on or off. Save sends groupId and newName
 * to the presenter. On success, getGroupUpdte updates the IM manager's group cache with the new
 * name and the "IMGTX" image parsed as a Uri. It then returns the name to the caller under
 * "GROUPNAMENEW", posts it on the LiveEventBus channel with the same key and finishes.
 */
package com.example.imxchm.view

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.SetGroupNickNameContract
import com.example.imxchm.presenter.SetGroupNickNamePstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_setnickname.*

class SetGroupNameActivity : BaseMvpActivity<SetGroupNickNameContract.SetGroupNickNameView, SetGroupNickNamePstImpl>(), SetGroupNickNameContract.SetGroupNickNameView {
    // Used only as the input hint, never sent with the update.
    private var oldName:String? = null
    private var newName:String? = null
    private var groupId: String = ""
    // Stays an empty string when the "IMGTX" extra is absent; it is only used as the image Uri in
    // the cache update.
    private var imgGroup: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_setnickname
    }
    override fun initView(rootView: View) {
        setAppBarView(relaRigTextTitle)
        tvSetTitle.text = "群名称"
        tvSave.text = "保存"
        tvSave.setTextColor(resources.getColor(R.color.color_CCCCCC))
        if (intent.hasExtra("NICKNAME")){
            oldName = intent.getStringExtra("NICKNAME")
        }
        if (intent.hasExtra("IMGTX")){
            imgGroup = intent.getStringExtra("IMGTX").toString()
        }
        if (intent.hasExtra("GROUPID")){
            groupId = intent.getStringExtra("GROUPID").toString()
        }
        etNickName.hint = oldName
        etNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newName =  s.toString()
                // newName is non-empty whenever save is on, which the save click's newName!!
                // relies on.
                if (!newName.isNullOrEmpty()) {
                    imgClear.visibility = View.VISIBLE
                    tvSave.isEnabled = true
                    tvSave.setTextColor(resources.getColor(R.color.color_2376FF))
                } else {
                    imgClear.visibility = View.GONE
                    tvSave.isEnabled = false
                    tvSave.setTextColor(resources.getColor(R.color.color_CCCCCC))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        tvSave.setOnClickListener {
            //修改群名
           presenter!!.reqGroupUpdate(groupId,newName!!)
        }
        imgSetBack.setOnClickListener {
            finish()
        }
        imgClear.setOnClickListener {
            // Setting empty text fires onTextChanged, which hides this icon and turns save off
            // again.
            etNickName.setText("")
        }
    }
    override fun onError() {}
    // The new name goes out three ways: the IM cache, the activity result, and a bus event.
    // Observers of "GROUPNAMENEW" receive it even if they did not start this screen for a result.
    override fun getGroupUpdte(data: AddGroupEntity) {
        ToastUtil(this,"设置成功").show()
        var im = IMManager.getInstance()
        im.updateGroupInfoCache(groupId,newName!!, Uri.parse(imgGroup))
        val intent = Intent().apply {
            putExtra("GROUPNAMENEW",newName!!)
        }
        setResult(RESULT_OK,intent)
        LiveEventBus.get<String>("GROUPNAMENEW").post(newName!!)
        finish()
    }
}
