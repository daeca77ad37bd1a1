/*
 * Shows a dialog announcing a new app version and, when the user accepts, hands the download URL
 * to DownAPKService. It also provides a browser-opening helper and a runnable that downloads an
 * APK over OkHttp and then starts the system installer. Callers enter through downLoad, which
 * builds and shows the dialog; the numeric update type decides which buttons appear and how the
 * dialog can be closed. The dialog reference is kept in a field shared with installApk, which
 * dismisses it before launching the installer.
 */
package com.example.imxchm.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Message
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.daimajia.numberprogressbar.NumberProgressBar
import com.example.imxchm.R
import com.example.imxchm.api.network.DownAPKService
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

class UpdateVersion {

    /**
     * Holds the most recently built dialog; each showUpdateDialog call replaces it, and installApk
     * dismisses it if it is set.
     */
    private var alertDailog: Dialog? = null
    private var mVersion_describe: TextView? = null
    private var mVersion_code: TextView? = null
    private var mVersion_update: TextView? = null
    private var mVersion_refuse: TextView? = null
    private var mVersion_btLayout: LinearLayout? = null
    private var img_close: ImageView? = null

    /**
     * This only shows the prompt and does not download anything itself; the context must be an
     * Activity, or the cast throws ClassCastException.
     */
    fun downLoad(context: Context, updateType: String, msg: String, downUrl: String,versionName: String) {
        showUpdateDialog((context as Activity),updateType,msg,downUrl,versionName)
    }


