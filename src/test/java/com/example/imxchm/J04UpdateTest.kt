package com.example.imxchm

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.network.DownAPKService
import com.example.imxchm.view.AboutMeActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MySetActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.io.File
import java.net.URI
import java.net.URL

/**
 * J04: with the default update.version the build (1.0.0) is offered the stand-in's newer version on the home tab and in
 * settings → 关于我们, and downloads it; with update.version at the build's own version 关于我们 says it is the latest.
 */
@RunWith(RobolectricTestRunner::class)
class J04UpdateTest {
    @get:Rule
    val backend = Backend()

    private fun updateDialog(): Dialog {
        // Only a showing dialog that holds tvSureQZ counts as the update dialog. last picks the
        // newest when several were shown.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.tvSureQZ) != null } }
        return ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.tvSureQZ) != null }
    }

    /** Restarts the stand-in publishing [version]: it reads update.version at its start. */
    private fun publish(version: String) {
        val setting = System.getProperty("update.version")
        System.setProperty("update.version", version)
        BackendServer.start(URI(BuildConfig.BASE_URL).port)
        // The property is restored right after the start, because the server has read it by then.
        System.setProperty("update.version", setting)
    }

    @Test
    fun j04_updateOfferedAndApkDownloaded() {
        val app = RuntimeEnvironment.getApplication()
        val published = System.getProperty("update.version")
        // Granting through the application's shadow lets the permission checks pass without a
        // system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        logIn(user("13907000005", "小七"))
        // The home tab asks once location is allowed; 以后再说 puts the offer aside.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val offer = updateDialog()
        assertEquals("发现新版本V$published", offer.findViewById<TextView>(R.id.tvTitle).text.toString())
        offer.findViewById<View>(R.id.tvCancle).performClick()
        // Dismissing the offer still records the offered version under VersionName.
        assertEquals(published, SPStaticUtils.getString("VersionName"))

        val set = Robolectric.buildActivity(MySetActivity::class.java).setup().get()
        waitUntil { set.findViewById<TextView>(R.id.tvAppVersion).text.toString() == "可更新至V$published" }
        set.findViewById<View>(R.id.relaAboutMe).performClick()
        val about = Robolectric.buildActivity(AboutMeActivity::class.java, shadowOf(set).nextStartedActivity).setup().get()
        // The about screen shows the build's own version name, not the offered one.
        assertEquals("版本号1.0.0", about.findViewById<TextView>(R.id.tvVersionCode).text.toString())
        waitUntil { about.findViewById<View>(R.id.tvDot).visibility == View.VISIBLE }
        about.findViewById<View>(R.id.relaJcUpdate).performClick()
        updateDialog().findViewById<View>(R.id.tvSure).performClick()
        // Confirming only starts DownAPKService. The service is run by hand further down.
        val download = shadowOf(app).nextStartedService
        assertEquals(DownAPKService::class.java.name, download.component!!.className)
        // A second check while the download is pending gets the in-progress toast instead of a new
        // dialog.
        about.findViewById<View>(R.id.relaJcUpdate).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("正在更新中...", ShadowToast.getTextOfLatestToast())

        // Runs the service with the started intent, flags 0 and start id 1, as the system would
        // for this start.
        Robolectric.buildService(DownAPKService::class.java, download).create().startCommand(0, 1)
        // The default here is true, so a missing flag keeps the wait going until the service
        // stores false.
        waitUntil { !SPStaticUtils.getBoolean("ISUPDATING", true) }
        // Skips other started activities until the ACTION_VIEW install intent. first() throws if
        // the sequence runs out without one.
        val install = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is looked for in external files, or in internal files when getExternalFilesDir
        // gives null.
        val apk = File(app.getExternalFilesDir(null) ?: app.filesDir, "home.apk")
        assertArrayEquals(URL(BuildConfig.BASE_URL + "download/app.apk").readBytes(), apk.readBytes())
    }

    @Test
    fun j04_versionsComparedPartByPart() {
        // 1.1 is newer than the build's 1.0.0, though its digits run together make a smaller number.
        publish("1.1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        logIn(user("13907000006", "小八"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("发现新版本V1.1", updateDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
        val set = Robolectric.buildActivity(MySetActivity::class.java).setup().get()
        waitUntil { set.findViewById<TextView>(R.id.tvAppVersion).text.toString() == "可更新至V1.1" }
        // Built without an intent, because opening the screen from settings is already covered
        // above.
        val about = Robolectric.buildActivity(AboutMeActivity::class.java).setup().get()
        waitUntil { about.findViewById<View>(R.id.tvDot).visibility == View.VISIBLE }
    }

    @Test
    fun j04_noUpdateWhenTheSettingIsTheBuildsVersion() {
        publish(AppUtils.getAppVersionName())
        val about = Robolectric.buildActivity(AboutMeActivity::class.java).setup().get()
        waitUntil { about.findViewById<TextView>(R.id.tvUpdate).text.toString() == "当前是最新版本" }
        assertEquals(View.GONE, about.findViewById<View>(R.id.tvDot).visibility)
    }
}
