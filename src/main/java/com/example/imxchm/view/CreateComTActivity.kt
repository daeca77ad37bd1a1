/*
 * Screen that collects a name, an avatar, a region and a description, then asks the presenter to
 * create the record. On start it asks the presenter for a stored address: if one exists it is
 * shown and the region picker is locked, otherwise the province/city/district tree is loaded for a
 * bottom popup picker. The avatar path runs permission check, then the picture selector,
 * onActivityResult, presenter.reqSec, getSec, a background upload that fills head_icon, and
 * handler back on the main thread. Every field change calls infoIsAll to update the submit
 * button's selected state. On success it posts a list-refresh event and finishes.
 */
package com.example.imxchm.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.widget.GlideEngine
import com.example.imxchm.model.bean.ComtAddrEntity
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.CreateComTContract
import com.example.imxchm.presenter.CreateComTPstImpl
import com.example.imxchm.view.adapter.CXPublishAddressAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.telvelin.mp.model.bean.AddressAreaItemOne
import com.telvelin.mp.model.bean.AddressAreaItemTwo
import com.telvelin.mp.model.bean.AddressListEntity
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView
import com.sylaren.baseui.widget.permissionutil.PermissionManager
import java.util.Calendar
import org.xutils.common.util.LogUtil

/**
 * Presenter callbacks (getSec, getAddressArea, getComTAddress, getCreateComTRes) are the only
 * places where server data enters this screen; presenter is reached with ?. throughout, so a
 * missing presenter silently skips requests.
 */
