/*
 * Loads an existing community's details using the "ID" extra, lets the user change its name,
 * avatar and description, and saves them through the presenter. initView requests the details, and
 * getComTDetail fills the form and seeds the three saved fields. Changing the avatar runs in a
 * fixed order: open the sheet, check permissions, pick or shoot a photo with a square crop, and
 * onActivityResult stores the cropped path and requests an upload credential. getSec then uploads
 * the file on a worker thread, stores the returned address in head_icon and previews it through
 * the main-thread handler. Saving checks all three fields, and on success getEditComTRes posts two
 * bus events and closes the screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.widget.GlideEngine
import com.example.imxchm.model.bean.ComTDetailEntity
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.EditComTContract
import com.example.imxchm.presenter.EditComTPstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.widget.PrettyImageView
import com.sylaren.baseui.widget.permissionutil.PermissionManager

import org.xutils.common.util.LogUtil

/**
 * 编辑共同体信息
 */
class EditComTActivity :
    BaseMvpActivity<EditComTContract.EditComTView, EditComTPstImpl>(),
    EditComTContract.EditComTView {

    override fun getLayoutId(): Int {
        return R.layout.activity_editcomt
    }

    /**
     * Stays empty when the intent has no "ID" extra, and that empty id is still sent with both the
     * detail and the save requests.
     */
    private var id_2 = ""

    override fun initView(rootView: View) {
        if (intent.hasExtra("ID"))
            // The `!!` throws if the extra key is present but holds null.
            id_2 = intent.getStringExtra("ID")!!
        setAppBarView(findViewById(R.id.relaOut))
        initListener()
        // The reply arrives in getComTDetail, which fills the form and seeds nickname, signature
        // and head_icon.
        presenter?.reqComTDetail(id_2)
    }

    /**
     * super.onClick runs first, so the base class still sees every click before the branches
     * below.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvShare -> {//保存共同体资料
                // Name and description are read again from the edit boxes at save time, but
                // head_icon is never read from the form: it comes only from the loaded details or
                // from a finished upload.
                nickname = findViewById<EditText>(R.id.nickName).text.toString().trim()
                signature = findViewById<EditText>(R.id.etSign).text.toString().trim()

                if (nickname.isEmpty()) {//共同体名称
                    showToast("请填写共同体名称")
                    return
                }
                // head_icon is empty only if the details have not arrived or carried an empty
                // picture and no upload has finished yet.
                if (head_icon.isEmpty()) {//共同体头像
                    showToast("请设置头像")
                    return
                }
                if (signature.isEmpty()) {//共同体简介
                    showToast("请填写共同体简介")
                    return
                }
                // If the presenter is null, nothing is sent and no message is shown.
                presenter?.reqEditComT(id_2, nickname, head_icon, signature)
            }
            R.id.imgBack -> finish()
            R.id.tvCancle -> {//关闭
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.GONE
            }
            R.id.tvSetOne -> {//更换头像
                // State 1 opens the camera and state 2 opens the gallery, once
                // checkCameraPremission reports that the permissions are granted.
                checkCameraPremission(1)
            }
            R.id.tvSetTwo -> {//上传图片
                checkCameraPremission(2)
            }
            R.id.relaHead -> {//设置头像
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.VISIBLE
            }
        }
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.relaHead).setOnClickListener(this) //设置头像
        findViewById<View>(R.id.tvSetOne).setOnClickListener(this)
        findViewById<View>(R.id.tvSetTwo).setOnClickListener(this)
        findViewById<View>(R.id.tvCancle).setOnClickListener(this)
        findViewById<View>(R.id.imgBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this) //保存共同体资料

        findViewById<EditText>(R.id.nickName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only shows the current length against 10, for example "abc" shows 3/10; it does
                // not stop longer input.
                findViewById<TextView>(R.id.tvNameNum).text = "${if (s.toString().length > 0) s.toString().length else 0}/10"
            }

        })
        findViewById<EditText>(R.id.etSign).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Same counter for the description, shown against 200, for example 45 characters
                // shows 45/200.
                findViewById<TextView>(R.id.tvSignNum).text = "${if (s.toString().length > 0) s.toString().length else 0}/200"
            }

        })
    }

    /**
     * 拍摄头像路径
     */
    var mCurrentPhotoPath: String? = null

    override fun onError() {

    }

    /**
     * Holds the avatar's remote address, either the loaded picture or the value returned by the
     * last upload; the upload thread writes it and the main thread reads it.
     */
    private var head_icon = ""//头像
    private var nickname = ""//共同体名称
    private var signature = ""//共同体简介

    /**
     * 上传单张头像图片
     */
    private fun getImgPath(bean: StsTokenEntity, url: String) {
        // The upload runs on a new thread, so the UploadHelper call stays off the main thread, and
        // the result reaches the UI only through handler.
        Thread(Runnable {
            head_icon = UploadHelper.uploadPortrait(
                bean.securityToken,
                bean.expiration,
                "head", "img",
                bean.accessKeyId,
                bean.accessKeySecret,
                url
            )
            // The message is sent after head_icon has been assigned, so handleMessage loads the
            // new address.
            handler.sendEmptyMessage(0)
            LogUtil.e("图片地址集合 $head_icon")
        }).start()
    }

    /**
     * Bound to the main looper, so the Glide load and the view lookup run on the UI thread even
     * though the upload thread triggers them.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Glide refuses to start a load for a destroyed activity, so a late upload result is
            // dropped here.
            if (isDestroyed) return
            Glide.with(this@EditComTActivity)
                .load(head_icon)
                .placeholder(R.mipmap.head_add)
                .into(findViewById<PrettyImageView>(R.id.imgHead)) //表单里头像
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera and the gallery both use CHOOSE_REQUEST, so this one branch handles both;
        // resultCode is not checked, only whether data is present.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {// 图片选择结果回调
            if (data != null) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                Log.e("lllllll", selectList[0].toString())
                // Index 0 is used because both pickers are in single-selection mode, and cutPath
                // is used because cropping is enabled.
                mCurrentPhotoPath = selectList[0].cutPath //裁剪后的图片路径
                // The credential arrives in getSec, which uploads the path stored just above.
                presenter?.reqSec()//获取上传图片所需凭证
            }
        }
    }

    /**
     * 动态配置权限
     */
    private fun checkCameraPremission(state: Int) {
        val permissons: MutableMap<String, String> = HashMap()
        permissons["MDroidS.permission-group.CAMERA"] = "用于开启相机,用户拍摄头像"
        permissons["MDroidS.permission-group.STORAGE"] = "用于上传图片，更改头像"
        // Both callbacks hide the avatar sheet, but only onGranted opens a picker; a state other
        // than 1 or 2 opens nothing.
        PermissionManager.permission(this, object : PermissionManager.OnPermissionGrantCallback {
            override fun onGranted() {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.GONE
                when (state) {
                    1 -> takePhoto() //拍照
                    2 -> singlePicSelect() //单选图片
                }
            }

            override fun onDenied() {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.GONE
            }
        }, "MDroidS.permission-group.CAMERA", "MDroidS.permission-group.STORAGE")
    }

    /**
     * Opens the camera with a square, draggable crop, and the result returns to onActivityResult
     * under CHOOSE_REQUEST.
     */
    private fun takePhoto() { //单拍照
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .isWithVideoImage(false)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)// 是否裁剪
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .isGif(false)//是否显示GIF
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .freeStyleCropMode(0) //裁剪边框 0-1
            .showCropFrame(true)
            .showCropGrid(true)
            .scaleEnabled(true)            // 裁剪是否可放大缩小图片
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Same settings as takePhoto, but picks from the gallery.
     */
    fun singlePicSelect() { //图片单选
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .isWithVideoImage(false)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)// 是否裁剪
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .isGif(false)//是否显示GIF
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .freeStyleCropMode(0) //裁剪边框 0-1
            .showCropFrame(true)
            .showCropGrid(true)
            .scaleEnabled(true)            // 裁剪是否可放大缩小图片
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    override fun getSec(data: StsTokenEntity) {
        // Relies on onActivityResult having set mCurrentPhotoPath before it called reqSec; the
        // `!!` throws if the path is null.
        getImgPath(data, mCurrentPhotoPath!!) //上传头像
    }

    override fun getEditComTRes(data: Empty) {//修改共同体
        // Posts 2 on "FLUSHCOMTLIST" and the community id on "GROUPSX" so listening screens
        // refresh before this one closes.
        LiveEventBus.get<Int>("FLUSHCOMTLIST").post(2)//刷新共通体列表
        LiveEventBus.get<String>("GROUPSX").post(id_2)//修改成功，刷新群资料

        finish()
    }

    override fun getComTDetail(data: ComTDetailEntity) {
        // Seeding these fields lets a save with no edits pass validation and keep the current
        // picture.
        nickname = data.name
        signature = data.description
        head_icon = data.picture

        //往页面上赋值
        Glide.with(this)
            .load(data.picture)
            .placeholder(R.mipmap.moren_tou)
            .into(findViewById<PrettyImageView>(R.id.imgHead)) //表单里头像
        findViewById<EditText>(R.id.nickName).setText(data.name)//名称
        findViewById<EditText>(R.id.etSign).setText(data.description)//共同体简介
        // The address is only shown; it is not read back or sent on save.
        findViewById<TextView>(R.id.tvDir).text = data.address_name
    }

}
