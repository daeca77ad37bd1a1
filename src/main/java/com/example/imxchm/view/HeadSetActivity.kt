/*
 * Shows a user's or group's avatar full screen and lets it be replaced from the camera or gallery,
 * or saved to the device. A new picture goes through a fixed chain. The picker returns a 1:1
 * cropped file path, and the presenter fetches temporary storage credentials. A worker thread then
 * uploads the file and stores the returned address in url, and a main-thread handler asks the
 * presenter to update either the group avatar or the user's own. The presenter's replies redraw
 * the image, set RESULT_OK and close the screen.
 */
package com.example.imxchm.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.devil.library.media.MediaSelectorManager
import com.example.imxchm.R
import com.example.imxchm.api.utils.ImgDownLoadUtil
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.widget.GlideEngine
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.HeadSetContract
import com.example.imxchm.presenter.HeadSetPstImpl
import com.luck.picture.lib.PictureMediaScannerConnection
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.permissions.PermissionChecker
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

import io.rong.imkit.picture.config.PictureMimeType

/**
 * Acts as its own click listener and as the save callback for ImgDownLoadUtil, so every button is
 * routed to onClick and every save result to onSaveRes.
 */
class HeadSetActivity : BaseMvpActivity<HeadSetContract.HeadSetView, HeadSetPstImpl>(), HeadSetContract.HeadSetView, ImgDownLoadUtil.OnSavePicListener{

    /**
     * Local path of the cropped picture, set in onActivityResult and read later by the upload
     * thread in getImgPath.
     */
    private var selPicAddr: String?=null
    /**
     * Address of the current avatar from the HEADPIC extra, shown when the screen opens and used
     * as the source when saving to the phone.
     */
    private var headPic:String?=null
    /**
     * Stays 0 unless TYPEURI is passed; the value 1 sends the uploaded address to the group
     * update, and any other value sends it to the user's own avatar update.
     */
    private var type=0
    /**
     * Uploaded address, written on the worker thread before the handler message is sent, then read
     * on the main thread by the handler and both reply methods.
     */
    private var url:String?= null
    /**
     * Group whose avatar is updated when type is 1; stays empty when no GROUPID extra is given.
     */
    private var groupId:String=""

    /**
     * 读取文件权限申请回调码
     */
    private val REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101

    /**
     * 写文件申请回调码
     */
    private val REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102


    override fun getLayoutId(): Int {
       return R.layout.activity_headset
    }

