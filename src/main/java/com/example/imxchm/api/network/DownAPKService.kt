/*
 * Downloads an install package in the background and then opens the system installer on it. The
 * start intent supplies the URL and the file name. The file is saved in the external files folder,
 * or in internal files when that folder is unavailable. The copy runs on a new thread, and its
 * finally block clears ISUPDATING whether the download succeeds or fails.
 */
package com.example.imxchm.api.network

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPStaticUtils
import java.io.File
import java.net.URL

/**
 * 后台下载新版本安装包（apk_url 存为 apk_name），完成后打开安装界面
 */
class DownAPKService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("apk_url")
        val file = File(getExternalFilesDir(null) ?: filesDir, intent?.getStringExtra("apk_name") ?: "home.apk")
        Thread {
            try {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(
                        FileProvider.getUriForFile(this@DownAPKService, "com.example.imxchm.FileProvider", file),
                        "application/vnd.android.package-archive"
                    )
                })
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                SPStaticUtils.put("ISUPDATING", false)
                // stopSelf(startId) ends the service only if no newer start has arrived since this
                // one.
                stopSelf(startId)
            }
        }.start()
        return START_NOT_STICKY
    }
}
