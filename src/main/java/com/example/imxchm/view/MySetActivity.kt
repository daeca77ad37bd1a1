/*
 * Drives the settings screen: on creation it shows the size of the app cache directory, wires each
 * row to the click handler and asks the presenter for update info. The presenter answers through
 * getUpdateInfo, which checks the server version against the installed one with compareVersion.
 * After a logout request it answers through getExitLogRes, which wipes the stored session keys,
 * logs out of IM and opens the login screen. Cache clearing runs on click and reports its outcome
 * through a main-looper Handler keyed on msg.what.
 */
package com.example.imxchm.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.DataCleanManager
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.MySetContract
import com.example.imxchm.presenter.MySetPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_myset.*

import java.io.File

/**
 * @ description: 设置
 */
class MySetActivity : BaseMvpActivity<MySetContract.MySetView, MySetPstImpl>(), MySetContract.MySetView {
    private var isNew = 0

    override fun getLayoutId() = R.layout.activity_myset

    override fun initView(rootView: View) {
        setAppBarView(relaTitle)
        linearTop.setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        relaTitle.setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        tvSetTitle.text="设置"
        imgPerSet.visibility = View.GONE
        val dir = File(this.cacheDir.path)
        try {
            // Reads the size of the app's cacheDir; if DataCleanManager throws, the label keeps
            // its layout text.
            tvHcNum.text = DataCleanManager.getCacheSize(dir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        imgSetBack.setOnClickListener(this)
        relaZhGl.setOnClickListener(this)
        relaClearHc.setOnClickListener(this)
        relaWtFk.setOnClickListener(this)
        relaAboutMe.setOnClickListener(this)
        tvExitLog.setOnClickListener(this)
        // The answer arrives later in getUpdateInfo, and the version label is filled only then.
        presenter!!.reqUpdateInfo()
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                274 -> {
                    tvHcNum.text = "0.0KB"
                    ToastUtils.showShort("缓存已清除")
                }
                else -> {}
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgSetBack -> finish()
            R.id.tvExitLog -> {
                // Stored session data is not touched here; it is cleared only when the presenter
                // calls back getExitLogRes.
                presenter!!.reqExitLog()
            }
            R.id.relaZhGl -> startActivity(Intent(this, ZHGLActivity::class.java))
            R.id.relaClearHc -> {
                // 清除缓存，结果通过 handler 回到主线程提示
                var msg = Message()
                try {
                    // Runs synchronously on the click thread; 274 is sent only if this returns
                    // without throwing, otherwise 275, which the handler ignores.
                    DataCleanManager.clearAllCache(applicationContext)
                    msg.what = 274
                } catch (e: Exception) {
                    e.printStackTrace()
                    msg.what = 275
                }
                handler.sendMessage(msg)
            }
            R.id.relaWtFk -> startActivity(Intent(this, WTFKActivity::class.java))
            R.id.relaAboutMe -> startActivity(Intent(this, AboutMeActivity::class.java))
        }
    }

    override fun onError() {
    }

    //更新检测
    override fun getUpdateInfo(appEntity: AppEntity?) {
        // Both version strings are split on dots and compared segment by segment as numbers,
        // using the digits of each segment. A null entity or version throws here.
        val newV = appEntity!!.version!!
        val locV = AppUtils.getAppVersionName()
        Log.i("http----locVersion", "：本地版本--" + locV + ">>最新版本--" + newV)
        // Only a strictly newer server version shows the hint; an equal or older one clears the
        // label.
        if (compareVersion(newV, locV) > 0) {
            tvAppVersion.text = "可更新至V" +appEntity.version!!
        } else {
            tvAppVersion.text = ""
        }
    }

    //退出登录
    override fun getExitLogRes(data: EmptyEntity) {
        // Every key is removed before the IM logout and before the login screen starts; finish()
        // then closes settings so Back does not return here.
        SPStaticUtils.remove("COMPINFO")
        SPStaticUtils.remove("TOKEN")
        SPStaticUtils.remove("FRUSHTOKEN")
        SPStaticUtils.remove("MOBILE")
        SPStaticUtils.remove("USERID")
        SPStaticUtils.remove("TOKENTIMES")
        SPStaticUtils.remove("TOKENRY")
        SPStaticUtils.remove("userId")
        SPStaticUtils.remove("NICKNAME")
        //im退出
        IMManager.getInstance().logout()

        startActivity(Intent(this, LogNewActivity::class.java))
        finish()
    }

}

/** Compares two dotted versions segment by segment, reading the digits of each segment as a number. */
fun compareVersion(a: String, b: String): Int {
    // Each segment keeps its first run of digits after skipping leading non-digits, so "v2" gives
    // 2 and "3-beta" gives 3; an empty segment or a digit run too large for Long becomes 0.
    fun parts(version: String) =
        version.split(".").map { it.dropWhile { c -> !c.isDigit() }.takeWhile { c -> c.isDigit() }.toLongOrNull() ?: 0L }
    val pa = parts(a)
    val pb = parts(b)
    // The shorter version is padded with zeros, so "1.2" equals "1.2.0"; the first differing
    // segment decides, e.g. "1.10" against "1.9" compares 10 with 9 and returns a positive value.
    for (i in 0 until maxOf(pa.size, pb.size)) {
        val x = pa.getOrElse(i) { 0L }
        val y = pb.getOrElse(i) { 0L }
        if (x != y) return x.compareTo(y)
    }
    return 0
}