    /**
     * 弹框提示用户更新
     */
    private fun showUpdateDialog(context: Activity, updateType: String, msg: String, downUrl: String, versionName: String) {
        alertDailog = Dialog(context, R.style.MyDialog)
        alertDailog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(context, R.layout.update_dialog_layout, null)
        alertDailog!!.setContentView(view)
        view.findViewById<TextView>(R.id.tvDesc).text = msg
        // For example, versionName "2.1" gives the title "发现新版本V2.1".
        view.findViewById<TextView>(R.id.tvTitle).text = "发现新版本V$versionName"

        view.findViewById<TextView>(R.id.tvCancle).setOnClickListener {
            // Cancelling stores FirstUpdate=1 and the declined versionName in SharedPreferences
            // through SPStaticUtils before closing the dialog.
            SPStaticUtils.put("FirstUpdate",1)
            SPStaticUtils.put("VersionName",versionName)
           alertDailog!!.cancel()
            val localClassName = context.localClassName

            if (localClassName.contains("MainActivity",false)){

            }
        }
        // tvSure and tvSureQZ behave the same: each dismisses the dialog and starts DownAPKService
        // with apk_url set to downUrl and apk_name set to "home.apk"; tvSureQZ is shown only in
        // forced mode.
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            alertDailog!!.dismiss()
            val intent = Intent()
            intent.putExtra("apk_url", downUrl)
            intent.putExtra("apk_name", "home.apk")
            intent.setClass(context, DownAPKService::class.java)
            context.startService(intent)
        }
        view.findViewById<TextView>(R.id.tvSureQZ).setOnClickListener {
            alertDailog!!.dismiss()
            val intent = Intent()
            intent.putExtra("apk_url", downUrl)
            intent.putExtra("apk_name", "home.apk")
            intent.setClass(context, DownAPKService::class.java)
            context.startService(intent)
        }
        // updateType must parse as an integer, or a NumberFormatException is thrown before the
        // dialog is shown. Both 0 and 1 turn off back-key and outside-touch cancelling, so only
        // the buttons close it. For "1", relativeNo is hidden and tvSureQZ is shown. Any other
        // number keeps the layout's default visibility and the dialog's default cancelability.
        when (updateType.toInt()) {
            //有⼩新版本
            0 ->{
                view.findViewById<RelativeLayout>(R.id.relativeNo).visibility=View.VISIBLE
                view.findViewById<TextView>(R.id.tvSureQZ).visibility=View.GONE
                alertDailog!!.setCancelable(false)
                alertDailog!!.setCanceledOnTouchOutside(false)
            }

            //版本强制更新
            1 ->{
                view.findViewById<RelativeLayout>(R.id.relativeNo).visibility=View.GONE
                view.findViewById<TextView>(R.id.tvSureQZ).visibility=View.VISIBLE
                alertDailog!!.setCancelable(false)
                alertDailog!!.setCanceledOnTouchOutside(false)
            }
        }
        alertDailog!!.show()
    }

    /**
     * 用浏览器打开链接
     */
    fun openBrowser(context: Context, url: String?) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // The chooser is started only if some activity can handle the VIEW intent, which avoids
        // ActivityNotFoundException when no browser is installed.
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.resolveActivity(context.packageManager)
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }
    }


    /**
     * 下载完成，调⽤系统⽅法，安装apk
     */
    private fun installApk(context: Context, sPath: File) {
        if (alertDailog != null) {
            alertDailog!!.dismiss()
        }
        Log.e("下载 安装的路径 ", sPath.absolutePath + "----------")
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上

            // NEW_TASK lets this start from a non-Activity context, such as the download worker.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            //参数1 上下文, 参数2 Provider主机地址 和配置⽂件中保持⼀致, 参数3 共享的⽂件
            val contentUri =
                FileProvider.getUriForFile(context, "com.example.imxchm.FileProvider", sPath)
            Log.e("下载 安装的路径 contentUri", contentUri.toString() + "----------")
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.parse("file://" + sPath.absolutePath),
                "application/vnd.android.package-archive"
            )
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 下载新版本apk
     */
    private inner class DownloadApk : Runnable {
        var url: String
        var context: Context
        var fos: FileOutputStream? = null
        var iss: InputStream? = null

        constructor(context: Context, url: String) {
            this.url = url
            this.context = context

            Log.e(TAG, "下载地址  $url")
        }

        override fun run() {
            val client = OkHttpClient().newBuilder()
                .build()
            val request = Request.Builder()
                .get()
                .url(url)
                .build()

            try {
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    // contentLength is -1 when the server gives no length, which makes the
                    // computed percentage negative.
                    val length = response.body!!.contentLength()
                    val file =
                        File(Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis().toString() + "cloudwallet.apk")
                    fos = FileOutputStream(file)
                    iss = response.body!!.byteStream()
                    val bys = ByteArray(1024)
                    var len = 0

                    var progress = 0
                    // read returns -1 at end of stream, and len may be less than 1024, so only len
                    // bytes are written. For example, with length 2048, two full reads bring
                    // progress to 2048 and the percentage to 1.0.
                    while (iss!!.read(bys).also { len = it } != -1) {
                        try {
                            Thread.sleep(1)
                            fos!!.write(bys, 0, len)
                            fos!!.flush()
                            progress += len
                            Log.e(TAG, "progress  $progress")
                            // The fraction is wrapped in a Message with what=1 and obj set to the
                            // percentage.
                            val percentage = (progress.toDouble()) / length
                            var msg: Message?
                            msg = Message()
                            msg.obj = percentage
                            msg.what = 1
                        } catch (e: InterruptedException) {
                            Log.e(TAG, "catch   " + e)
                        }
                    }

                    //下载完成，安装apk
                    installApk(context, file)
                }
            } catch (e: IOException) {
                // An IOException from the call or the copy only gets logged, and installApk is not
                // called.
                Log.e(TAG, "catch2   " + e)
            } finally {

                // Both streams are closed here whether the download succeeded or failed. The
                // fields are then nulled so a reused instance starts with no open stream.
                if (iss != null) {
                    try {
                        iss!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    iss = null
                }
                if (fos != null) {
                    try {
                        fos!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    fos = null
                }
            }
        }
    }

    companion object {

        private val REQUEST_CODE = 10086
        /**
         * 更新版本进度
         */
         var mVersion_numberbar: NumberProgressBar? = null

        private val TAG = "下载 "
    }
}