class CreateComTActivity : BaseMvpActivity<CreateComTContract.CreateComTView, CreateComTPstImpl>(),
    CreateComTContract.CreateComTView {
    /**
     * onActivityResult has an empty branch for this request code, so results returned under it are
     * ignored.
     */
    private val SETNICKNAMECODE = 10086
    /**
     * Set to the cropped path of the first selected image in onActivityResult; getSec reads it
     * with !!, so reqSec must only be issued after this is set.
     */
    var mCurrentPhotoPath: String? = null
    /**
     * Time in milliseconds of the last popup opening. The picker opens only when more than
     * MIN_CLICK_DELAY_TIME has passed: last open at 10000 and a click at 12500 gives 2500, which
     * is ignored.
     */
    private var lastClickTime: Long = 0
    val MIN_CLICK_DELAY_TIME = 3000
    private var popupWindow: PopupWindow? = null
    /**
     * Name lists fed to the shared adapter, one per level; initAddressRecycler replaces them with
     * new instances each time the popup opens.
     */
    private var provincesList = ArrayList<String>()
    private var municipalitiesList = ArrayList<String>()
    private var districtsList = ArrayList<String>()
    //16641 选择省, 16642 选择市, 16643 选择区
    private var addressFlag: Int = 16641
    /**
     * Names shown for each level; a tapped item is compared with these to decide whether lower
     * levels must be reset.
     */
    private var province: String = "请选择"
    private var municipality = "请选择"
    private var district = "请选择"
    /**
     * Tree delivered by getAddressArea; it stays empty until then, which is what the linearAddr
     * click checks before opening the picker.
     */
    private var addressData: List<AddressAreaItemOne> = ArrayList()
    /**
     * Province picked at the first level; its sub list supplies the cities.
     */
    private var addressBean = AddressAreaItemOne()
    /**
     * City picked at the second level; a null sub list means the city has no districts and
     * selection ends there.
     */
    private var listBeanX: AddressAreaItemTwo? = AddressAreaItemTwo()
    var tvProvinces: TextView? = null
    var tvMunicipalities: TextView? = null
    var tvDistricts: TextView? = null
    var linProvinces: LinearLayout? = null
    var linMunicipalities: LinearLayout? = null
    var linDistricts: LinearLayout? = null
    var tvStreets: TextView? = null
    var imgTab: ImageView? = null
    var imgTabTwo: ImageView?=null
    var imgTabThree: ImageView?=null
    private var addressAdapter: CXPublishAddressAdapter? = null
    /**
     * Ids sent with the create request through !!; they come either from getComTAddress or from
     * finishing a selection in the picker.
     */
    private var provinceId: String?=""
    private var cityId: String?=""
    private var areaId: String?=""
    private var address=""
    /**
     * Slash-joined names sent to the server, whereas tvDir shows the same names joined with no
     * separator, e.g. tvDir "PCD" and addressParam "P/C/D".
     */
    private var addressParam: String=""
    private var nickname: String = ""
    /**
     * Empty until the upload thread stores the returned value; both infoIsAll and submit require
     * it to be non-empty.
     */
    private var head_icon = ""
    private var signature = ""
    /**
     * Bound to the main looper so the upload thread can hand back UI work; the message content is
     * not read. The isFinishing/isDestroyed check keeps a late upload from touching a closed
     * screen. imgHead must be a PrettyImageView in the layout or the cast throws.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isFinishing || isDestroyed) return
            findViewById<ImageView>(R.id.imgXJ).visibility = View.VISIBLE
            infoIsAll()
            Glide.with(this@CreateComTActivity)
                .load(head_icon)
                .placeholder(R.mipmap.head_add)
                .into(findViewById<ImageView>(R.id.imgHead) as PrettyImageView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_createcomt
    }

    /**
     * Listeners are wired before the address request so the screen is interactive while
     * getComTAddress is pending.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaOut))
        initListener()
        presenter?.reqComTAddress()
    }

    /**
     * One handler serves both the activity's views and the popup's views, because getChildView
     * registers this activity as the popup controls' listener too. super.onClick runs first so the
     * base class still sees every click.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.relaHead -> {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility=View.VISIBLE
            }
            R.id.tvSetOne -> {
                checkCameraPremission(1)
            }
            R.id.tvSetTwo -> {
                checkCameraPremission(2)
            }
            // Opening is refused with a toast until the address tree has arrived, and repeated
            // opens inside the delay window are dropped.
            R.id.linearAddr -> {
                if (addressData.isNotEmpty()) {
                    val currentTime = Calendar.getInstance().timeInMillis
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime
                        showPopupWindow(R.layout.popup_cx_publish_address, Gravity.BOTTOM)
                    }
                } else {
                    showToast("正在获取地址")
                }
            }
            R.id.tvCancle -> {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility=View.GONE
            }
            R.id.iv_PopupClose -> {
                popupWindow?.dismiss()
            }
            // Returns to province level: rebuilds the province list from addressData, skipping
            // null names, and highlights the current province.
            R.id.tv_Provinces -> {
                addressFlag = 16641
                tvProvinces?.paint?.isFakeBoldText = true
                tvMunicipalities?.paint?.isFakeBoldText = false
                tvDistricts?.paint?.isFakeBoldText = false
                provincesList.clear()
                for (i in addressData.indices) {
                    addressData[i].name?.let {
                        provincesList.add(it)
                    }
                }
                addressAdapter!!.setDatas(provincesList)
                addressAdapter!!.setSelectCity(province)
            }
            // Returns to city level using the last tapped province position (0 if none was tapped)
            // and highlights the current city name.
            R.id.tv_Municipalities -> {
                addressFlag = 16642
                tvProvinces!!.text = province
                tvMunicipalities!!.text = municipality
                tvMunicipalities!!.visibility= View.VISIBLE
                tvProvinces?.paint?.isFakeBoldText = false
                tvMunicipalities?.paint?.isFakeBoldText = true
                tvDistricts?.paint?.isFakeBoldText = false
                addressBean = addressData[provinceCheckedPosition]
                municipalitiesList.clear()
                for (i in addressBean.sub.indices) {
                    addressBean.sub[i].name?.let {
                        municipalitiesList.add(it)
                    }
                }
                addressAdapter!!.setDatas(municipalitiesList)
                addressAdapter!!.setSelectCity(municipality)
            }
            // Returns to district level using the last tapped city position inside addressBean;
            // the element is cast to AddressAreaItemTwo, so the city list must hold that type.
            R.id.tv_Districts -> {
                addressFlag=16643
                tvMunicipalities!!.text=municipality
                tvDistricts!!.text=district
                tvDistricts!!.visibility= View.VISIBLE
                tvProvinces?.paint?.isFakeBoldText=false
                tvMunicipalities?.paint?.isFakeBoldText=false
                tvDistricts?.paint?.isFakeBoldText=true
                listBeanX = addressBean.sub[municipalityCheckedPosition] as AddressAreaItemTwo
                districtsList.clear()
                for (i in listBeanX!!.sub.indices) {
                    listBeanX!!.sub[i].name?.let { districtsList.add(it) }
                }
                addressAdapter!!.setDatas(districtsList)
                addressAdapter!!.setSelectCity(district)
            }
            // Values are read fresh from the views and checked in the order name, avatar, region,
            // description; the first empty one shows a toast and stops the request.
            R.id.tvShare -> {
                nickname = findViewById<EditText>(R.id.nickName).text.toString().trim()
                signature=findViewById<EditText>(R.id.etSign).text.toString().trim()
                address=findViewById<TextView>(R.id.tvDir).text.toString().trim()
                if (nickname.isEmpty()){
                    showToast("请填写共同体名称")
                    return
                }
                if (head_icon.isEmpty()){
                    showToast("请设置头像")
                    return
                }
                if (address.isEmpty()){
                    showToast("请设置所在地区")
                    return
                }
                if (signature.isEmpty()){
                    showToast("请填写共同体简介")
                    return
                }
                presenter?.reqCreateComT(nickname,head_icon,addressParam,provinceId!!,cityId!!,areaId!!,signature)
            }
            R.id.imgBack -> {
                finish()
            }
        }
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.relaHead).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSetOne).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSetTwo).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCancle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearAddr).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
        // The emoji filter runs before the length cap, so a rejected insertion never counts toward
        // the 10 or 200 character limits.
        findViewById<EditText>(R.id.nickName).filters=arrayOf(EmojiInputFilter(),InputFilter.LengthFilter(10))
        findViewById<EditText>(R.id.etSign).filters=arrayOf(EmojiInputFilter(),InputFilter.LengthFilter(200))
        findViewById<EditText>(R.id.nickName).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against the cap, e.g. "4/10", then refreshes the submit
                // state.
                findViewById<TextView>(R.id.tvNameNum).text="${s.toString().length}/10"
                infoIsAll()
            }

        })
        findViewById<EditText>(R.id.etSign).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvSignNum).text="${s.toString().length}/200"
                infoIsAll()
            }
        })
    }

    override fun onError() {}

    /**
     * Uploads the local image with the STS credentials on a new thread, stores the returned string
     * in head_icon, then signals handler so the preview and submit state update on the main
     * thread.
     */
    private fun getImgPath(stsToken: StsTokenEntity, pathStr: String) {
        Thread { head_icon = UploadHelper.uploadPortrait(
            stsToken.securityToken,
            stsToken.expiration,
            "head",
            "img",
            stsToken.accessKeyId,
            stsToken.accessKeySecret,
            pathStr) as String
            handler.sendEmptyMessage(0)
            LogUtil.e("图片地址集合 $head_icon") }.start()

    }

    /**
     * Only picture results with data are handled; the first item's cutPath is taken because
     * cropping is enabled for both camera and gallery, and the flow continues in getSec once the
     * token arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETNICKNAMECODE) {
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data != null) {
                var selectList: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                Log.e("lllllll", selectList!![0].toString())
                mCurrentPhotoPath = selectList[0].cutPath
                presenter?.reqSec()
            }
        }
    }

    /**
     * The parameter named Gravity shadows the class of that name inside this method. Children are
     * wired before the popup is built. The window is dimmed to alpha 0.5 and restored to 1 by the
     * dismiss listener. Outside touches do not dismiss it, so it closes through the close icon or
     * a finished selection.
     */
    private fun showPopupWindow(layoutId: Int, Gravity: Int) {
        val view = LayoutInflater.from(this).inflate(layoutId,
            null, false)
        getChildView(view, layoutId)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.isFocusable = false
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.setOnDismissListener {
            //在dismiss中恢复透明度
            val params: WindowManager.LayoutParams = this.window.attributes
            params.alpha = 1f
            window.attributes = params
        }
        //设置背景透明度
        val params: WindowManager.LayoutParams = this.window.attributes
        params.alpha = 0.5f
        window.attributes = params
        popupWindow!!.showAtLocation(view, Gravity, 0, 0)
        popupWindow!!.update()
    }

    /**
     * PopupWindow内部控件
     * @param view 弹窗view
     * @param layout 弹窗布局
     */
    private fun getChildView(view: View, layout: Int) {
        when (layout) {
            R.layout.popup_cx_publish_address -> {
                // Each time the popup opens, the picker restarts at province level with all three
                // names back to "请选择". The ids from an earlier choice are kept until a new choice
                // is completed.
                addressFlag = 16641
                val ivPopupClose = view.findViewById<ImageView>(R.id.iv_PopupClose)
                tvProvinces = view.findViewById(R.id.tv_Provinces)
                imgTab=view.findViewById(R.id.imgTab)
                linProvinces=view.findViewById(R.id.linProvinces)
                tvMunicipalities = view.findViewById(R.id.tv_Municipalities)
                imgTabTwo=view.findViewById(R.id.imgTabTwo)
                linMunicipalities=view.findViewById(R.id.linMunicipalities)
                tvDistricts = view.findViewById(R.id.tv_Districts)
                imgTabThree=view.findViewById(R.id.imgTabThree)
                linDistricts=view.findViewById(R.id.linDistricts)
                val rvPopupCityList = view.findViewById<RecyclerView>(R.id.rv_PopupCityList)
                // All popup controls report to the activity's onClick, where their ids are handled
                // next to the screen's own views.
                ivPopupClose.setOnClickListener(this)
                tvProvinces?.setOnClickListener(this)
                tvMunicipalities?.setOnClickListener(this)
                tvDistricts?.setOnClickListener(this)
                //下面设置字体加粗
                province = "请选择"
                municipality = "请选择"
                district = "请选择"
                tvProvinces?.paint?.isFakeBoldText = true
                //PopupRecyclerview设置
                initAddressRecycler(rvPopupCityList)
            }
        }
    }

    /**
     * Indexes into addressData, addressBean.sub and listBeanX.sub for the last tapped item at each
     * level; they start at 0 and are not reset when the popup reopens.
     */
    private var provinceCheckedPosition = 0
    private var municipalityCheckedPosition =0
    private var districtCheckedPosition=0

    /**
     * 初始化地址选择器
     * @param rvPopupCityList
     */
    private fun initAddressRecycler(rvPopupCityList: RecyclerView) {
        val manager = LinearLayoutManager(this)
        rvPopupCityList.layoutManager = manager
        addressAdapter = CXPublishAddressAdapter(this)
        rvPopupCityList.adapter = addressAdapter
        // New list instances are made on every opening, so the lists start empty for each popup.
        provincesList = ArrayList<String>()
        municipalitiesList = ArrayList<String>()
        districtsList = ArrayList<String>()
        for (i in addressData.indices) {
            provincesList.add(addressData[i].name)
        }
        addressAdapter?.setDatas(provincesList)
        addressAdapter?.setSelectCity(province)
        // Each tap is handled according to addressFlag: province and city taps move one level
        // down, and a district tap, or a city without districts, completes the choice.
        addressAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                if (addressFlag == 16641) {
                    provinceCheckedPosition =position
                    addressFlag = 16642
                    // Picking a different province clears the city and hides the district tab;
                    // picking the same one keeps the earlier city name highlighted.
                    if (province != data) {
                        tvDistricts?.visibility=View.GONE
                        linDistricts?.visibility = View.GONE
                        tvMunicipalities?.text = "请选择"
                        imgTabTwo?.visibility= View.VISIBLE
                        municipality="请选择"
                    }
                    tvMunicipalities?.visibility=View.VISIBLE
                    linMunicipalities?.visibility=View.VISIBLE
                    province = data.toString()
                    tvProvinces?.text = province
                    imgTab?.visibility=View.GONE
                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = true
                    addressBean = addressData[provinceCheckedPosition]
                    municipalitiesList.clear()
                    for (i in addressBean.sub.indices) {
                        municipalitiesList.add(addressBean.sub[i].name.toString())
                    }
                    addressAdapter?.setDatas(municipalitiesList)
                    addressAdapter?.setSelectCity(municipality)
                } else if (addressFlag == 16642) {
                    municipalityCheckedPosition=position
                    // Picking a different city resets the district to the placeholder; the same
                    // city keeps the earlier district highlighted.
                    if (municipality != data){
                        tvDistricts?.text ="请选择"
                        imgTabThree?.visibility=View.VISIBLE
                        district="请选择"
                    }
                    municipality = data.toString()
                    addressFlag = 16643
                    tvMunicipalities?.text = municipality
                    imgTab?.visibility=View.GONE
                    imgTabTwo?.visibility=View.GONE
                    tvDistricts?.text=district
                    tvDistricts?.visibility= View.VISIBLE
                    linDistricts?.visibility= View.VISIBLE
                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = false
                    tvDistricts?.paint?.isFakeBoldText = true
                    listBeanX = addressBean.sub[municipalityCheckedPosition] as AddressAreaItemTwo
                    districtsList.clear()
                    listBeanX?.sub?.let {
                        for (i in it.indices) {
                            districtsList.add(listBeanX?.sub!![i].name!!)
                        }
                    }
                    //没有下级区县时直接以省市作为地址
                    if (listBeanX?.sub ==null){
                        provinceId=addressData[provinceCheckedPosition].id
                        cityId=addressBean.sub[municipalityCheckedPosition].id
                        areaId=""
                        findViewById<TextView>(R.id.tvDir).text ="$province$municipality"
                        addressParam ="$province/$municipality"
                        infoIsAll()
                        popupWindow!!.dismiss()
                    }else{
                        addressAdapter?.setDatas(districtsList)
                        addressAdapter?.setSelectCity(district)
                    }
                } else if (addressFlag == 16643) {
                    // All three ids are taken from the tapped positions here; areaId is null when
                    // the district list or its item has no id.
                    districtCheckedPosition=position
                    district = data.toString()
                    provinceId=addressData[provinceCheckedPosition].id
                    cityId=addressBean.sub[municipalityCheckedPosition].id
                    areaId=listBeanX?.sub?.get(districtCheckedPosition)?.id
                    // When the city name already contains the province name, the province is left
                    // out to avoid repeating it: province "X" and city "X1" give "X1/D" rather
                    // than "X/X1/D".
                    if (municipality.contains(province)) {
                        // A district entry containing "暂不选择" is treated as no district: only the
                        // upper levels go into tvDir and addressParam, and the district tab marker
                        // stays visible.
                        if (district.contains("暂不选择")){
                            imgTabThree?.visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tvDir).text ="$municipality"
                            addressParam = municipality
                        }else {
                            imgTabThree?.visibility=View.GONE
                            findViewById<TextView>(R.id.tvDir).text ="$municipality$district"
                            addressParam ="$municipality/$district"
                        }
                    }else{
                        if (district.contains("暂不选择")){
                            imgTabThree?.visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tvDir).text ="$province$municipality"
                            addressParam ="$province/$municipality"
                        }else {
                            imgTabThree?.visibility=View.GONE
                            findViewById<TextView>(R.id.tvDir).text ="$province$municipality$district"
                            addressParam ="$province/$municipality/$district"
                        }
                    }
                    tvDistricts?.text = district
                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = false
                    tvDistricts?.paint?.isFakeBoldText = false
                    // address is synced from tvDir so infoIsAll and submit see the new region
                    // before the popup closes.
                    address=findViewById<TextView>(R.id.tvDir).text.toString()
                    infoIsAll()
                    popupWindow!!.dismiss()
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {}
        })

    }


    /**
     * state 1 opens the camera and 2 the gallery; the map holds the explanation text for each
     * requested permission group. The avatar chooser sheet is hidden whether permission is granted
     * or denied.
     */
    private fun checkCameraPremission(state: Int) {
        val map = HashMap<String, String>()
        map["MDroidS.permission-group.CAMERA"] = "用于开启相机,用户拍摄头像"
        map["MDroidS.permission-group.STORAGE"] = "用于上传图片，更改头像"
        PermissionManager.permission(this, object : PermissionManager.OnPermissionGrantCallback {
            override fun onGranted() {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility=View.GONE
                when (state) {
                    1 -> {
                        //拍照
                        takePhoto()
                    }
                    2 -> {//照片
                        singlePicSelect()
                    }
                }
            }

            override fun onDenied() {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility=View.GONE
            }
        }, "MDroidS.permission-group.CAMERA", "MDroidS.permission-group.STORAGE")
    }

    /**
     * 调用相机拍照
     */
    private fun takePhoto() {
        // Single image from the camera with a 1:1 free-style crop; the result comes back under
        // CHOOSE_REQUEST to onActivityResult.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .isWithVideoImage(false)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)
            .showCropFrame(true)
            .showCropGrid(true)
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    //选择照片
    fun singlePicSelect() {
        // Same settings as takePhoto but from the gallery, sharing the same request code so
        // onActivityResult handles both alike.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .isWithVideoImage(false)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .freeStyleCropMode(0)
            .showCropFrame(true)
            .showCropGrid(true)
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun getSec(data: StsTokenEntity) {
        // Receives the STS token requested in onActivityResult and starts the upload of the
        // cropped image.
        getImgPath(data,mCurrentPhotoPath!!)
    }

    override fun getAddressArea(addressListEntity: AddressListEntity) {
        // Replaces the whole tree; the cast requires the list to be an ArrayList of
        // AddressAreaItemOne.
        addressData=addressListEntity.list as ArrayList<AddressAreaItemOne>
    }

    override fun getAddressStreet(addressListEntity: AddressListEntity) {
    }

    override fun getCreateComTRes(data: Empty) {
        // Posts 1 on the "FLUSHCOMTLIST" channel so observers can reload their lists, then closes
        // this screen.
        LiveEventBus.get<Int>("FLUSHCOMTLIST").post(1)
        finish()
    }

    override fun getComTAddress(data: ComtAddrEntity) {
        // A non-empty stored address is shown and its ids reused, and the picker row is disabled
        // with its arrow hidden; otherwise the tree is requested so the picker can open. In the
        // stored case addressData stays empty.
        if (data.address_name.isNotEmpty()){
            findViewById<TextView>(R.id.tvDir).text =data.address_view_name
            addressParam =data.address_name
            provinceId=data.province
            cityId=data.city
            areaId=data.area
            findViewById<LinearLayout>(R.id.linearAddr).setBackgroundResource(R.drawable.disable_shaper)
            findViewById<ImageView>(R.id.imgArrow).visibility=View.GONE
            findViewById<LinearLayout>(R.id.linearAddr).isEnabled=false
        }else{
            presenter?.reqAddressArea()
        }
    }

    /**
     * Only toggles the submit button's selected look; the submit click still does its own checks.
     */
    private fun infoIsAll(){
        nickname=findViewById<EditText>(R.id.nickName).text.toString().trim()
        address=findViewById<TextView>(R.id.tvDir).text.toString().trim()
        signature=findViewById<EditText>(R.id.etSign).text.toString().trim()
        if (head_icon.isNotEmpty()&&nickname.isNotEmpty()&&address.isNotEmpty()&&signature.isNotEmpty()){
            findViewById<TextView>(R.id.tvShare).isSelected=true
        }else{
            findViewById<TextView>(R.id.tvShare).isSelected=false
        }
    }

    /**
     * Inner so it can call the activity's showToast. If any inserted character is a surrogate or
     * OTHER_SYMBOL, the whole insertion is replaced with "", e.g. pasting "ab😀" drops "ab" too;
     * returning null keeps the input unchanged.
     */
    inner class EmojiInputFilter: InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            for (i in start until end) {
                // Checked one UTF-16 unit at a time, so emoji outside the basic plane are caught
                // through their surrogate halves.
                var type: Int = Character.getType(source[i])
                when (type) {
                    Character.SURROGATE.toInt(), Character.OTHER_SYMBOL.toInt() -> {
                        showToast("不能输入特殊字符")
                        return ""
                    }
                    else -> {}
                }
            }
            return null
        }
    }
}
