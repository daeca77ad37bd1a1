package com.example.imxchm

import android.app.Dialog
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.widget.X5WebView
import com.example.imxchm.view.GuidePageActivity
import com.example.imxchm.view.SplashActivity
import com.example.imxchm.view.X5WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A new install: the consent dialog on the splash; its 《用户协议》 page comes from the h5.url setting. */
@RunWith(RobolectricTestRunner::class)
class J01ConsentTest {
    @get:Rule
    val backend = Backend()

    private fun consent(): Pair<SplashActivity, Dialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Lets work the splash schedules within one second run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return splash to ShadowDialog.getLatestDialog()
    }

    @Test
    fun j01_agreeGoesToTheGuide() {
        val (splash, dialog) = consent()
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(SPStaticUtils.getBoolean("AGREEXY"))
        // nextStartedActivity also consumes the intent, so each test reads it at most once.
        assertEquals(GuidePageActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun j01_refusedConsentClosesTheApp() {
        val (splash, dialog) = consent()
        dialog.findViewById<View>(R.id.tv_cancle).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        // getBoolean gives false for a missing key, so refusing must leave the flag missing or
        // false.
        assertFalse(SPStaticUtils.getBoolean("AGREEXY"))
    }

    @Test
    fun j01_agreementPageLoadsFromThisMachine() {
        val (splash, dialog) = consent()
        dialog.findViewById<View>(R.id.tvUserXy).performClick()
        val web = opened(splash, X5WebViewActivity::class.java)
        val url = shadowOf(web.findViewById<X5WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(BuildConfig.H5_URL + "/agreement/service", url)
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        assertTrue(page.inputStream.readBytes().toString(Charsets.UTF_8).contains("agreement/service"))
    }
}
