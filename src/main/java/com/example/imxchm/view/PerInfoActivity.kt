/*
 * Runs a profile-completion screen that collects nickname, signature, avatar, sex, birthday and a
 * province/city/district address, and highlights the submit button only when the required fields
 * are filled. initView wires the click and text listeners and asks the presenter for the area
 * tree, which getAddressArea stores. The address popup then walks that tree one level per tap. An
 * avatar goes through permission, camera or gallery, onActivityResult, reqSec, getSec and a
 * worker-thread upload, and the handler finishes on the main thread. Submitting chains reqPerInfo,
 * gettPerInfo, reqRyToken, getRytokenInfo (IM connect), reqLocationInfo and getLocation, which
 * opens MainActivity and finishes this screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.utils.im.ResultCallback
import com.example.imxchm.api.widget.GlideEngine
import com.example.imxchm.api.widget.wheelview.DateTimeWheelDialog
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyUrl
import com.example.imxchm.model.bean.RyEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.PerInfoContract
import com.example.imxchm.presenter.PerInfoPstImpl
import com.example.imxchm.view.adapter.CXPublishAddressAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.telvelin.mp.model.bean.AddressAreaItemOne
import com.telvelin.mp.model.bean.AddressAreaItemTwo
import com.telvelin.mp.model.bean.AddressListEntity
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView
import com.sylaren.baseui.widget.permissionutil.PermissionManager

import java.text.SimpleDateFormat
import java.util.Calendar

import org.xutils.common.util.LogUtil

/**
 * Acts as the presenter's view: the presenter answers each request through one of the overridden
 * get* callbacks. Form state lives in fields declared throughout the class and is shared by the
 * click handler, the popup list listener and infoIsAll.
 */