    override fun initView(rootView: View) {
        val relaTitle=findViewById<RelativeLayout>(R.id.relaTitle)
        setAppBarView(relaTitle)
        findViewById<LinearLayout>(R.id.linearTop).setBackgroundResource(R.color.color_111111)
        findViewById<RelativeLayout>(R.id.relaTitle).setBackgroundResource(R.color.color_111111)
        findViewById<TextView>(R.id.tvSetTitle).text="头像"
        findViewById<TextView>(R.id.tvSetTitle).setTextColor(resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.imgSetBack).setImageResource(R.mipmap.go_backwhite)
        findViewById<ImageView>(R.id.imgPerSet).setImageResource(R.mipmap.more_icon)
        if (intent.hasExtra("HEADPIC")){
            headPic=intent.getStringExtra("HEADPIC")
        }
        val hasType=intent.hasExtra("TYPEURI")
        if (hasType){
            type=intent.getIntExtra("TYPEURI",0)
        }
        if (intent.hasExtra("GROUPID")){
            groupId= intent.getStringExtra("GROUPID").toString()
        }
        // The drawable is set as the view's background, so it is stretched to the view's bounds
        // rather than scaled like an image source.
        if (!headPic.isNullOrEmpty()){
            Glide.with(this).load(headPic).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    findViewById<ImageView>(R.id.imgHeadPic).background=resource
                }
            })
        }
        findViewById<ImageView>(R.id.imgPerSet).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSetBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCamera).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPics).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSavePhone).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCancle).setOnClickListener(this)

        // Gives the media selector a Glide-based loader for the images it displays.
        MediaSelectorManager.getInstance().initImageLoader{context, path, imageView ->
            Glide.with(context).load(path).into(imageView)
        }

    }

    override fun onClick(v: View) {
      super.onClick(v)
        when(v.id){
            R.id.imgPerSet->{
                // Shows the option panel; each option below hides it again after running its
                // action.
                findViewById<RelativeLayout>(R.id.linearPop).visibility=View.VISIBLE
            }
            R.id.imgSetBack->{
                // Returns RESULT_OK to the caller even when the avatar was not changed.
                setResult(RESULT_OK)
                finish()
            }
            io.rong.contactcard.R.id.tvCamera->{
                // Opens the camera at once if the permission is held, otherwise asks for it, and
                // the camera then opens from onRequestPermissionsResult.
                checkAndRequestPermission()
                findViewById<RelativeLayout>(R.id.linearPop).visibility=View.GONE
            }
            R.id.tvPics->{
                singlePicSelect()
                findViewById<RelativeLayout>(R.id.linearPop).visibility=View.GONE
            }
            R.id.tvSavePhone->{
                // Downloads headPic and stores it as head.png; the outcome comes back through
                // onSaveRes.
                ImgDownLoadUtil.getInstance(this,this).returnBitMap(headPic,"head.png")
                findViewById<RelativeLayout>(R.id.linearPop).visibility=View.GONE
            }
            R.id.tvCancle->{
                findViewById<RelativeLayout>(R.id.linearPop).visibility=View.GONE
            }
        }
    }

    /**
     * Runs on the main looper, so the presenter call happens on the UI thread after the upload
     * thread has set url; it does nothing once the activity is destroyed, for example when the
     * user left during the upload.
     */
    private val handlerImgUrl = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isDestroyed) return
            // Cached picker and crop files are removed before the update request; if write
            // permission is missing, it is requested instead and the cache is kept.
            clearCache()
            if (type==1){
                getPresenter()!!.reqGroupUpdate(groupId,url!!)
            }else{
                getPresenter()!!.reqUploadHead(url!!)
            }
        }
    }

    override fun onError() {

    }

    /**
     * 选择照片
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing Intent leaves the avatar and all state unchanged.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //获取裁剪后的图片地址
                    selPicAddr =selectList[0].cutPath
                    // The upload starts only after the presenter returns credentials through
                    // getOss.
                    getPresenter()!!.reqOss()
                }
            }
        }
    }

    /**
     * Uses the same settings as singlePicSelect but opens the camera: one image, no GIFs, and a
     * crop forced to a 1:1 ratio with a movable, scalable frame.
     */
    private fun takePhoto() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)// 是否开启微信图片选择风格
            .isWithVideoImage(false)// 图片和视频是否可以同选,只针对 maxSelectNum > 1 有效,开发者可自行测试 [注意：视频和图片不可同时选择]
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)//缩放或拖动裁剪框
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .forResult(188)
    }

    /**
     * 图片选择类型
     */
    fun singlePicSelect() {
        // The result returns to onActivityResult, where the cropped path is taken from the first
        // selected entry.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)// 是否开启微信图片选择风格
            .isWithVideoImage(false)// 图片和视频是否可以同选,只针对 maxSelectNum > 1 有效,开发者可自行测试 [注意：视频和图片不可同时选择]
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)//缩放或拖动裁剪框
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .forResult(188)
    }


    /*
    权限申请
     */
    private fun checkAndRequestPermission() {
        // Only the camera permission is checked; when it is granted, lackedPermission stays empty
        // and the camera opens straight away.
        val lackedPermission = ArrayList<String>()
        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        if (lackedPermission.size == 0) {
            takePhoto()
        } else {
        // 请求权限方法
            val requestPermissions = lackedPermission.toTypedArray()//将List转为数组
            // Request code 1024 is the one that onRequestPermissionsResult answers by opening the
            // camera.
            requestPermissions(requestPermissions, 1024)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; an empty array, as when the request is interrupted,
        // counts as denied and nothing happens.
        val isAllGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        // 判断是否所有的权限都已经授予了
        if (isAllGranted) {
            // Codes 102 and 1024 open the camera and 101 does nothing; any other code, such as
            // 5172 from clearCache, is ignored.
            when (requestCode) {
                REQUEST_STORAGE_READ_ACCESS_PERMISSION->{

                }
                REQUEST_STORAGE_WRITE_ACCESS_PERMISSION->{
                    takePhoto()
                }
                1024->{
                    takePhoto()
                }
            }
        }
    }


    override fun getOss(data: StsTokenEntity) {
        // Any status other than the text 200 ends the chain here, so no upload takes place.
        if (data.statusCode == "200"){
            getImgPath(data)
        }
    }

    override fun getUploadRes(data: EmptyEntity) {
        // Shows the uploaded picture, then closes the screen with RESULT_OK.
        Glide.with(this).load(url).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                findViewById<ImageView>(R.id.imgHeadPic).background=resource
            }
        })
        setResult(RESULT_OK)
        finish()
    }

    override fun getGroupUpdte(data: AddGroupEntity) {
        // Ends the same way as getUploadRes; it is reached when type is 1 and the group update
        // succeeded.
        Glide.with(this).load(url).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                findViewById<ImageView>(R.id.imgHeadPic).background=resource
            }

        })
        setResult(RESULT_OK)
        finish()
    }

    /*
清除缓存图片
 */
    private fun clearCache() {
        val hasPermissions =
            PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
        if (hasPermissions) {
            // Each deleted cache path is passed to a media scanner connection so the gallery
            // refreshes that entry.
            PictureCacheManager.deleteAllCacheDirFile(this) { path ->
                PictureMediaScannerConnection(
                    this@HeadSetActivity,
                    path
                )
                Log.i("FragmentActivity.TAG", "刷新图库:" + path)
            }
        } else {
            PermissionChecker.requestPermissions(
                this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                5172
            )
        }
    }


    /**
     * 文件上传
     *
     * @param dataListDTO
     */
    private fun getImgPath(dataListDTO: StsTokenEntity) {
        // The upload runs on a new thread because UploadHelper.uploadPortrait returns the stored
        // address directly; the result reaches the UI thread only through handlerImgUrl.
        Thread {
            // Uploads selPicAddr with the temporary token, expiry, key and secret, plus the fixed
            // arguments head and img.
            val path: String = UploadHelper.uploadPortrait(
                dataListDTO.securityToken,
                dataListDTO.expiration,
                "head", "img",
                dataListDTO.accessKeyId,
                dataListDTO.accessKeySecret,
                selPicAddr
            )
            url = path
            Log.e("llll", path)
            // url must be set before this message is sent, because the handler reads it with !!.
            handlerImgUrl.sendEmptyMessage(0)
        }.start()
    }

    override fun onSaveRes(flag:Int) {
        // Only flag 0 is reported; any other flag shows nothing.
        if (flag==0){
           ToastUtil(this,"保存成功").show()
        }
    }
}
