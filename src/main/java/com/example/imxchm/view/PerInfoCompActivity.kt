/*
 * Lets the user complete a profile (nickname, avatar, region, birthday, signature and a switch)
 * and submits it through the presenter. On start it asks the presenter for the region tree and the
 * user's current info: getAddressArea stores the tree and getMineInfo fills the form. An avatar
 * goes from the picker result into mCurrentPhotoPath, then reqSec returns a token to getSec, which
 * uploads on a worker thread and returns to the main thread through handler. The region popup
 * walks three levels driven by addressFlag, with onClick's tab handlers and the list item handler
 * sharing the chosen names, positions and beans. infoIsAll recomputes the submit button's
 * highlight after each change, and gettPerInfo publishes the saved profile before closing.
 */
package com.example.imxchm.view

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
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
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.api.utils.UploadHelper
import com.example.imxchm.api.widget.GlideEngine
import com.example.imxchm.api.widget.wheelview.DateTimeWheelDialog
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.PerInfoCompContract
import com.example.imxchm.presenter.PerInfoCompPstImpl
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

import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.xutils.common.util.LogUtil

/***
 * 完善资料的界面
 *
 */
class PerInfoCompActivity : BaseMvpActivity<PerInfoCompContract.PerInfoCompView, PerInfoCompPstImpl>(),
    PerInfoCompContract.PerInfoCompView {
    override fun getLayoutId(): Int {
        return R.layout.activity_perinfocomp
    }

    private val SETNICKNAMECODE = 10086

    /**
     * Listeners are wired first, then both requests go out. Their results come back later through
     * getAddressArea and getMineInfo, so the region popup can't open until the tree has arrived.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaOut))
        initListener()
        this.getPresenter()?.reqAddressArea()
        this.getPresenter()?.reqMineInfo()
    }


    /**
     * 是否快速点击
     */
    val MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Time in milliseconds of the last accepted opening of the region popup, compared against
     * MIN_CLICK_DELAY_TIME in onClick.
     */
    private var lastClickTime: Long = 0;


    /**
     * One dispatcher for the form's own views and for the popup's close button and three level
     * tabs, which getChildView registers with this activity.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v!!.id) {
            R.id.relaHead -> {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.VISIBLE
            }
            R.id.iv_PopupClose -> {
                popupWindow?.dismiss()
            }
            R.id.linearAddr -> {

                // The popup lists only addressData, so it stays closed until getAddressArea has
                // filled it. Taps closer together than 3000 ms are dropped: a tap 2500 ms after an
                // accepted one does nothing, and one 3500 ms after it opens the popup.
                if (addressData.size > 0) {
                    val curClickTime = Calendar.getInstance().timeInMillis
                    if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                        // 超过点击间隔后再将lastClickTime重置为当前点击时间
                        lastClickTime = curClickTime;
                        showPopupWindow(R.layout.popup_cx_publish_address, Gravity.BOTTOM)
                    }
                } else {
                    showToast("正在获取地址")
                }

            }
            R.id.imgBack -> {
                finish()
            }
            R.id.linearBirthday -> {
                // Each tap builds and shows a new dialog. Type 3 maps to config 2 in createDialog.
                birDialog = createDialog(3)
            }
            R.id.tvShare -> {
                // Values are read from the views at submit time, so they reflect any edits made
                // after infoIsAll last ran.
                nickname = findViewById<EditText>(R.id.nickName).text.toString().trim()
                signature = findViewById<EditText>(R.id.etSign).text.toString().trim()
                address = findViewById<TextView>(R.id.tvDir).text.toString().trim()
                area = areaId.toString()
                birthday = findViewById<TextView>(R.id.tvBir).text.toString().trim()
                // Checks run in the order nickname, avatar, region, birthday. The first empty one
                // shows its toast and stops the submit. Signature and sex are not checked here,
                // although infoIsAll requires sex before it highlights the button.
                if (nickname.length == 0) {
                    showToast("请填写昵称")
                    return
                } else if (head_icon.length == 0) {
                    showToast("请设置头像")
                    return
                } else if (address.length == 0) {
                    showToast("请设置所在地区")
                    return
                } else if (birthday.length == 0) {
                    showToast("请选择您的出生年月")
                    return
                }
                // On success the presenter calls back gettPerInfo, which closes the screen.
                this.getPresenter()?.reqPerInfo(
                    nickname, head_icon, sex, signature, address, area, birthday, is_sell
                )
            }
            R.id.tvCancle -> {
                findViewById<RelativeLayout>(R.id.relaSetHead).visibility = View.GONE
            }
            R.id.tvSetOne -> {
                checkCameraPremission(1)
            }
            R.id.tvSetTwo -> {
                checkCameraPremission(2)
            }
            R.id.tv_Districts -> {
                // District tab: shows the districts of the city at municipalityPosition again. It
                // also reassigns listBeanX, so a later district tap reads its id from this city.
                addressFlag = 0x4103
                tvMunicipalities!!.text = municipality
                tvDistricts!!.text = district
                tvDistricts!!.visibility = View.VISIBLE

                tvProvinces?.getPaint()?.setFakeBoldText(false);
                tvMunicipalities?.getPaint()?.setFakeBoldText(false);
                tvDistricts?.getPaint()?.setFakeBoldText(true);

                listBeanX = addressBean.sub[municipalityPosition]
                districtsList.clear()
                for (cityListBean in listBeanX!!.sub) {
                    if (cityListBean.name != null) {
                        districtsList.add(cityListBean.name)
                    }
                }
                addressAdapter!!.setDatas(districtsList)
                addressAdapter!!.setSelectCity(district)
            }
            R.id.tv_Municipalities -> {
                // City tab: rebuilds the city list from the province at provincePosition and
                // reassigns addressBean, which the city-level item handler indexes with
                // municipalityPosition.
                addressFlag = 0x4102
                tvProvinces!!.text = province
                tvMunicipalities!!.text = municipality
                tvMunicipalities!!.visibility = View.VISIBLE

                tvProvinces?.getPaint()?.setFakeBoldText(false);
                tvMunicipalities?.getPaint()?.setFakeBoldText(true);
                tvDistricts?.getPaint()?.setFakeBoldText(false);


                addressBean = addressData[provincePosition]
                municipalitiesList.clear()
                for (cityListBeanX in addressBean.sub) {
                    if (cityListBeanX.name != null) {
                        municipalitiesList.add(cityListBeanX.name)
                    }
                }
                addressAdapter!!.setDatas(municipalitiesList)
                addressAdapter!!.setSelectCity(municipality)
            }
            R.id.tv_Provinces -> {
                // Province tab: rebuilds the list from the whole tree. The bold tab marks the
                // level now being listed, and setSelectCity gets the current name for that level.
                addressFlag = 0x4101
                tvProvinces?.getPaint()?.setFakeBoldText(true);
                tvMunicipalities?.getPaint()?.setFakeBoldText(false);
                tvDistricts?.getPaint()?.setFakeBoldText(false);

                provincesList.clear()
                for (i in addressData.indices) {
                    if (addressData[i].name != null) {
                        provincesList.add(addressData[i].name)
                    }
                }
                addressAdapter!!.setDatas(provincesList)
                addressAdapter!!.setSelectCity(province)
            }
            else -> {
            }
        }
    }

    /**
     * The switch maps checked to 1 and unchecked to 0 for is_sell. The nickname watcher updates
     * its counter and rechecks completeness. The signature watcher only updates its counter,
     * because signature plays no part in infoIsAll.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.relaHead).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSetOne).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSetTwo).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCancle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearAddr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearBirthday).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
        findViewById<Switch>(R.id.sw_yqqr).setOnCheckedChangeListener { buttonView, isChecked ->
            is_sell = if (isChecked) 1 else 0
        }
        findViewById<EditText>(R.id.nickName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The counter is display only. For example, a five-character nickname shows
                // "5/10".
                findViewById<TextView>(R.id.tvNameNum).text = s.toString().length.toString() + "/10"
                infoIsAll()
            }
        })
        findViewById<EditText>(R.id.etSign).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvSignNum).text =
                    s.toString().length.toString() + "/20"
            }
        })
    }

    override fun onError() {

    }

    /**
     * Uploads the cropped file on a new thread so the network call stays off the main thread. It
     * stores the returned path in head_icon, which both the submit and the handler's Glide load
     * read.
     */
    private fun getImgPath(stsTokenEntity: StsTokenEntity, url: String) {
        Thread(Runnable {
            var imgPath =
                UploadHelper.uploadPortrait(
                    stsTokenEntity.securityToken,
                    stsTokenEntity.expiration,
                    "head",
                    "img",
                    stsTokenEntity.accessKeyId,
                    stsTokenEntity.accessKeySecret,
                    url
                )
            head_icon = imgPath!!
            // Views can't be touched from this worker thread, so the avatar refresh and the
            // completeness check go through handler on the main looper.
            handler.sendEmptyMessage(0)
            LogUtil.e("图片地址集合 " + head_icon)
        }).start()
    }


    /**
     * Camera and gallery both deliver under CHOOSE_REQUEST, so one branch handles both. The first
     * selected item's path is kept, and reqSec starts the token-then-upload chain that continues
     * in getSec.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETNICKNAMECODE) {

        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            if (data == null) return
            val selectList = PictureSelector.obtainMultipleResult(data)
            Log.e("lllllll", selectList[0].toString() + "")
            // cutPath is the cropped image, since both pickers enable cropping.
            mCurrentPhotoPath = selectList[0].cutPath
            getPresenter()?.reqSec()
        }

    }

    var birDialog: DateTimeWheelDialog? = null
    /**
     * The selectable range runs from 1 January 1840 to 31 December of the year 18 years before the
     * current year: in year Y the latest date is the last day of Y-18. Types 1 to 5 map to configs
     * 0 to 4, and any other type keeps 4. The OK callback writes the date as yyyy-MM-dd into tvBir
     * and birthday, shows the zodiac for its year and rechecks completeness.
     */
    private fun createDialog(type: Int): DateTimeWheelDialog? {
        val startDate: Date
        val endDate: Date
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = 1840
        calendar[Calendar.MONTH] = 0
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        startDate = calendar.time
        val calendar1 = Calendar.getInstance()
        // Only the year is shifted. Month and day are then forced to December 31, so the bound is
        // the same whatever today's date is.
        calendar1[Calendar.YEAR] = calendar1[Calendar.YEAR] - 18
        calendar1[Calendar.MONTH] = 11
        calendar1[Calendar.DATE] = 31
        endDate = calendar1.time
        val dialog = DateTimeWheelDialog(this)
        dialog.show()
        dialog.setTitle("选择时间")
        var config: Int = 4
        when (type) {
            1 -> config = 0
            2 -> config = 1
            3 -> config = 2
            4 -> config = 3
            5 -> config = 4
        }
        dialog.configShowUI(config)
        dialog.setCancelButton(null)
        dialog.setOKButton { dialog, selectedDate ->
            findViewById<TextView>(R.id.tvBir).text =
                SimpleDateFormat("yyyy-MM-dd").format(selectedDate)
            birthday = SimpleDateFormat("yyyy-MM-dd").format(selectedDate)
            val b =
                birthday.split("-")[0].toInt()
            findViewById<TextView>(R.id.tvXX).text = Tools.getZodiac(b)
            infoIsAll()
            false
        }
        dialog.setCancelable(false)
        dialog.setDateArea(startDate, endDate, true)
        // An existing birthday is split on "-" and its three numeric parts are re-joined without
        // leading zeros (03 becomes 3), which the yyyy-MM-dd pattern still parses, to preselect
        // it. With no birthday the wheel starts at the latest allowed date.
        if (birthday.length > 0) {
            val year = birthday.split("-")[0].toInt()
            val month = birthday.split("-")[1].toInt()
            val day = birthday.split("-")[2].toInt()
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            dialog.updateSelectedDate(sdf.parse("$year-$month-$day"))
        } else {
            dialog.updateSelectedDate(endDate)
        }
        return dialog
    }

    /**
     * 加载弹窗
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Builds the popup at full width and content height, binding its views through getChildView
     * before the window exists. The activity is dimmed to alpha 0.5 while the popup shows, and the
     * dismiss listener restores 1.0, so every close path, including the item handler's dismiss
     * calls, undoes the dimming.
     */
    private fun showPopupWindow(layoutId: Int, Gravity: Int) {
        val inflater = LayoutInflater.from(this)
        val popupLayout: View = inflater.inflate(layoutId, null, false)
        getChildView(popupLayout, layoutId)
        popupWindow = PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow?.setFocusable(false)
        popupWindow?.setOutsideTouchable(false)
        popupWindow?.setOnDismissListener {
            val lp: WindowManager.LayoutParams? = window.attributes
            lp?.alpha = 1.0f
            window.attributes = lp
        }
        val lp: WindowManager.LayoutParams? = window.attributes
        lp?.alpha = 0.5f
        window.attributes = lp
        popupWindow?.showAtLocation(popupLayout, Gravity, 0, 0)
        popupWindow?.update();
    }


    /**
     * Views inside the region popup, replaced each time getChildView runs. They are null until the
     * popup is first opened, so the tab handlers in onClick can only run while a popup exists.
     */
    var tvProvinces: TextView? = null
    var imgTab: ImageView? = null
    var linProvinces: LinearLayout? = null
    var tvMunicipalities: TextView? = null
    var imgTabTwo: ImageView? = null
    var linMunicipalities: LinearLayout? = null
    var tvDistricts: TextView? = null
    var imgTabThree: ImageView? = null
    var linDistricts: LinearLayout? = null
    var tvStreets: TextView? = null
    /**
     * Acts only for the address layout. Each opening resets the level to province and all three
     * names to the placeholder, so a selection always starts from the top. Positions and ids keep
     * their earlier values until a new choice replaces them.
     */
    private fun getChildView(popupLayout: View?, layoutId: Int) {
        if (layoutId == R.layout.popup_cx_publish_address) {
            addressFlag = 0x4101
            val ivPopupClose = popupLayout!!.findViewById<ImageView>(R.id.iv_PopupClose)
            tvProvinces = popupLayout.findViewById(R.id.tv_Provinces)
            imgTab = popupLayout.findViewById<ImageView>(R.id.imgTab)
            linProvinces = popupLayout.findViewById<LinearLayout>(R.id.linProvinces)
            tvMunicipalities = popupLayout.findViewById(R.id.tv_Municipalities)
            imgTabTwo = popupLayout.findViewById<ImageView>(R.id.imgTabTwo)
            linMunicipalities = popupLayout.findViewById<LinearLayout>(R.id.linMunicipalities)
            tvDistricts = popupLayout.findViewById(R.id.tv_Districts)
            imgTabThree = popupLayout.findViewById<ImageView>(R.id.imgTabThree)
            linDistricts = popupLayout.findViewById<LinearLayout>(R.id.linDistricts)
            val rvPopupCityList =
                popupLayout.findViewById<RecyclerView>(R.id.rv_PopupCityList)
            ivPopupClose.setOnClickListener(this)
            tvProvinces?.setOnClickListener(this)

            //市
            tvMunicipalities?.setOnClickListener(this)
            //区
            tvDistricts?.setOnClickListener(this)
            province = "请选择"
            municipality = "请选择"
            district = "请选择"
            tvProvinces?.getPaint()?.setFakeBoldText(true);

            initAddressRecycler(rvPopupCityList)
        }
    }

    //地址选择层级：0x4101省 0x4102市 0x4103区
    private var addressFlag = 0x4101
    /**
     * The lists hold display names for the level being shown. List positions are used as indices
     * back into addressData and its sub lists.
     */
    private var provincesList: ArrayList<String> = ArrayList<String>()
    private var municipalitiesList: ArrayList<String> = ArrayList<String>()
    private var districtsList: ArrayList<String> = ArrayList<String>()
    private var addressAdapter: CXPublishAddressAdapter? = null
    /**
     * The current choice at each level, or the placeholder while unchosen. A change of name at one
     * level resets the levels below it in the item handler.
     */
    private var province: String = "请选择"
    private var municipality: String = "请选择"
    private var district: String = "请选择"


    /**
     * Each opening gets a new adapter and fresh lists filled with province names. The item
     * listener is a three-step state machine on addressFlag: a province leads to the city list, a
     * city leads to the district list or finishes, and a district finishes.
     */
    private fun initAddressRecycler(rvPopupCityList: RecyclerView) {
        val manager = LinearLayoutManager(this)
        rvPopupCityList!!.setLayoutManager(manager)
        addressAdapter = CXPublishAddressAdapter(this)
        rvPopupCityList.setAdapter(addressAdapter)
        provincesList = ArrayList<String>()
        municipalitiesList = java.util.ArrayList<String>()
        districtsList = java.util.ArrayList<String>()
        for (i in addressData.indices) {
            provincesList.add(addressData.get(i).name!!)
        }
        addressAdapter?.setDatas(provincesList)
        addressAdapter?.setSelectCity(province)
        addressAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // Province level: picking a province other than the current one hides the district
                // tab and resets the city to the placeholder, so a city from the old province
                // can't carry over. Then the province's id is recorded and its cities are listed.
                if (addressFlag == 0x4101) {
                    provincePosition = position
                    addressFlag = 0x4102
                    if (province != data) {
                        tvDistricts?.setVisibility(View.GONE)
                        linDistricts?.setVisibility(View.GONE)
                        tvMunicipalities?.setText("请选择")
                        imgTabTwo?.setVisibility(View.VISIBLE)
                        municipality = "请选择"
                    }
                    tvMunicipalities?.setVisibility(View.VISIBLE)
                    linMunicipalities?.setVisibility(View.VISIBLE)
                    province = data.toString()
                    provinceId = addressData.get(provincePosition).id
                    tvProvinces?.setText(province)
                    imgTab?.setVisibility(View.GONE)

                    tvProvinces?.getPaint()?.setFakeBoldText(false);
                    tvMunicipalities?.getPaint()?.setFakeBoldText(true);


                    addressBean = addressData.get(provincePosition)
                    municipalitiesList.clear()
                    for (i in addressBean.sub.indices) {
                        municipalitiesList.add(addressBean.sub.get(i).name.toString())
                    }
                    addressAdapter?.setDatas(municipalitiesList)
                    addressAdapter?.setSelectCity(municipality)
                } else if (addressFlag == 0x4102) {
                    municipalityPosition = position
                    if (municipality != data) {
                        tvDistricts?.setText("请选择")
                        imgTabThree?.setVisibility(View.VISIBLE)
                        district = "请选择"
                    }

                    municipality = data.toString()
                    cityId = addressBean.sub.get(municipalityPosition).id

                    addressFlag = 0x4103
                    tvMunicipalities?.setText(municipality)
                    imgTab?.setVisibility(View.GONE)
                    imgTabTwo?.setVisibility(View.GONE)
                    tvDistricts?.setText(district)
                    tvDistricts?.setVisibility(View.VISIBLE)
                    linDistricts?.setVisibility(View.VISIBLE)

                    tvProvinces?.getPaint()?.setFakeBoldText(false);
                    tvMunicipalities?.getPaint()?.setFakeBoldText(false);
                    tvDistricts?.getPaint()?.setFakeBoldText(true);

                    listBeanX = addressBean.sub.get(municipalityPosition)
                    districtsList.clear()
                    // A city with no district list ends the selection here. The address becomes
                    // province + city, the popup closes, and areaId is cleared.
                    if (listBeanX != null && listBeanX?.sub != null) {
                        for (cityListBean in listBeanX!!.sub) {
                            districtsList.add(cityListBean.name!!)
                        }
                        addressAdapter?.setDatas(districtsList)
                        addressAdapter?.setSelectCity(district)
                    } else {
                        findViewById<TextView>(R.id.tvDir).text = province + municipality
                        areaId = ""
                        infoIsAll()
                        popupWindow!!.dismiss()
                    }
                } else if (addressFlag == 0x4103) {
                    districtPosition = position
                    district = data.toString()
                    areaId = listBeanX?.sub?.get(districtPosition)?.id
                    if (municipality.contains(province)) {
                        if (district.contains("暂不选择")) {
                            imgTabThree?.setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tvDir).text = municipality
                        } else {
                            imgTabThree?.setVisibility(View.GONE)
                            findViewById<TextView>(R.id.tvDir).text = municipality + district
                        }
                    } else {
                        if (district.contains("暂不选择")) {
                            imgTabThree?.setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tvDir).text = province + municipality
                        } else {
                            imgTabThree?.setVisibility(View.GONE)
                            findViewById<TextView>(R.id.tvDir).text =
                                province + municipality + district
                        }
                    }
                    tvDistricts?.setText(district)
                    tvProvinces?.getPaint()?.setFakeBoldText(false);
                    tvMunicipalities?.getPaint()?.setFakeBoldText(false);
                    tvDistricts?.getPaint()?.setFakeBoldText(false);
                    // Stored right away, though infoIsAll and the submit both read tvDir again
                    // anyway.
                    address = findViewById<TextView>(R.id.tvDir).text.toString()
                    infoIsAll()
                    popupWindow!!.dismiss()
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {}
        })
    }

    /**
     * 相机或者读写内存权限
     * @param state
     */
    private fun checkCameraPremission(state: Int) {
        // State 1 opens the camera and state 2 the gallery. Both granted and denied outcomes hide
        // the avatar sheet, and any other state only hides it.
        val map = java.util.HashMap<String, String>()
        map["MDroidS.permission-group.CAMERA"] = "用于开启相机,用户拍摄头像"
        map["MDroidS.permission-group.STORAGE"] = "用于上传图片，更改头像"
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
     * 拍照
     */
    private fun takePhoto() {
        // Opens the camera for a single image with a 1:1 crop whose frame can be dragged. The
        // result arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)// 是否使用微信图片选择风格
            .isWithVideoImage(false)// 图片和视频是否可以同选,只在selectionMode = PictureConfig.MULTIPLE 模式下生效
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true) // 是否裁剪
            .withAspectRatio(
                1,
                1
            ) // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .isGif(false)// 是否显示gif图片 default true
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .freeStyleCropMode(0)
            .showCropFrame(true)  // 是否显示裁剪矩形边框, 圆形裁剪时建议设为false
            .showCropGrid(true)//是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 单选
     */
    fun singlePicSelect() {
        // Same settings as takePhoto, but it picks from the gallery instead of the camera. The
        // result comes back the same way.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isWeChatStyle(true)// 是否使用微信图片选择风格
            .isWithVideoImage(false)// 图片和视频是否可以同选,只在selectionMode = PictureConfig.MULTIPLE 模式下生效
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(true) // 是否裁剪
            .withAspectRatio(
                1,
                1
            ) // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .isGif(false)// 是否显示gif图片 default true
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .freeStyleCropMode(0)
            .showCropFrame(true)  // 是否显示裁剪矩形边框, 圆形裁剪时建议设为false
            .showCropGrid(true)//是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Second step of the avatar chain. It relies on onActivityResult having set mCurrentPhotoPath
     * just before it called reqSec.
     */
    override fun getSec(data: StsTokenEntity) {
        getImgPath(data, mCurrentPhotoPath!!)
    }

    /**
     * The region tree stays empty until getAddressArea runs, and onClick checks it before opening
     * the popup. addressBean is the province being browsed and listBeanX the city being browsed.
     * Only areaId reaches the submit, as area.
     */
    private var addressData: List<AddressAreaItemOne> = ArrayList()
    private var addressBean: AddressAreaItemOne = AddressAreaItemOne()
    private var listBeanX: AddressAreaItemTwo? = AddressAreaItemTwo()
    private var provincePosition = 0
    private var municipalityPosition = 0
    private var districtPosition = 0
    private var provinceId: String? = ""
    private var cityId: String? = ""
    private var areaId: String? = ""

    /**
     * 获取地址信息
     */
    override fun getAddressArea(addressListEntity: AddressListEntity) {
        // Replaces the tree that all three popup levels index into by position.
        this.addressData = addressListEntity.list as ArrayList<AddressAreaItemOne>
    }

    override fun getAddressStreet(data: AddressListEntity) {

    }

    /**
     * Runs after a successful submit. It pushes the new name and avatar into the RongIM user
     * cache, stores the nickname under NICKNAME, posts 1 on FLUSHUSERINFO and closes the screen.
     * userId comes from getMineInfo and stays empty if that result never arrived.
     */
    override fun gettPerInfo(data: Empty) {
        RongIM.getInstance()
            .refreshUserInfoCache(UserInfo(userId, nickname, Uri.parse(head_icon)))
        SPStaticUtils.put("NICKNAME", nickname)
        LiveEventBus.get<Int>("FLUSHUSERINFO").post(1)
        finish()
    }

    /**
     * Receives the upload thread's empty message on the main looper. It stops if the activity is
     * already destroyed, since Glide rejects a destroyed activity. Otherwise it rechecks
     * completeness and loads head_icon into the avatar view.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isDestroyed) return
            infoIsAll()
            Glide.with(this@PerInfoCompActivity).load(head_icon)
                .placeholder(R.mipmap.moren_tou)
                .into(findViewById<PrettyImageView>(R.id.imgHead))
        }
    }
    /**
     * Form state shared by the submit, infoIsAll and the callbacks. Nothing on this screen changes
     * sex; only getMineInfo sets it. is_sell starts at 1 until getMineInfo or the switch changes
     * it.
     */
    private var nickname: String = ""
    private var birthday: String = ""
    private var head_icon: String = ""
    private var sex: String = ""//性别
    private var signature: String = ""//签名
    private var area: String = ""//区域id
    private var is_sell: Int = 1//是否允许前期商家
    private var userId: String = ""//用户id

    /**
     * Fills the form from the server. Setting the nickname text fires its watcher, which runs
     * infoIsAll. Setting the switch fires its listener when the state changes, which sets is_sell
     * again from the same value.
     */
    override fun getMineInfo(data: SearchUserEntity) {
        userId = data.user_info.user_id
        areaId = data.user_info.area
        head_icon = data.user_info.head_icon
        sex = data.user_info.sex
        is_sell = data.`is_sell`.toInt()
        Glide.with(this@PerInfoCompActivity).load(data.user_info.head_icon)
            .placeholder(R.mipmap.moren_tou)
            .into(findViewById<PrettyImageView>(R.id.imgHead))
        findViewById<EditText>(R.id.nickName).setText(data.user_info.nickname)
        findViewById<TextView>(R.id.tvBir).setText(data.user_info.birthday)
        findViewById<TextView>(R.id.tvDir).setText(data.user_info.address)
        // The zodiac is shown only when the birthday starts with a numeric year before the first "-".
        val b =
            data.user_info.birthday.split("-")[0].toIntOrNull()
        if (b != null) findViewById<TextView>(R.id.tvXX).text = Tools.getZodiac(b)
        findViewById<EditText>(R.id.etSign).setText(data.user_info.signature)
        findViewById<Switch>(R.id.sw_yqqr).isChecked = data.`is_sell`  == "1"
        val sex = data.user_info.sex
        // Sex "1" selects the Man views and "2" selects the WoMan views, with dark text on the
        // selected side and grey on the other. Any other value leaves both sides as they were.
        if (sex == "1") {
            findViewById<RelativeLayout>(R.id.relaSexWoMan).isSelected = false
            findViewById<RelativeLayout>(R.id.relaSexMan).isSelected = true
            findViewById<ImageView>(R.id.imgWoMan).isSelected = false
            findViewById<ImageView>(R.id.imgMan).isSelected = true
            findViewById<TextView>(R.id.tvWoMan).setTextColor(resources.getColor(R.color.color_AAAAAA))
            findViewById<TextView>(R.id.tvMan).setTextColor(resources.getColor(R.color.color_333333))
        } else if (sex == "2") {
            findViewById<RelativeLayout>(R.id.relaSexWoMan).isSelected = true
            findViewById<RelativeLayout>(R.id.relaSexMan).isSelected = false
            findViewById<ImageView>(R.id.imgWoMan).isSelected = true
            findViewById<ImageView>(R.id.imgMan).isSelected = false
            findViewById<TextView>(R.id.tvWoMan).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<TextView>(R.id.tvMan).setTextColor(resources.getColor(R.color.color_AAAAAA))
        }
    }

    private var address: String = ""
    var mCurrentPhotoPath: String? = null


    //当前是否全部填完了信息
    private fun infoIsAll() {
        // Nickname, region and birthday are re-read from the views, while avatar and sex come from
        // fields. The button is selected only when all five are non-empty. This is only a visual
        // cue: the submit click runs its own checks whatever the button's state.
        nickname = findViewById<EditText>(R.id.nickName).text.toString().trim()
        address = findViewById<TextView>(R.id.tvDir).text.toString().trim()
        birthday = findViewById<TextView>(R.id.tvBir).text.toString().trim()
        if (head_icon.length > 0 && birthday.length > 0
            && nickname.length > 0 && address.length > 0
            && sex != ""
        ) {
            findViewById<TextView>(R.id.tvShare).isSelected = true
        } else {
            findViewById<TextView>(R.id.tvShare).isSelected = false
        }
    }


}
