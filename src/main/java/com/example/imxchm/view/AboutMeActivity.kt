/*
 * Shows the about page, with a version label, an update row and a service-agreement link. initView
 * asks the presenter for update data. getUpdateInfo stores that data and sets hasNewer by
 * comparing the server version with the installed one, then shows either the tvDot marker or a
 * latest-version label. A tap on the update row starts UpdateVersion.downLoad only when hasNewer
 * is set. The ISUPDATING preference guards that tap so that repeated taps do not start a second
 * download.
 */
package com.example.imxchm.view

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.R
import com.example.imxchm.api.UpdateVersion
import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.contract.AboutMeContract
import com.example.imxchm.presenter.AboutMePstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class AboutMeActivity : BaseMvpActivity<AboutMeContract.AboutMeView, AboutMePstImpl>(), AboutMeContract.AboutMeView {
    private var appEntity: AppEntity? = null
    /** Stays false until getUpdateInfo runs, so a click before then reports the current version as latest. */
    private var hasNewer = false
    override fun getLayoutId(): Int {
        return R.layout.activity_aboutme
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "关于我们"
        findViewById<ImageView>(R.id.imgPerSet).visibility = View.GONE
        // Reset each time the page opens, so a true value left in preferences from an earlier
        // visit cannot block the download here.
        SPStaticUtils.put("ISUPDATING", false)

        findViewById<ImageView>(R.id.imgSetBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaJcUpdate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaSerXy).setOnClickListener(this)
        presenter!!.reqUpdateInfo()
        findViewById<TextView>(R.id.tvVersionCode).text = "版本号" + AppUtils.getAppVersionName()
    }

    override fun onError() {

    }

    override fun getUpdateInfo(appEntity: AppEntity?) {
        this.appEntity = appEntity
        // Both appEntity and its version are asserted non-null; a missing value throws
        // NullPointerException at this line.
        val serVersion = appEntity!!.version!!
        val locVersion = AppUtils.getAppVersionName()
        Log.i("http----locVersion", "：本地版本--" + locVersion + ">>最新版本--" + serVersion)
        // A positive compareVersion result is taken to mean the server version is newer than the
        // installed one.
        hasNewer = compareVersion(serVersion, locVersion) > 0
        if (hasNewer)
            findViewById<TextView>(R.id.tvDot).visibility = View.VISIBLE
        else {
            findViewById<TextView>(R.id.tvDot).visibility = View.GONE
            findViewById<TextView>(R.id.tvUpdate).text = "当前是最新版本"
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.imgSetBack -> // 返回
                finish()
            R.id.relaJcUpdate -> {
                if (hasNewer) {
                    if (!SPStaticUtils.getBoolean("ISUPDATING", false)) {
                        // Set before the download starts, so any later tap while it is still true
                        // shows the in-progress toast instead.
                        SPStaticUtils.put("ISUPDATING", true)
                        val update = UpdateVersion()
                        // isforce is passed as text, followed by the intro, download URL and
                        // version; each of these fields is asserted non-null.
                        update.downLoad(
                            this, appEntity!!.isforce!!.toString(),
                            appEntity!!.intro!!,
                            appEntity!!.down_url!!,
                            appEntity!!.version!!
                        )
                    } else {
                        showToast("正在更新中...")
                    }
                } else {
                    ToastUtils.showShort("当前是最新版本")
                }
            }
            R.id.relaSerXy -> {
                //服务协议
                X5WebViewActivity.openH5(
                    this, SPStaticUtils.getString("H5URL") + "/agreement"
                )
            }
        }
    }
}
