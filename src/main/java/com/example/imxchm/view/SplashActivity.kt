/*
 * Runs the launch screen: initView posts a delayed message, and the handler either shows a consent
 * dialog or calls sucToActivity to route onward. Without the stored AGREEXY flag, collection
 * authorization is turned off and the dialog waits for a choice. Accepting stores the flag,
 * initializes SDKs through App and routes, while cancelling closes the screen. sucToActivity
 * chooses the guide page, MainActivity or PerInfoActivity from stored values, then finishes. A
 * permission check also ends in sucToActivity, whether or not the permissions are granted.
 */
package com.example.imxchm.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import cn.jiguang.api.utils.JCollectionAuth

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.Constant
import com.example.imxchm.R
import com.example.imxchm.api.App
import com.example.imxchm.api.utils.IsNullOrEmpty
import com.example.imxchm.api.widget.CustomXyDialog
import com.example.imxchm.model.contract.SplashContract
import com.example.imxchm.presenter.SplashPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

import java.util.ArrayList

class SplashActivity : BaseMvpActivity<SplashContract.SplashView, SplashPstImpl>(), SplashContract.SplashView {
    /**
     * Reassigned on each showXyPop call, and the listener callbacks dismiss whichever dialog was
     * assigned last.
     */
    @SuppressLint("HandlerLeak")
    lateinit var dialogExit: CustomXyDialog
    /**
     * Bound to the main looper so the dialog and navigation run on the UI thread; the message's
     * what value is ignored, so any message triggers the check.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (!SPStaticUtils.getBoolean("AGREEXY", false)){
                JCollectionAuth.setAuth(this@SplashActivity,false)
                showXyPop()
            }else{
                sucToActivity()
            }
        }
    }

    override fun onError() {

    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(rootView: View) {
        // When the launch only brought an existing task forward, the splash closes without posting
        // the delayed check, so routing does not run a second time.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // The consent check runs 500 ms after the view is set up, not immediately.
        handler.sendEmptyMessageDelayed(0,500)
        SPStaticUtils.put("LOCATIONISSTART",false)
    }

    //隐私协议二次确认对话框
    fun showXyPop() { //初始化对话框
        // A new dialog is built on every call, replacing the previous reference in dialogExit.
        dialogExit = CustomXyDialog(this, R.style.MyDialog, R.layout.pop_ysxy)
        dialogExit.showChooseDialog(object : CustomXyDialog.OnBtnClickListener{
            override fun onUserXyClick() {
                // Opens the service agreement in a web page while the dialog stays up behind it.
                X5WebViewActivity.openH5(this@SplashActivity,"${Constant.BASE_H5}/agreement/service")
            }

            override fun onCancelClick() {
                dialogExit.dismiss()
                finish()
            }

            override fun onOkClick() {
                // The flag is saved before SDK setup so later launches skip the dialog;
                // sucToActivity then turns collection authorization back on.
                SPStaticUtils.put("AGREEXY",true)
                (application as App).initSdk()
                dialogExit.dismiss()
                sucToActivity()
            }

            override fun onYsClick() {
                X5WebViewActivity.openH5(this@SplashActivity,"${Constant.BASE_H5}/agreement/privacy")
            }

        })
        setFinishOnTouchOutside(false)
        dialogExit.show()
    }


    //跳转至下个页面方法
    private fun sucToActivity(){
        // Undoes the setAuth(false) made in the handler when consent was missing.
        JCollectionAuth.setAuth(this,true)
        // ISFIRSTGO defaults to 0, so the first routed launch shows the guide and stores 1; later
        // launches take the else branch.
        if (SPStaticUtils.getInt("ISFIRSTGO", 0) <= 0){
            SPStaticUtils.put("ISFIRSTGO", 1)
            val intent = Intent(this@SplashActivity, GuidePageActivity::class.java)
            startActivity(intent)
        }else{
            // COMPINFO 0 with an empty TOKEN goes to MainActivity, 0 with a TOKEN goes to
            // PerInfoActivity, 1 goes to MainActivity, and any other value starts nothing.
            when(SPStaticUtils.getInt("COMPINFO",0)){
                0 ->{
                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        startActivity(intent)
                    }else {
                        val intent = Intent(this@SplashActivity, PerInfoActivity::class.java)
                        startActivity(intent)
                    }
                }
                1 ->{
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        // Runs on every branch, so the splash never stays on the back stack.
        finish()
    }

    //禁用返回键及退出键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so Back cannot leave the screen during the delay or
        // while the dialog is open.
        when (keyCode) {
            KeyEvent.KEYCODE_HOME -> return true
            KeyEvent.KEYCODE_BACK -> return true
            else -> return super.onKeyDown(keyCode, event)
        }
    }




    private fun checkAndRequestPermission() {
        val lackedPermission: MutableList<String> = ArrayList()
        // READ_PHONE_STATE is only checked below API level 30; the other three permissions are
        // checked on every version.
        if (Build.VERSION.SDK_INT < 30) {
            if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE)
            }
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        // With nothing missing it routes at once; otherwise the request uses code 1024 and the
        // answer arrives in onRequestPermissionsResult.
        if (lackedPermission.size == 0) {
            sucToActivity()
        } else {
            val requestPermissions = lackedPermission.toTypedArray()
            requestPermissions(requestPermissions, 1024)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtils.e("====" + hasAllPermissionsGranted(grantResults) + requestCode)
        // Both branches route onward, so a denial only adds the toast.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            sucToActivity()
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show()
            sucToActivity()
        }
    }

    /**
     * An empty grantResults array returns true, since no entry is PERMISSION_DENIED.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

}
