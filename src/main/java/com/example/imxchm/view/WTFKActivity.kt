/*
 * Collects a feedback form and submits it through the presenter: a type picked from three icons,
 * free text, a contact string and up to nine images. Text watchers and icon clicks keep type,
 * content and tel current, and they enable the submit button only when all three are set.
 * Submitting first asks the presenter for an upload token. Its getOss callback starts a background
 * thread that uploads each selected image and then posts to a main-looper handler, which joins the
 * returned paths with commas and sends the final request. The uploading flag blocks a second
 * upload run until the handler has sent that request.
 */
package com.example.imxchm.view

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.api.utils.IosBottomMenuUtil
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.utils.photopicker.ImageCaptureManager
import com.example.imxchm.api.utils.photopicker.PhotoPickerIntent
import com.example.imxchm.api.utils.photopicker.SelectModel
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.WTFKContract
import com.example.imxchm.presenter.WTFKPstImpl
import com.example.imxchm.view.adapter.ImagePickerAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

import java.io.IOException

/**
 * Acts as the presenter's view and as the image grid's click listener, so presenter callbacks and
 * adapter clicks both land here.
 */
class WTFKActivity : BaseMvpActivity<WTFKContract.WTFKView, WTFKPstImpl>() ,WTFKContract.WTFKView,
    ImagePickerAdapter.OnRecyclerViewItemClickListener{
    private val maxImgCount = 9 //允许选择图片最大数
    private val MAX_LENGTH = 240

    /**
     * Position value the adapter reports for the add tile; onItemClick opens the camera/album menu
     * only for this position.
     */
    val IMAGE_ITEM_ADD : Int = -1

    /**
     * Album picker results return with REQUEST_CODE_SELECT and preview results with
     * REQUEST_CODE_PREVIEW, while camera results use the literal code 1.
     */
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101
    /**
     * 已选择的图片
     */

    private var selImageList : ArrayList<String>? = null
    /**
     * Last list returned by the album or preview screen, merged into selImageList in
     * onActivityResult.
     */
    var  images : ArrayList<String>?= null
    private var   adapter : ImagePickerAdapter ? = null

    private var captureManager : ImageCaptureManager? = null

    /**
     * 0 means no feedback type is chosen; the three icons set it to 1, 2 or 3, and it is sent
     * as-is with the request.
     */
    private var type = 0
    /**
     * content and tel hold the latest text of the two fields and stay null until the user first
     * types.
     */
    private var content : String ? = null
    private var tel : String  ? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_wtfk
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).setText("问题反馈")
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }

        // Each icon first resets all three to their plain images, so exactly one shows its hover
        // image. type is set before the check, so only content and tel need testing.
        findViewById<ImageView>(R.id.imgOne).setOnClickListener {
            initChoice()
            findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.gnfk_hover)
            type = 1
            if(!content.isNullOrEmpty()&&!tel.isNullOrEmpty()){
                subBtnUse()
            }else{
                subBtnNoUse()
            }
        }
        findViewById<ImageView>(R.id.imgTwo).setOnClickListener {
            initChoice()
            findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.cpjy_hover)

            type = 2
            if(!content.isNullOrEmpty()&&!tel.isNullOrEmpty()){
                subBtnUse()
            }else{
                subBtnNoUse()
            }
        }
        findViewById<ImageView>(R.id.imgThree).setOnClickListener {
            initChoice()
            findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.qtwt_hover)

            type = 3
            if(!content.isNullOrEmpty()&&!tel.isNullOrEmpty()){
                subBtnUse()
            }else{
                subBtnNoUse()
            }
        }
        // The button may be disabled, but these checks still run in order and stop at the first
        // missing field with a toast.
        findViewById<TextView>(R.id.tvSubFk).setOnClickListener {
            if(type==0){
                ToastUtil(this@WTFKActivity, "请选择反馈类型").show()
                return@setOnClickListener
            }
            if (content.isNullOrEmpty()) {
                ToastUtil(this@WTFKActivity, "请输入反馈内容").show()
                return@setOnClickListener
            }
            if (tel.isNullOrEmpty()) {
                ToastUtil(this@WTFKActivity, "请输入联系方式").show()
                return@setOnClickListener

            }
            // Only requests the token; uploading and the final submit continue in getOss.
            getPresenter()!!.reqOss()


        }


        // 回车键时消费该事件
        findViewById<EditText>(R.id.mFeedBack_content).setOnEditorActionListener{
            // event is null for plain IME actions, which then return false and are not consumed.
            _ ,_ ,event ->
            event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
        findViewById<EditText>(R.id.mFeedBack_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s : CharSequence? ,start : Int ,count : Int ,after : Int) {
            }

            override fun onTextChanged(s : CharSequence? ,start : Int ,before : Int ,count : Int) {
                // Recomputed on every change, e.g. 12 typed characters show "12/240"; the enable
                // rule matches the icon handlers but also requires a chosen type.
                content = s.toString()
                findViewById<TextView>(R.id.mFeedBack_content_num).text =
                    "${content!!.length}/$MAX_LENGTH"
                if(type!=0&&!content.isNullOrEmpty()&&!tel.isNullOrEmpty()){
                    subBtnUse()
                }else{
                    subBtnNoUse()
                }

            }

            override fun afterTextChanged(s : Editable?) {
            }
        })
        findViewById<EditText>(R.id.etLxStyle).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s : CharSequence? ,start : Int ,count : Int ,after : Int) {
            }

            // Uses the same enable rule as the content watcher, so editing either field can toggle
            // the button.
            override fun onTextChanged(s : CharSequence? ,start : Int ,before : Int ,count : Int) {
                tel = s.toString()
                if(type!=0&&!content.isNullOrEmpty()&&!tel.isNullOrEmpty()){
                    subBtnUse()
                }else{
                    subBtnNoUse()
                }
            }

            override fun afterTextChanged(s : Editable?) {
            }
        })
        initWidget()
    }
    /**
     * 初始化部件
     */
    private fun initWidget() {
        // selImageList is created here and passed to the adapter; later changes call setImages
        // with it so the grid reflects additions and removals.
        selImageList = ArrayList<String>()
        adapter = ImagePickerAdapter(this,selImageList!!,maxImgCount,R.layout.list_item_image)
        adapter!!.setOnItemClickListener(this)
        // Lays the image grid out in three columns.
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(GridLayoutManager(this,3))
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }

    override fun onError() {
    }

    override fun getOss(data: StsTokenEntity) {
        // The token arrives from the presenter, and the uploads start here.
        getImgPath(data)


    }

    override fun getWtFkRes(data: EmptyBoolEntity) {
        // A false status leaves the screen open with no message.
        if(data.status){
            ToastUtil(this,"反馈已提交").show()
            finish()
        }

    }
    /**
     * Disables the button and dims its text and background; subBtnUse below reverses all three.
     */
    private fun subBtnNoUse(){
        findViewById<TextView>(R.id.tvSubFk).setEnabled(false);
        findViewById<TextView>(R.id.tvSubFk).setTextColor(getResources().getColor(R.color.white_50));
        findViewById<TextView>(R.id.tvSubFk).setBackgroundResource(R.drawable.bluen_shaper);

    }
    private fun subBtnUse(){
        findViewById<TextView>(R.id.tvSubFk).setEnabled(true);
        findViewById<TextView>(R.id.tvSubFk).setTextColor(getResources().getColor(R.color.white));
        findViewById<TextView>(R.id.tvSubFk).setBackgroundResource(R.drawable.blues_shaper);

    }
    private fun initChoice(){
        findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.gnfk)
        findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.cpjy)
        findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.qtwt)
    }
    /*
    列表图片点击
     */
    override fun onItemClick(view: View?, position: Int, clickFlag: Int) {
        // Flag 1 is a tap on the add tile, and other positions with flag 1 do nothing; flag 2
        // removes the image at position.
        when(clickFlag){
            1->{
                if(position == IMAGE_ITEM_ADD){
                    IosBottomMenuUtil.showIosBottomPop(this, "拍照", "相册", object : IosBottomMenuUtil.IosBottomMenuListener{
                        override fun onBottomFirst() {
                            try {
                                if (captureManager == null) {
                                    captureManager = ImageCaptureManager(this@WTFKActivity)
                                }
                                captureManager!!.dispatchTakePictureIntent()
                                checkAndRequestPermission()

                            } catch ( e : IOException) {
                                Toast.makeText(this@WTFKActivity, R.string.msg_no_camera, Toast.LENGTH_SHORT).show()
                                e.printStackTrace()

                            }

                        }

                        override fun onBottomSecond() {
                            val intent = PhotoPickerIntent(this@WTFKActivity)
                            intent.setSelectModel(SelectModel.SINGLE)
                            intent.setShowCarema(false)
                            // Remaining capacity, e.g. 3 images already chosen allows 6 more.
                            intent.setMaxTotal(maxImgCount - selImageList!!.size) // 总数减去已选择的数量
                            intent.setSelectedPaths(selImageList)
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }

                    })
                }
            }
            2->{
                // Looks up the path at position and removes the first entry equal to it.
                selImageList!!.remove(selImageList!![position])
                adapter!!.setImages(selImageList)
            }
        }
    }
    /**
     * Starts the camera with request code 1 when CAMERA is granted. Otherwise it requests the
     * permission with code 0x0400 and relies on onRequestPermissionsResult to call back here.
     */
    private fun checkAndRequestPermission() {
        val permissions = ArrayList<String>()
        if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.CAMERA)
        }

        if (permissions.size == 0) {
            val intent = captureManager!!.dispatchTakePictureIntent()
            startActivityForResult(intent,1)
        } else {
            requestPermissions(permissions.toTypedArray(), 0x0400)
        }
    }

    override fun onRequestPermissionsResult(requestCode : Int ,permissions : Array<out String> ,grantResults : IntArray) {
        super.onRequestPermissionsResult(requestCode ,permissions ,grantResults)
        // On grant, the recursive call finds no missing permission and launches the camera; a
        // denial ends silently.
        if (requestCode == 0x0400 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermission()
        }
    }
    /**
     * Runs on the main thread after the upload thread finishes, so the presenter call and UI work
     * happen off the worker.
     */
    private var handlerImgUrl : Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg : Message) {
            super.handleMessage(msg)
            // Skips submission when the activity is already gone.
            if (isDestroyed) return
                var pics="";
            // Without uploaded images pics stays empty, so the request still goes out with an
            // empty image field.
            if (listPath != null && !listPath!!.isEmpty()) {
                pics = listToString(listPath!!)
                }

            getPresenter()!!.reqWtFk(type,content!!,pics!!,tel!!);
            // Clearing the flag lets a later getOss start a new upload run.
            uploading = false
            }
        }

    override fun onActivityResult(requestCode : Int ,resultCode : Int ,data : Intent ?) {
        super.onActivityResult(requestCode ,resultCode ,data)
        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT) { // 调用相册返回
                images = data!!.getStringArrayListExtra("select_result")

                if (images != null) {
                    selImageList!!.addAll(images!!)
                    adapter!!.setImages(selImageList)
                }
            }else if (requestCode == 1) { // 调用相机返回
                // Adds the camera file to the gallery, then appends its path to the selection.
                if (captureManager!!.currentPhotoPath != null) {
                    captureManager!!.galleryAddPic()
                    val imagePaht = captureManager!!.currentPhotoPath
                    selImageList!!.add(imagePaht)
                    adapter!!.setImages(selImageList)
                }

                    }else if (requestCode == REQUEST_CODE_PREVIEW) { // 调用预览返回
                                images = data!!.getStringArrayListExtra("preview_result")
                                if (images != null) { // 预览删除返回的图片
                                    // Preview returns the full remaining list, so it replaces the
                                    // selection rather than adding to it.
                                    selImageList!!.clear()
                                    selImageList!!.addAll(images!!)
                                    adapter !!.setImages(selImageList)
                            }
            }
        }
    }
    /**
     * 用逗号拼接列表各项
     */
    fun listToString(list : List<*>) :String {
        var stringBuilder = StringBuilder()
        for (i in list.indices) {
            stringBuilder.append(list[i])
            stringBuilder.append(",")
        }
        var str = stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)
        return str
    }

    /**
     * Filled by the upload thread and read by the handler after sendEmptyMessage, so the worker
     * finishes writing before the main thread reads it.
     */
    var  listPath :List<String> ?  = null
    private var uploading = false

    private fun getImgPath(stsTokenEntity : StsTokenEntity){
        // Ignores a second token while an earlier run is still uploading.
        if (uploading) return
        uploading = true
        // Each run starts a fresh result list, so paths from an earlier run are not resent.
        listPath = ArrayList<String>()
        // Works on a copy, so removals in the grid during upload don't change what the thread
        // iterates.
        val paths = ArrayList<String>(selImageList!!)
        Thread ()
        {
            var imgPath: String?
            for (i in 0 until paths.size) {
                // Uploads one image at a time in selection order, so listPath keeps the same order
                // as the selected images.
                imgPath = UploadHelper.uploadPortrait(stsTokenEntity!!.securityToken ,stsTokenEntity!!.expiration ,"wtfk" ,"img",
                    stsTokenEntity!!.accessKeyId ,stsTokenEntity!!.accessKeySecret ,paths[i])
                (listPath as ArrayList<String>).add(imgPath!!)
            }
            // Sends one message after all uploads; the handler ignores its what value.
            handlerImgUrl.sendEmptyMessage(0)
        }.start()
    }
}