class PerInfoActivity : BaseMvpActivity<PerInfoContract.PerInfoView, PerInfoPstImpl>(),
    PerInfoContract.PerInfoView {
    /**
     * onActivityResult matches this request code but takes no action for it.
     */
    private val SETNICKNAMECODE = 10086
    /**
     * Keeps the most recent birthday dialog; each tap on the birthday row builds and shows a new
     * one.
     */
    var birDialog: DateTimeWheelDialog? = null

    /**
     * Replaced each time the address popup opens. The close icon and the final address pick
     * dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Set from the cropped picker result in onActivityResult and read with !! in getSec, so it
     * must be set before the presenter answers reqSec.
     */
    var mCurrentPhotoPath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_perinfo
    }

    /**
     * Listeners are attached before the area request so the screen is interactive while the
     * address tree is still loading.
     */
    protected override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaOut))
        initListener()
        presenter?.reqAddressArea()

    }

    /**
     * Handles clicks from the activity layout and also from the address popup, because
     * getChildView registers this activity as the popup views' listener.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.linearBirthday -> {
                // createDialog shows the dialog itself, so the assignment only keeps a reference.
                birDialog = createDialog(3)
            }
            R.id.linearAddr -> {
                // addressData stays empty until getAddressArea arrives, so the popup cannot open
                // before then.
                if (addressData.size > 0) {
                    val currentTime = Calendar.getInstance().timeInMillis
                    // Debounces the popup for MIN_CLICK_DELAY_TIME milliseconds: a tap at 0 ms
                    // opens it, a tap at 2500 ms is ignored and a tap at 3100 ms opens it again.
                    // lastClickTime only moves when the popup actually opens.
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime
                        showPopupWindow(R.layout.popup_cx_publish_address, Gravity.BOTTOM)
                    }
                } else {
                    showToast("正在获取地址")
                }
            }
            // Reveals the avatar choice panel. tvCancle hides it again, and so do both permission
            // outcomes.
            R.id.relaHead -> {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.VISIBLE
            }
            R.id.tvSetTwo -> {
                // State 2 leads to the gallery and state 1 to the camera once permissions are
                // granted.
                checkCameraPremission(2)
            }
            R.id.tvSetOne -> {
                checkCameraPremission(1)
            }
            R.id.imgBack -> {
                finish()
            }
            R.id.relaSexWoMan -> {
                // sex holds "2" for relaSexWoMan and "1" for relaSexMan. It stays "" until one is
                // tapped, and infoIsAll treats "" as incomplete.
                sex = "2"
                findViewById<RelativeLayout>(R.id.relaSexWoMan).isSelected = true
                findViewById<RelativeLayout>(R.id.relaSexMan).isSelected = false
                findViewById<ImageView>(R.id.imgWoMan).isSelected = true
                findViewById<ImageView>(R.id.imgMan).isSelected = false
                findViewById<TextView>(R.id.tvWoMan)
                    .setTextColor(resources.getColor(R.color.color_333333))
                findViewById<TextView>(R.id.tvMan).setTextColor(resources.getColor(R.color.color_AAAAAA))
                infoIsAll()

            }
            R.id.relaSexMan -> {
                sex = "1"
                findViewById<RelativeLayout>(R.id.relaSexWoMan).isSelected = false
                findViewById<RelativeLayout>(R.id.relaSexMan).isSelected = true
                findViewById<ImageView>(R.id.imgWoMan).isSelected = false
                findViewById<ImageView>(R.id.imgMan).isSelected = true
                findViewById<TextView>(R.id.tvWoMan)
                    .setTextColor(resources.getColor(R.color.color_AAAAAA))
                findViewById<TextView>(R.id.tvMan)
                    .setTextColor(resources.getColor(R.color.color_333333))
                infoIsAll()

            }
            R.id.tvCancle -> {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.GONE
            }
            R.id.tvShare -> {
                // Values are re-read from the views at submit time rather than trusted from
                // earlier callbacks.
                nickname = findViewById<EditText>(R.id.nickName).text.toString().trim()
                signature = findViewById<EditText>(R.id.etSign).text.toString().trim()

                address = findViewById<TextView>(R.id.tvDir).text.toString().trim()
                // areaId is nullable, so a null id turns into the text "null" here, while the
                // no-district path sends "".
                area = areaId.toString()
                birthday = findViewById<TextView>(R.id.tvBir).text.toString().trim()


                // Only these four checks block the request, in this order, so the toast names the
                // first missing field. Sex and signature are passed as they stand.
                if (nickname.isEmpty()) {
                    showToast("请填写昵称")
                    return
                }
                if (head_icon.isEmpty()) {
                    showToast("请设置头像")
                    return
                }
                if (address.isEmpty()) {
                    showToast("请设置所在地区")
                    return
                }
                if (birthday.isEmpty()) {
                    showToast("请选择您的出生年月")
                    return
                }
                // A successful save comes back through gettPerInfo.
                presenter?.reqPerInfo(
                    nickname,
                    head_icon,
                    sex,
                    signature,
                    address,
                    area,
                    birthday,
                    is_sell
                )

            }
            // The three tab handlers let the user jump back to a level. Each one resets
            // addressFlag so the next list tap is read at that level, rebuilds the list from the
            // stored tree and marks the current choice.
            R.id.tv_Provinces -> {
                //选择省份
                addressFlag = PROVINCES_FLAG
                tvProvinces?.paint?.isFakeBoldText = true
                tvMunicipalities?.paint?.isFakeBoldText = false
                tvDistricts?.paint?.isFakeBoldText = false
                provincesList.clear()
                for (i in 0 until addressData.size) {
                    val addressBean = addressData[i]
                    val name = addressBean.name
                    if (name != null) {
                        provincesList.add(name)
                    }
                }
                // The cast holds because each of these lists is created as an ArrayList.
                addressAdapter!!.setDatas(provincesList as ArrayList<String>)
                addressAdapter!!.setSelectCity(province)
            }
            R.id.tv_Municipalities -> {
                //选择市
                addressFlag = MUNICIPALITIES_FLAG
                tvProvinces!!.text = province
                tvMunicipalities!!.text = municipality
                tvMunicipalities!!.visibility = View.VISIBLE
                tvProvinces?.paint?.isFakeBoldText = false
                tvMunicipalities?.paint?.isFakeBoldText = true
                tvDistricts?.paint?.isFakeBoldText = false
                // Uses the province index recorded at the last province pick. sub!! throws if that
                // province carries no city list.
                addressBean = addressData[provincePosition]
                municipalitiesList.clear()
                for (i in 0 until addressBean.sub!!.size) {
                    val cityListBeanX = addressBean.sub!![i]
                    val name = cityListBeanX.name
                    if (name != null) {
                        municipalitiesList.add(name)
                    }
                }
                addressAdapter!!.setDatas(municipalitiesList as ArrayList<String>)
                addressAdapter!!.setSelectCity(municipality)

            }
            R.id.tv_Districts -> {
                //选择区
                addressFlag = DISTRICTS_FLAG
                tvMunicipalities!!.text = municipality
                tvDistricts!!.text = district
                tvDistricts!!.visibility = View.VISIBLE
                tvProvinces?.paint?.isFakeBoldText = false
                tvMunicipalities?.paint?.isFakeBoldText = false
                tvDistricts?.paint?.isFakeBoldText = true
                // Relies on municipalityPosition from the last city pick and on addressBean still
                // pointing at the chosen province.
                listBeanX = addressBean.sub!![municipalityPosition]
                districtsList.clear()
                for (i in 0 until listBeanX!!.sub!!.size) {
                    val cityListBean = listBeanX!!.sub!![i]
                    val name = cityListBean.name
                    if (name != null) {
                        districtsList.add(name)
                    }
                }
                addressAdapter!!.setDatas(districtsList as ArrayList<String>)
                addressAdapter!!.setSelectCity(district)
            }
            R.id.iv_PopupClose -> {
                popupWindow?.dismiss()
            }
            else -> {
            }
        }
    }

    var imgTab: ImageView? = null
    var imgTabTwo: ImageView? = null
    var imgTabThree: ImageView? = null
    var tvProvinces: TextView? = null
    var tvMunicipalities: TextView? = null
    var tvDistricts: TextView? = null
    var tvStreets: TextView? = null
    var linProvinces: LinearLayout? = null
    var linMunicipalities: LinearLayout? = null
    var linDistricts: LinearLayout? = null

    /**
     * Milliseconds, compared against Calendar.timeInMillis differences.
     */
    val MIN_CLICK_DELAY_TIME = 3000
    private var lastClickTime: Long = 0
    private var provincesList: MutableList<String> = ArrayList()
    private var municipalitiesList: MutableList<String> = ArrayList()
    private var districtsList: MutableList<String> = ArrayList()
    /**
     * These three flags are only compared for equality, so their values matter only in being
     * distinct.
     */
    private val PROVINCES_FLAG = 0x00004101//省标识

    private val MUNICIPALITIES_FLAG = 0x00004102//市标识

    private val DISTRICTS_FLAG = 0x00004103//区标识

    private var addressAdapter: CXPublishAddressAdapter? = null

    /**
     * Tells the list listener which level a tap belongs to. getChildView resets it to
     * PROVINCES_FLAG on every popup opening.
     */
    private var addressFlag = PROVINCES_FLAG
    /**
     * Each name holds the current choice or the placeholder "请选择". The list listener compares it
     * with the tapped item to detect a changed choice before clearing lower levels.
     */
    private var province = "请选择"

    private var municipality = "请选择"

    private var district = "请选择"

    /**
     * Indexes into addressData and the nested sub lists. getChildView does not reset these
     * indexes, so they keep the values from the previous opening.
     */
    private var provincePosition = 0

    private var municipalityPosition = 0

    private var districtPosition = 0

    /**
     * Wires every static view to onClick. The popup's views are wired separately in getChildView.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.relaHead).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSetOne).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSetTwo).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCancle).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaSexWoMan).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaSexMan).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearAddr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearBirthday).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
        findViewById<EditText>(R.id.nickName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, l: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Shows the nickname length against 10 and refreshes the submit highlight, since a
                // nickname is required.
                val len = editable.toString().length
                findViewById<TextView>(R.id.tvNameNum).setText("${if (len > 0) len else 0}/10")
                infoIsAll()

            }
        })
        findViewById<EditText>(R.id.etSign).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, l: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val len = editable.toString().length
                // The signature is optional, so only its counter is updated and infoIsAll is not
                // called.
                findViewById<TextView>(R.id.tvSignNum).setText("${if (len > 0) len else 0}/20")
            }
        })
    }

    /**
     * Presenter errors cause no visible change on this screen.
     */
    protected override fun onError() {

    }

    // 头像上传完成后刷新头像并检查资料是否填写完整
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Bound to the main looper because the upload finishes on a worker thread, and the view
        // lookups and Glide must run on the main thread. The isDestroyed check skips work once the
        // activity is gone.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isDestroyed) return
            infoIsAll()
            Glide.with(this@PerInfoActivity)
                .load(head_icon)
                .placeholder(R.mipmap.moren_tou)
                .into(findViewById<PrettyImageView>(R.id.imgHead))
        }
    }

    /**
     * Runs the blocking upload on a new thread, stores its result in head_icon, then signals the
     * handler. The message carries no data, so the handler reads head_icon itself.
     */
    private fun getImgPath(stsTokenEntity: StsTokenEntity, url: String) {

        Thread {
            head_icon = UploadHelper.uploadPortrait(
                stsTokenEntity.securityToken,
                stsTokenEntity.expiration,
                "head",
                "img",
                stsTokenEntity.accessKeyId,
                stsTokenEntity.accessKeySecret,
                url
            )
            handler.sendEmptyMessage(0)
            LogUtil.e("图片地址集合 $head_icon")
        }.start()

    }

    /**
     * Never changed in this class, so every submit sends 0.
     */
    private var is_sell = 0
    private var addressBean: AddressAreaItemOne = AddressAreaItemOne()
    private var listBeanX: AddressAreaItemTwo? = AddressAreaItemTwo()
    /**
     * Set from the chosen province and city. Only areaId reaches the submit request, through area.
     */
    private var provinceId: String? = ""
    private var cityId: String? = ""
    /**
     * Holds the chosen district's id, or "" when the chosen city has no district list.
     */
    private var areaId: String? = ""
    private var address: String = ""
    private var nickname: String = ""
    private var birthday: String = ""
    /**
     * Filled only by the upload thread. It is required both by infoIsAll and by the submit checks.
     */
    private var head_icon: String = ""
    private var sex: String = ""
    private var signature: String = ""
    private var area: String = ""

    /**
     * Picker results arrive with request code 188. Without an intent nothing happens and the
     * avatar stays unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == SETNICKNAMECODE) {

        } else if (requestCode == 188) {
            if (intent != null) {
                val selectList = PictureSelector.obtainMultipleResult(intent)
                // Selection mode is SINGLE, so the first entry is the chosen image.
                Log.e("lllllll", selectList[0].toString())
                // cutPath is the cropped file, because both picker flows enable cropping.
                mCurrentPhotoPath = selectList[0].cutPath
                // Requests upload credentials first. The upload itself starts in getSec when they
                // arrive.
                presenter?.reqSec()
            }
        }
    }

    /**
     * Area tree of provinces, each with sub lists of cities and districts. It is empty until
     * getAddressArea.
     */
    private var addressData: List<AddressAreaItemOne> = ArrayList()

    /**
     * 创建日期选择弹窗，并注册事件监听器
     */
    private fun createDialog(type: Int): DateTimeWheelDialog {
        // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and
        // MINUTE, so the earliest date is 1 January 1840 at 00:00.
        val startCal = Calendar.getInstance()
        startCal.set(1, 1840)
        startCal.set(2, 0)
        startCal.set(5, 1)
        startCal.set(11, 0)
        startCal.set(12, 0)
        val indexStartDate = startCal.time
        val endCal = Calendar.getInstance()
        // The latest date is 31 December of the year 18 years back. Seen from year Y, the newest
        // allowed birthday is 31 December of Y−18.
        endCal.add(1, -18)

        endCal.set(2, 11)
        endCal.set(5, 31)
        val indexEndDate = endCal.time
        val dateTimeWheelDialog = DateTimeWheelDialog(this)
        dateTimeWheelDialog.show()
        dateTimeWheelDialog.setTitle("选择时间")
        // Maps type 1..5 to 0..4, and any other value falls back to 4. onClick passes 3, so
        // configShowUI receives 2.
        var tmpType: Int = 4
        when (type) {
            1 -> tmpType = 0
            2 -> tmpType = 1
            3 -> tmpType = 2
            4 -> tmpType = 3
            5 -> tmpType = 4
        }
        dateTimeWheelDialog.configShowUI(tmpType)
        dateTimeWheelDialog.setCancelButton(null)
        // On OK, the same yyyy-MM-dd text goes to tvBir and birthday, which infoIsAll later
        // re-reads from tvBir.
        dateTimeWheelDialog.setOKButton(DateTimeWheelDialog.WheelDialogButtonOnClickListener { which, selectedDate ->
            findViewById<TextView>(R.id.tvBir).setText(
                SimpleDateFormat(
                    "yyyy-MM-dd"
                ).format(selectedDate)
            )
            birthday = SimpleDateFormat("yyyy-MM-dd").format(selectedDate)
            infoIsAll()

            false
        })
        dateTimeWheelDialog.setCancelable(false)
        dateTimeWheelDialog.setDateArea(indexStartDate, indexEndDate, true)
        // Preselects the stored birthday. A month written as "03" becomes 3 and is rebuilt as
        // "-3-". The yyyy-MM-dd parser still accepts it because the fields are split by dashes.
        if (birthday.isNotEmpty()) {
            var year = birthday.split("-")[0].toInt()
            var month = birthday.split("-")[1].toInt()
            var day = birthday.split("-")[2].toInt()
            val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            dateTimeWheelDialog.updateSelectedDate(format.parse("${year}-${month}-${day}"))
        } else {
            // With no birthday yet, the wheel starts at the latest allowed date.
            dateTimeWheelDialog.updateSelectedDate(indexEndDate)
        }
        return dateTimeWheelDialog
    }

    /**
     * 显示popupWindow
     *
     * @param layoutId popupWindow布局id
     * @param gravity  位置
     */
    private fun showPopupWindow(layoutId: Int, gravity: Int) {
        // getChildView runs before the window is built, so the list and fields are ready when it
        // appears.
        val inflater = LayoutInflater.from(this)
        val pop_view = inflater.inflate(layoutId, null, false)
        getChildView(pop_view, layoutId)
        //参数为1.View 2.宽度 3.高度
        popupWindow = PopupWindow(pop_view, -1, -2, true).also {
            it.isFocusable = false
        }
        popupWindow?.isOutsideTouchable = false //在PopupWindow之外触摸不dismiss

        // The listener is set before dimming, so every dismissal path restores full opacity.
        popupWindow?.setOnDismissListener({
            val params = window.attributes
            params.alpha = 1f
            window.attributes = params
        })
        // Dims the activity to half opacity while the popup is showing.
        val params = window.attributes
        params.alpha = 0.5f
        window.attributes = params
        popupWindow?.showAtLocation(pop_view, gravity, 0, 0)
        popupWindow?.update()
    }

    /**
     * 获取popupwindow布局中的控件，并初始化
     *
     * @param popView
     */
    private fun getChildView(popView: View, layoutId: Int) {
        // Rebinds the popup's views to the shared fields on each opening and resets the level and
        // the three names. The positions are not reset.
        when (layoutId) {
            R.layout.popup_cx_publish_address -> {
                addressFlag = PROVINCES_FLAG
                val iv_PopupClose = popView.findViewById<ImageView>(R.id.iv_PopupClose)
                tvProvinces = popView.findViewById<TextView>(R.id.tv_Provinces)
                imgTab = popView.findViewById<ImageView>(R.id.imgTab)
                linProvinces = popView.findViewById<LinearLayout>(R.id.linProvinces)
                tvMunicipalities =
                    popView.findViewById<TextView>(R.id.tv_Municipalities)
                imgTabTwo = popView.findViewById<ImageView>(R.id.imgTabTwo)
                linMunicipalities =
                    popView.findViewById<LinearLayout>(R.id.linMunicipalities)
                tvDistricts = popView.findViewById<TextView>(R.id.tv_Districts)
                imgTabThree = popView.findViewById<ImageView>(R.id.imgTabThree)
                linDistricts = popView.findViewById<LinearLayout>(R.id.linDistricts)
                val rvPopupCityList: RecyclerView = popView.findViewById(R.id.rv_PopupCityList)
                iv_PopupClose.setOnClickListener(this)
                tvProvinces?.setOnClickListener(this)
                tvMunicipalities?.setOnClickListener(this)
                tvDistricts?.setOnClickListener(this)
                province = "请选择"
                municipality = "请选择"
                district = "请选择"
                tvProvinces?.paint?.isFakeBoldText = true
                initAddressRecycler(rvPopupCityList)
            }
        }
    }

    /**
     * A fresh adapter and fresh lists are built on every opening. addressData names are read with
     * !!, whereas the province tab handler skips null names.
     */
    private fun initAddressRecycler(rvPopupCityList: RecyclerView) {
        val layoutManager = LinearLayoutManager(this)
        rvPopupCityList.layoutManager = layoutManager
        addressAdapter = CXPublishAddressAdapter(this)
        rvPopupCityList.adapter = addressAdapter
        provincesList = ArrayList()
        municipalitiesList = ArrayList()
        districtsList = ArrayList()
        for (i in 0 until addressData.size) {
            provincesList.add(addressData[i].name!!)
        }
        addressAdapter?.setDatas(provincesList as ArrayList<String>)
        addressAdapter?.setSelectCity(province)
        // Steps through the levels. For example, a province tap at index 2 sets provincePosition
        // to 2, lists that province's cities and moves to the city level. A city tap then lists
        // its districts, or ends the selection if it has none. A district tap writes tvDir and
        // closes the popup.
        addressAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                if (addressFlag == PROVINCES_FLAG) {
                    provincePosition = position
                    addressFlag = MUNICIPALITIES_FLAG
                    //若选择的省份有改变，区县数据标识做出相应更改
                    if (province != data) {
                        tvDistricts?.visibility = View.GONE
                        linDistricts?.visibility = View.GONE
                        tvMunicipalities?.text = "请选择"
                        imgTabTwo?.visibility = View.VISIBLE
                        municipality = "请选择"
                    }
                    tvMunicipalities?.visibility = View.VISIBLE
                    linMunicipalities?.visibility = View.VISIBLE
                    province = data.toString()
                    provinceId = addressData[provincePosition].id
                    tvProvinces?.text = province
                    imgTab?.visibility = View.GONE
                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = true
                    addressBean = addressData[provincePosition]
                    municipalitiesList.clear()
                    for (i in 0 until addressBean.sub!!.size) {
                        val cityListBeanX = addressBean.sub!![i]
                        municipalitiesList.add(cityListBeanX.name.toString())
                    }
                    addressAdapter?.setDatas(municipalitiesList as ArrayList<String>)
                    addressAdapter?.setSelectCity(municipality)
                } else if (addressFlag == MUNICIPALITIES_FLAG) {
                    municipalityPosition = position
                    // Picking a different city clears the district choice.
                    if (municipality != data) {
                        tvDistricts?.text = "请选择"
                        imgTabThree?.visibility = View.VISIBLE
                        district = "请选择"
                    }
                    municipality = data.toString()
                    cityId = addressBean.sub!![municipalityPosition].id

                    addressFlag = DISTRICTS_FLAG
                    //显示出选择的市，并重新设置数据
                    tvMunicipalities?.text = municipality
                    imgTab?.visibility = View.GONE
                    imgTabTwo?.visibility = View.GONE
                    //显示出区县
                    tvDistricts?.text = district
                    tvDistricts?.visibility = View.VISIBLE
                    linDistricts?.visibility = View.VISIBLE
                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = false
                    tvDistricts?.paint?.isFakeBoldText = true
                    // Stored so the district tab handler and the district tap can read this city's
                    // district list later.
                    listBeanX = addressBean.sub!![municipalityPosition]
                    districtsList.clear()
                    // A city with no district list ends the selection here. The address is
                    // province plus city, areaId is cleared, and the popup closes.
                    if (listBeanX != null && listBeanX?.sub != null) {
                        for (i in 0 until listBeanX?.sub!!.size) {
                            val cityListBean = listBeanX?.sub!![i]
                            val name = cityListBean.name!!
                            districtsList.add(name)
                        }
                        addressAdapter?.setDatas(districtsList as ArrayList<String>)
                        addressAdapter?.setSelectCity(district)
                        return
                    }

                    //如果当前选中的市没有区，直接关闭弹窗
                    areaId = ""
                    findViewById<TextView>(R.id.tvDir).text = "$province$municipality"
                    infoIsAll()
                    popupWindow!!.dismiss()
                } else if (addressFlag == DISTRICTS_FLAG) {
                    districtPosition = position
                    district = data.toString()
                    // Safe calls yield null if the entry or its id is missing, which the submit
                    // step turns into "null".
                    areaId = listBeanX?.sub?.get(districtPosition)?.id
                    // When the city name already contains the province name, the province is left
                    // out of the address text so it is not repeated.
                    if (municipality.contains(province)) {
                        // A district whose name contains "暂不选择" adds nothing to the address and
                        // keeps the district marker visible.
                        if (district.contains("暂不选择")) {
                            imgTabThree?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvDir).text = "$municipality"
                        } else {
                            imgTabThree?.visibility = View.GONE
                            findViewById<TextView>(R.id.tvDir).text = "$municipality$district"
                        }
                    } else {
                        if (district.contains("暂不选择")) {
                            imgTabThree?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvDir).text = "$province$municipality"
                        } else {
                            imgTabThree?.visibility = View.GONE
                            findViewById<TextView>(R.id.tvDir).text =
                                "$province$municipality$district"
                        }
                    }
                    tvDistricts?.text = district
                    tvProvinces?.paint?.isFakeBoldText = false
                    tvMunicipalities?.paint?.isFakeBoldText = false
                    tvDistricts?.paint?.isFakeBoldText = false
                    // The address is taken from tvDir so that it matches exactly what the user
                    // sees.
                    address = findViewById<TextView>(R.id.tvDir).text.toString()
                    infoIsAll()
                    popupWindow!!.dismiss()
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })
    }


    /**
     * Both permission groups are requested whatever the state. On grant, the panel hides and state
     * 1 opens the camera while state 2 opens the gallery. Any other state only hides the panel.
     */
    private fun checkCameraPremission(state: Int) {
        val ryMap = HashMap<String, String>()
        ryMap["MDroidS.permission-group.CAMERA"] = "用于开启相机,用户拍摄头像"
        ryMap["MDroidS.permission-group.STORAGE"] = "用于上传图片，更改头像"
        PermissionManager.permission(
            this,
            object : PermissionManager.OnPermissionGrantCallback {
                override fun onGranted() {
                    findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.GONE
                    when (state) {
                        1 -> {
                            takePhoto()
                        }
                        2 -> {
                            singlePicSelect()
                        }
                    }
                }

                override fun onDenied() {
                    findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.GONE
                }
            },
            "MDroidS.permission-group.CAMERA",
            "MDroidS.permission-group.STORAGE"
        )


    }

    /**
     * Camera capture of one image with cropping enabled at a 1:1 ratio. The result returns through
     * onActivityResult.
     */
    private fun takePhoto() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .isWithVideoImage(false) // 图片和视频是否可以同选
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

    /**
     * Same configuration as takePhoto, but the image is picked from the gallery.
     */
    fun singlePicSelect() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)
            .isWithVideoImage(false) // 图片和视频是否可以同选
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

    /**
     * Presenter reply to reqSec. It starts the upload with these credentials and the cropped path.
     */
    override fun getSec(data: StsTokenEntity) {

        getImgPath(data, mCurrentPhotoPath!!)

    }

    /**
     * After this, the address row opens the popup instead of showing the loading toast.
     */
    override fun getAddressArea(addressListEntity: AddressListEntity) {
        addressData = addressListEntity.list as ArrayList<AddressAreaItemOne>
    }

    override fun getAddressStreet(addressListEntity: AddressListEntity) {

    }

    /**
     * The system back action is ignored, so the screen is left only through imgBack or through the
     * success chain.
     */
    override fun onBackPressed() {

    }

    /**
     * Stores the IM token and nickname, then connects. On success it posts three refresh events,
     * saves the user id and sends the stored location to the presenter, whose reply arrives in
     * getLocation.
     */
    override fun getRytokenInfo(data: RyEntity) {
        SPStaticUtils.put("TOKENRY", data.token)
        SPStaticUtils.put("NICKNAME", data.nickname)
        IMManager.getInstance().connectIM(data.token, true, false, object : ResultCallback<String>(){
            override fun onSuccess(s: String?) {
                LiveEventBus.get<Int>("LOGSUCFLUSH").post(1)
                LiveEventBus.get<Int>("FLUSHCOMTLIST").post(1)
                LiveEventBus.get<Int>("FLUSHFRIENDLIST").post(1)
                SPStaticUtils.put("userId", s)
                presenter?.reqLocationInfo(SPStaticUtils.getString("PROVINCE"),SPStaticUtils.getString("CITY"),SPStaticUtils.getString("TOWN"),SPStaticUtils.getString("LNG"),SPStaticUtils.getString("LAT"))

            }

            // On IM failure a message is shown and the user stays on this screen.
            override fun onFail(errorCode: Int) {
                showToast("登录失败，请重试")
            }
        })

    }

    /**
     * Runs after the profile is saved. It records the nickname and a completion flag, then
     * continues the chain with the IM token request.
     */
    override fun gettPerInfo(data: Empty) {
        SPStaticUtils.put("NICKNAME", nickname)
        SPStaticUtils.put("COMPINFO", 1)
        presenter!!.reqRyToken()
    }

    /**
     * Last step of the submit chain: stores the returned URL, opens MainActivity with STATE 0 and
     * closes this screen.
     */
    override fun getLocation(data: EmptyUrl) {
        SPStaticUtils.put("H5URL", data.url)
        startActivity(Intent(this, MainActivity::class.java).putExtra("STATE", 0))
        finish()
    }


    /**
     * Re-reads nickname, address and birthday from the views and checks them together with
     * head_icon and sex. For example, with everything filled but no sex tapped, tvShare stays
     * unselected. The selected state is only visual, because tvShare's click runs its own checks.
     */
    private fun infoIsAll() {
        nickname = findViewById<EditText>(R.id.nickName).text.toString().trim()
        address = findViewById<TextView>(R.id.tvDir).text.toString().trim()
        birthday = findViewById<TextView>(R.id.tvBir).text.toString().trim()
        if (head_icon.isNotEmpty() && birthday.isNotEmpty() && nickname.isNotEmpty() && address.isNotEmpty() && sex != "") {
            findViewById<TextView>(R.id.tvShare).isSelected = true
        } else {
            findViewById<TextView>(R.id.tvShare).isSelected = false
        }
    }

}
