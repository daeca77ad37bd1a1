/*
 * Drives a home screen presenter. Three requests build a string parameter map, pass it to
 * Tools.setParams with an endpoint path, show the view's wait dialog and hand the call to
 * launchRequest, which routes the payload, or an error code and message, back to the view.
 * Location works as a separate chain: reqLocation rebuilds the client with a default option and
 * listener, and the listener feeds onLocation. onLocation either stores and reports a fresh fix or
 * falls back to reqLocationInfo with the saved values. The client and option fields are the state
 * shared across that chain, and onLocation stops the client after its first non-null callback.
 */
package com.example.imxchm.presenter

import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.App
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.MainNewContract

class MainNewPstImpl : MainNewContract.MainNewPresenter() {

    /**
     * Replaced on every reqLocation. It stays null if construction fails, which turns every later
     * ?. call on it into a no-op, so no callback reaches onLocation.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Holds the option last applied to the client; startLocation applies it again right before
     * starting.
     */
    private var locationOption: AMapLocationClientOption? = null

    /**
     * Page and count are sent as decimal strings, so page 2 and count 20 become "2" and "20".
     * isMore is not sent; it only travels with the result to view.getNearPeople.
     */
    override fun getNearPeople(page: Int, count: Int,isMore: Boolean) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["count"] = count.toString()
        Tools.setParams(params, "v1/home/near")
        view?.showWaitDialog()
        // The success lambda gets the payload. The error lambda toasts a non-null message and
        // passes a non-null code to view.operate. The wait dialog shown just above is hidden only
        // in the finish block.
        launchRequest( { ApiHelper.api("https://api.app.example")?.reqMainNearsync(params) }, {
            view?.getNearPeople(it!!,isMore)

        }, { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        },finish = {
            view?.hideWaitDialog()
        })
    }

    /**
     * Follows the same flow as getNearPeople against the initiator path, with results going to
     * view.getFqr.
     */
    override fun reqFqr(page: Int, count: Int,isMore:Boolean) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["count"] = count.toString()
        Tools.setParams(params, "v1/home/initiator")
        view?.showWaitDialog()
        launchRequest( { ApiHelper.api("https://api.app.example")?.reqFqrsync(params) }, {
            view?.getFqr(it!!,isMore)

        }, { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        },finish = {
            view?.hideWaitDialog()
        })
    }

    /**
     * Starts from an empty map, so Tools.setParams receives only the endpoint path. Unlike the two
     * paged requests, its error handler ignores the message and shows no toast.
     */
    override fun reqNxSq() {
        val params = HashMap<String, String>()
        Tools.setParams(params, "v1/home/community")
        view?.showWaitDialog()
        launchRequest( { ApiHelper.api("https://api.app.example")?.reqNxSqsync(params) }, {
            view?.getNxSq(it!!)

        }, { code, _ ->
            code?.let { view?.operate(it) }
        },finish = {
            view?.hideWaitDialog()
        })
    }

    /**
     * initLocation must run before startLocation, since it builds the client and registers the
     * listener that the started request reports to.
     */
    override fun reqLocation() {
        initLocation()
        if (null == locationOption) {
            locationOption = AMapLocationClientOption()
        }
        startLocation()
    }

    /**
     * Also called from onLocation on a failed fix, then with the strings saved by the last
     * success. All five values are sent as given, coordinates included as strings.
     */
    override fun reqLocationInfo(
            province: String,
            city: String,
            town: String,
            lng: String,
            lat: String
    ) {
        val params = HashMap<String, String>()
        params["province"] = province
        params["city"] = city
        params["town"] = town
        params["lng"] = lng
        params["lat"] = lat
        Tools.setParams(params, "v1/home/location")
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.app.example")?.reqLocationsync(params) }, {
            view?.getLocation(it!!)
        }, { code, msg ->
            msg?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        },finish = {
            view?.hideWaitDialog()
        })
    }


    /**
     * Applies the option again before starting, so an option set in reqLocation after initLocation
     * still reaches the client.
     */
    private fun startLocation() {
        locationClient?.setLocationOption(locationOption)
        //启动定位
        locationClient?.startLocation()
    }

    /**
     * 初始化定位
     */
    private fun initLocation() {
        //初始化client
        locationClient?.onDestroy()
        // The previous client is destroyed first, so repeated reqLocation calls do not leave an
        // older client running and reporting to the same listener.
        locationClient = null
        try {
            // A construction failure is only printed. The method continues, and with a null client
            // the option and listener steps below do nothing.
            locationClient = AMapLocationClient(App.appContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // getDefaultOption returns a new object on each call, so settings from a previous request
        // are not carried over.
        locationOption = getDefaultOption()
        //设置定位参数
        locationClient?.setLocationOption(locationOption)
        // 设置定位监听
        locationClient?.setLocationListener(locationListener)

    }

    /**
     * 默认的定位参数
     */

    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//设置定位模式为高精度
        mOption.isGpsFirst = false//设置gps不优先
        mOption.httpTimeOut = 30000//设置网络请求超时时间为30秒
        // In continuous mode the client would report every 2000 ms. onLocation stops it after the
        // first non-null result, so one reqLocation normally yields one handled fix.
        mOption.interval = 2000//设置定位间隔为2秒
        mOption.isNeedAddress = true//设置返回逆地理地址信息
        mOption.isOnceLocation = false//设置非单次定位
        mOption.isOnceLocationLatest = false//设置不等待wifi刷新
        // This setter is static and sets the protocol for the whole location library, not only for
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)//设置网络请求的协议为HTTP
        mOption.isSensorEnable = false//设置不使用传感器
        mOption.isWifiScan = true //设置开启wifi扫描
        mOption.isLocationCacheEnable = true //设置使用缓存定位
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT//设置逆地理信息的语言为默认语言
        return mOption
    }

    /**
     * 定位监听
     */
    var locationListener = AMapLocationListener { location -> onLocation(location) }


    /**
     * Builds a readable report of the fix and logs it, then acts on errorCode: 0 stores and
     * reports the fix, and any other value goes through reqLocationInfo. A null location is only
     * logged and leaves the client running.
     */
    private fun onLocation(location: AMapLocation?) {
        if (null != location) {
            val sb = StringBuffer()
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.errorCode == 0) {
                sb.append("定位成功" + "\n")
                // trimIndent drops each raw string's first and last blank lines but keeps the
                // empty middle line, so a block renders as "label: value" followed by a single
                // newline.
                sb.append(
                        """
                            定位类型: ${location.locationType}
                            
                            """.trimIndent()
                )

                sb.append(
                        """
                            经    度    : ${location.longitude}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            纬    度    : ${location.latitude}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            精    度    : ${location.accuracy}米
                            
                            """.trimIndent()
                )

                sb.append(
                        """
                            提供者    : ${location.provider}
                            
                            """.trimIndent()
                )

                sb.append(
                        """
                            速    度    : ${location.speed}米/秒
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            角    度    : ${location.bearing}
                            
                            """.trimIndent()
                )
                // 获取当前提供定位服务的卫星个数
                sb.append(
                        """
                            星    数    : ${location.satellites}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            国    家    : ${location.country}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            省            : ${location.province}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            市            : ${location.city}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            城市编码 : ${location.cityCode}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            区            : ${location.district}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            区域 码   : ${location.adCode}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            地    址    : ${location.address}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            兴趣点    : ${location.poiName}
                            
                            """.trimIndent()
                )
            } else {
                //定位失败
                sb.append("定位失败" + "\n")
                sb.append(
                        """
                            错误码:${location.errorCode}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            错误信息:${location.errorInfo}
                            
                            """.trimIndent()
                )
                sb.append(
                        """
                            错误描述:${location.locationDetail}
                            
                            """.trimIndent()
                )
            }
            // The quality report is appended in both the success and failure cases, after the
            // fields specific to each case.
            sb.append("***定位质量报告***")
            sb.append("\n")
            sb.append("* WIFI开关：").append(if (location.locationQualityReport.isWifiAble()) "开启" else "关闭")
                .append("\n")
            sb.append("* GPS星数：").append(location.locationQualityReport.getGPSSatellites()).append("\n")
            sb.append("* 网络类型：" + location.locationQualityReport.getNetworkType()).append("\n")
            sb.append("* 网络耗时：" + location.locationQualityReport.getNetUseTime()).append("\n")
            sb.append("****************").append("\n")
            val result = sb.toString()
            Log.e("TAG-----RESULT", result)
            // These values are stored and sent to the view only when errorCode is 0; otherwise the saved
            // values are reported again.
            if (location.errorCode == 0) {
                val province = location.province
                val city = location.city
                val town = location.district
                val lng: Double = location.longitude
                val lat: Double = location.latitude
                // Values are stored as strings, so a longitude of 116.4 is saved as "116.4".
                // reqLocationInfo later reads them back with getString and sends them in that
                // form.
                SPStaticUtils.put("PROVINCE", province)
                SPStaticUtils.put("CITY", city)
                SPStaticUtils.put("TOWN", town)
                SPStaticUtils.put("LNG", lng.toString())
                SPStaticUtils.put("LAT", lat.toString())
                // The view receives the coordinates as Doubles here, while the failure path sends
                // saved strings to the server instead.
                view?.getLocationInfo(province, city, town, lng, lat)
            } else {
                // 定位失败：不覆盖已存位置，上报上次保存的位置（没有时为空）
                reqLocationInfo(SPStaticUtils.getString("PROVINCE"), SPStaticUtils.getString("CITY"), SPStaticUtils.getString("TOWN"), SPStaticUtils.getString("LNG"), SPStaticUtils.getString("LAT"))
            }
            // Reached for both errorCode outcomes, so a failed fix also ends continuous reporting.
            locationClient!!.stopLocation()
        } else {
            // No stop happens on this path, so the client keeps running at its interval and may
            // call onLocation again.
            Log.e("TAG-----RESULT", "定位失败，loc is null")
        }

    }



}
