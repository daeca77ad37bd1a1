/*
 * Collects a report against a target: the user picks a report type from a grid loaded by the
 * presenter, attaches up to 9 images from the camera or the album picker, and may type a
 * description. Submitting asks the presenter for an upload token. getOss then uploads the images
 * one by one on a worker thread, and a main-looper handler joins the returned paths with commas
 * and sends the report through the presenter. The submitting flag blocks repeat submits; it is
 * cleared by operate or by a failed report result. The submit button's enabled state is recomputed
 * after each image or type change and turns on only when a type is chosen and at least one image
 * is attached.
 */
package com.example.imxchm.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.GridItemDecoration
import com.example.imxchm.api.utils.IosBottomMenuUtil
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.utils.photopicker.ImageCaptureManager
import com.example.imxchm.api.utils.photopicker.PhotoPickerIntent
import com.example.imxchm.api.utils.photopicker.SelectModel
import com.example.imxchm.api.utils.setSafeOnClickListener
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.ReportEntity
import com.example.imxchm.model.bean.ReportTypeEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.ReportContract
import com.example.imxchm.presenter.ReportPstImpl
import com.example.imxchm.view.adapter.ImagePickerAdapter
import com.example.imxchm.view.adapter.ReportAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import java.io.IOException

class ReportActivity : BaseMvpActivity<ReportContract.ReportView?, ReportPstImpl?>(), ReportContract.ReportView,
    ImagePickerAdapter.OnRecyclerViewItemClickListener, ReportAdapter.OnCheckClickListener {

    /**
     * Name of the chosen report type; an empty string means no type is chosen and blocks
     * submitting.
     */
    private var type = ""
    /**
     * Set when a submit starts and cleared only by operate or a failed getReportRes, so taps
     * during an upload are ignored.
     */
    private var submitting = false
    private var content: String? = null
    /**
     * Local paths of attached images; created in initWidget and shared with ImagePickerAdapter, so
     * every change is followed by setImages.
     */
    private var selImageList: ArrayList<String>? = null
    private var adapter: ImagePickerAdapter? = null
    private val maxImgCount = 9
    private var uid: String? = null
    /**
     * Taken from the reportType extra, default 1; it is sent with both presenter requests, and the
     * value 2 switches the type grid to two columns.
     */
    private var reportType: Int = 1

    var adaterNews: ReportAdapter? = null
    private var captureManager: ImageCaptureManager? = null

    //最大分享文本字符
    private val MAX_LENGTH = 100

    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        //初始化view
        findViewById<TextView>(R.id.tvSetTitle).setText("举报")
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        val imgSetBack = findViewById<View>(R.id.imgSetBack) as LinearLayout
        imgSetBack.setOnClickListener { finish() }
        // targetId becomes uid, which the handler later unwraps with !! when sending the report.
        if (intent.hasExtra("targetId")) {
            uid = intent.getStringExtra("targetId")
        }
        if (intent.hasExtra("reportType")) {
            reportType = intent.getIntExtra("reportType", 1)
        }
        //发布
        val subBtn = findViewById<View>(R.id.tvSubRep) as TextView
        // Checks run in this order: type, then images, then the submitting guard; only a tap that
        // passes all three sets submitting and starts the token request that leads to getOss.
        subBtn.setSafeOnClickListener {
            if (type.isEmpty()) {
                ToastUtil(this, "请选择投诉类型").show()
                return@setSafeOnClickListener
            }
            if (selImageList!!.size <= 0) {
                ToastUtil(this, "请上传图片证据").show()
                return@setSafeOnClickListener
            }

            if (submitting) {
                return@setSafeOnClickListener
            }
            submitting = true
            presenter!!.reqOss()
        }

        findViewById<EditText>(R.id.mFeedBack_content_pro).setOnEditorActionListener { v, actionId, event ->
            //屏蔽回车键
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER)
            {
                return@setOnEditorActionListener true
            }
            false
        }

        findViewById<EditText>(R.id.mFeedBack_content_pro).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Keeps the latest text for the report and shows its length against 100, e.g. 12
                // characters shows 12/100.
                content = p0.toString()
                findViewById<TextView>(R.id.mFeedBack_content_num).setText("${content!!.length}/100")
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // initWidget creates selImageList, which the submit click and the image callbacks unwrap,
        // so it must run before any of them can fire.
        initData()
        initWidget()

        presenter!!.reqReportType(reportType)
    }

    private fun initData() {
        adaterNews = ReportAdapter(this, this, R.layout.report_item)

        // Report type 2 lays the type options out in two columns, any other value in three, each
        // with 10dp spacing.
        if (reportType == 2) {
            findViewById<RecyclerView>(R.id.rly_two).layoutManager = GridLayoutManager(this, 2)
            findViewById<RecyclerView>(R.id.rly_two).addItemDecoration(
                GridItemDecoration(
                    2, ConvertUtils.dp2px(10f),
                    false, ConvertUtils.dp2px(10f)
                )
            )
        } else {
            findViewById<RecyclerView>(R.id.rly_two).layoutManager = GridLayoutManager(this, 3)
            findViewById<RecyclerView>(R.id.rly_two).addItemDecoration(
                GridItemDecoration(
                    3, ConvertUtils.dp2px(10f),
                    false, ConvertUtils.dp2px(10f)
                )
            )
        }
        findViewById<RecyclerView>(R.id.rly_two).adapter = adaterNews
    }

    private fun initWidget() {
        selImageList = ArrayList()
        // The adapter is capped at maxImgCount (9) and reports add and delete taps back through
        // onItemClick.
        adapter = ImagePickerAdapter(this, selImageList!!, maxImgCount, R.layout.list_item_image_jb)
        adapter!!.setOnItemClickListener(this)
        val recyclerView =
            findViewById<View>(R.id.recyclerViewRep) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    override fun onError() {

    }

    override fun operate(status: Int) {
        // Ends the in-flight state so the submit button works again.
        submitting = false
    }

    override fun getOss(data: StsTokenEntity) {
        getImgPath(data)
    }


    /**
     * Filled by the upload thread in getImgPath and read by handlerImgUrl once that thread posts
     * its message.
     */
    var listPath: MutableList<String?>? = null

    override fun getReportRes(data: EmptyBoolEntity) {
        // On success the screen closes; on failure submitting is cleared so the user can retry.
        if (data.status) {
            ToastUtil(this, "举报信息已反馈，请您耐心等待").show()
            finish()
        } else {
            submitting = false
            ToastUtil(this, "提交失败！").show()
        }

    }

    override fun getReportTypeRes(data: ReportTypeEntity) {
        val datasNew: MutableList<ReportEntity?> = java.util.ArrayList<ReportEntity?>()
        // Each type from the server becomes a new ReportEntity with its third argument false, and
        // the new list replaces the adapter's data.
        for (it in data.list) {
            datasNew.add(ReportEntity(it.id, it.name, false))
        }
        adaterNews!!.datas = datasNew
    }

    var images: ArrayList<String>? = null
    val IMAGE_ITEM_ADD = -1

    //读取图片标识
    val REQUEST_CODE_SELECT = 100

    //预览标识
    val REQUEST_CODE_PREVIEW = 101
    /**
     * 图片上传完成后提交举报
     */
    private val handlerImgUrl = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The upload thread can finish after the screen is gone; in that case no report is
            // sent.
            if (isDestroyed) return
            var picUrl = ""
            // Paths are joined only when at least one exists, since listToString cannot handle an
            // empty list; otherwise picUrl stays empty.
            listPath?.let {
                if (it.isNotEmpty()) {
                    picUrl = listToString(it)
                }
            }
            // A null content is sent as an empty string.
            presenter!!.reqReport(type, if (content.isNullOrEmpty()) "" else content!!, picUrl, uid!!, reportType)

        }
    }

    /**
     * Disables the submit button and gives it the grey inactive look; subBtnUse reverses both.
     */
    private fun subBtnNoUse() {
        findViewById<TextView>(R.id.tvSubRep).isEnabled = false
        findViewById<TextView>(R.id.tvSubRep).setTextColor(resources.getColor(R.color.color_BBBBBB))
        findViewById<TextView>(R.id.tvSubRep).setBackgroundResource(R.drawable.bluen_jb_shaper)
    }

    private fun subBtnUse() {
        findViewById<TextView>(R.id.tvSubRep).isEnabled = true
        findViewById<TextView>(R.id.tvSubRep).setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(R.id.tvSubRep).setBackgroundResource(R.drawable.blues_shaper)

    }

    override fun onItemClick(view: View, position: Int, clickFlag: Int) {
        when (clickFlag) {

            1 -> {

                // IMAGE_ITEM_ADD (-1) is the position checked for the add tile; the first menu
                // option takes a photo, the second opens the album picker.
                if (position == IMAGE_ITEM_ADD) {
                    IosBottomMenuUtil.showIosBottomPop(this, "拍照", "相册", object : IosBottomMenuUtil.IosBottomMenuListener {
                        override fun onBottomFirst() {
                            try {
                                if (captureManager == null) {
                                    captureManager = ImageCaptureManager(this@ReportActivity)
                                }
                                checkAndRequestPermission()
                            } catch (e: IOException) {
                                Toast.makeText(this@ReportActivity, R.string.msg_no_camera, Toast.LENGTH_SHORT).show()
                                e.printStackTrace()
                            }
                        }

                        override fun onBottomSecond() {
                            val intent = PhotoPickerIntent(this@ReportActivity)
                            intent.setSelectModel(SelectModel.SINGLE)
                            intent.setShowCarema(false) // 是否显示拍照
                            // Lets the picker choose only as many images as are still allowed,
                            // e.g. 4 attached allows 5 more.
                            intent.setMaxTotal(maxImgCount - selImageList!!.size) // 最多选择照片数量
                            intent.setSelectedPaths(selImageList) // 已选中的照片地址， 用于回显选中状态
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }

                    })
                }
            }
            2 -> {

                //当为删除照片操作时
                selImageList!!.remove(selImageList!![position])
                // After the removal at position, the adapter gets the list again, and the count
                // text and button state are recomputed.
                adapter!!.setImages(selImageList)
                findViewById<TextView>(R.id.tv_img_num).setText("${selImageList?.size}/9张")
                // Button rule repeated after each change: enabled only with a type chosen and at
                // least one image.
                if (type.isEmpty()) {
                    subBtnNoUse()
                } else if (selImageList!!.size > 0) {
                    subBtnUse()
                } else {
                    subBtnNoUse()
                }

            }
        }

    }


    /**
     * 检查权限并拍照。
     * 调用相机前先检查权限。
     */
    @Throws(IOException::class)
    private fun checkAndRequestPermission() {
        val lackedPermission: MutableList<String> = ArrayList()
        // Only the camera permission is checked; if it is granted the capture intent starts with
        // request code 1, otherwise the permission is requested with code 1024.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }

        // 全部权限都已获取
        if (lackedPermission.size == 0) {
            val intent = captureManager!!.dispatchTakePictureIntent()
            startActivityForResult(intent, 1)
        } else {
            // 请求所缺少的权限
            val requestPermissions = lackedPermission.toTypedArray()
            requestPermissions(requestPermissions, 1024)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When the first requested permission is granted, the check runs again and now launches
        // the camera; a denial does nothing.
        if (requestCode == 1024 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK leave the list, count and button untouched.
        if (resultCode == RESULT_OK) {
            // Album results are appended, camera results add the captured file, and preview
            // results replace the whole list.
            if (requestCode == REQUEST_CODE_SELECT) {
                images = data!!.getStringArrayListExtra("select_result")
                if (images != null) {
                    selImageList!!.addAll(images!!)
                    adapter!!.setImages(selImageList)
                }
            } else if (requestCode == 1) {
                // galleryAddPic runs before the captured path is added to the list.
                if (captureManager!!.currentPhotoPath != null) {
                    captureManager!!.galleryAddPic()
                    val imagePaht = captureManager!!.currentPhotoPath
                    selImageList!!.add(imagePaht)
                    adapter!!.setImages(selImageList)
                }
            } else if (requestCode == REQUEST_CODE_PREVIEW) {
                images = data!!.getStringArrayListExtra("preview_result")
                if (images != null) {
                    selImageList!!.clear()
                    selImageList!!.addAll(images!!)
                    adapter!!.setImages(selImageList)
                }
            }
            if (type.isEmpty()) {
                subBtnNoUse()
            } else if (selImageList!!.size > 0) {
                subBtnUse()
            } else {
                subBtnNoUse()
            }
            findViewById<TextView>(R.id.tv_img_num).setText("${selImageList?.size}/9张")
        }
    }

    /**
     * stringlist转string
     */
    fun listToString(list: List<*>): String {
        // Appends each element plus a comma and then drops the last character, e.g. [a, b] builds
        // a,b, and returns a,b; an empty list would give end index -1 and throw.
        val s = StringBuilder()
        for (i in list.indices) {
            s.append(list[i]).append(",")
        }
        return s.toString().substring(0, s.toString().length - 1)
    }

    // 图片上传
    private fun getImgPath(stsTokenEntity: StsTokenEntity) {
        // Uploads a snapshot of the list, so edits made during the upload do not change what is
        // sent.
        val images = ArrayList(selImageList!!)
        val paths: MutableList<String?> = ArrayList()
        // listPath points at the same list the thread fills, and is set before the thread starts,
        // so the handler reads the finished results.
        listPath = paths
        val threadPic = Thread {
            // Images upload one after another in list order, so the joined paths keep that order;
            // the message is sent only after the last upload returns.
            for (i in 0 until images.size) {
                val path = UploadHelper.uploadPortrait(
                    stsTokenEntity.securityToken,
                    stsTokenEntity.expiration,
                    "wtfk",
                    "img",
                    stsTokenEntity.accessKeyId,
                    stsTokenEntity.accessKeySecret, images[i]
                )
                paths.add(path)
            }
            //消息发送给主线程
            handlerImgUrl.sendEmptyMessage(0)
        }
        threadPic.start()
    }

    override fun onOperate(entity: ReportEntity?, holder: RecyclerView.ViewHolder?) {
        // The tapped type's name becomes the chosen type, then the button state is recomputed from
        // it and the image count.
        type = entity!!.name
        if (type.isNotEmpty()) {
            if (selImageList!!.size > 0) {
                subBtnUse()
            } else {
                subBtnNoUse()
            }
        } else {
            subBtnNoUse()
        }
    }
}
