/*
 * Opens the in-app agreement page from settings and calls the page's JavaScript bridge object
 * directly, as a page script would. One test checks the loaded URL, that addfriend starts the
 * add-friend screen with the user id, and that back finishes the page. The other test calls share
 * and taps each app in the share popup. It expects the not-installed warnings until the two
 * packages are installed in the shadow package manager.
 */
package com.example.imxchm

import android.content.pm.PackageInfo
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.widget.X5WebView
import com.example.imxchm.view.AboutMeActivity
import com.example.imxchm.view.FriendAddNewActivity
import com.example.imxchm.view.MySetActivity
import com.example.imxchm.view.X5WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J70: settings → 关于我们 → 服务协议 opens the page in the app; its bridge calls reach the app. J68: a page's share. */
@RunWith(RobolectricTestRunner::class)
class J68J70WebTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j70_pageOpensAndItsBridgeReachesTheApp() {
        val other = user("13914000006", "小李").getJSONObject("info").getString("user_id")
        val web = page()
        assertEquals(BuildConfig.BASE_URL + "h5/agreement", shadowOf(web.findViewById<X5WebView>(R.id.webView)).lastLoadedUrl)
        // The page calls AndroidWebView.addfriend on the bridge's own thread.
        Thread { bridge(web).addfriend("{\"uid\":\"$other\",\"nickname\":\"小李\"}") }.apply { start(); join() }
        // join only makes sure the bridge call has returned. The activity start may still arrive
        // later, so it is polled for.
        waitUntil { shadowOf(web).peekNextStartedActivity() != null }
        val add = shadowOf(web).nextStartedActivity
        // Class name and UID extra are compared as one string, so a failure shows both.
        assertEquals(FriendAddNewActivity::class.java.name + "|" + other, add.component!!.className + "|" + add.getStringExtra("UID"))
        bridge(web).back()
        assertEquals(true, web.isFinishing)
    }

    @Test
    fun j68_shareReachesTheShareService() {
        val web = page()
        // Each call shares the agreement page again, waits for the popup, taps the given app and
        // returns the toast text. It then resets the toast shadow so the next call waits for a
        // fresh toast instead of seeing this one.
        fun share(app: Int): String? {
            bridge(web).share("{\"url\":\"${BuildConfig.BASE_URL}h5/agreement\",\"title\":\"服务协议\",\"desc\":\"协议\",\"img_url\":\"\"}")
            waitUntil { web.sharePopWindow?.isShowing == true }
            web.sharePopWindow!!.contentView.findViewById<View>(app).performClick()
            waitUntil { ShadowToast.getLatestToast() != null }
            return toastText().also { ShadowToast.reset() }
        }
        // With neither app installed, the WeChat and QQ targets answer with the install hint
        // instead of sharing.
        assertEquals("当前手机没有安装微信应用，请安装后再使用此功能。", share(R.id.tv_wx))
        assertEquals("当前手机没有安装QQ应用，请安装后再使用此功能。", share(R.id.tv_qzone))
        // Installing both packages, known only by name, lets the share go on to the share service,
        // which reports success.
        for (pkg in listOf("com.tencent.mm", "com.tencent.mobileqq")) shadowOf(web.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        assertEquals("分享成功", share(R.id.tv_wxfriend))
        assertEquals("分享成功", share(R.id.tv_qq))
    }

    /** Logged in, the location answer's H5URL stored, settings → 关于我们 → 服务协议. */
    private fun page(): X5WebViewActivity {
        logIn(user("13914000007", "小钱"))
        // With H5URL set to BASE_URL + "h5", the agreement page loads BASE_URL + "h5/agreement",
        // as the first test checks.
        SPStaticUtils.put("H5URL", BuildConfig.BASE_URL + "h5")
        val set = Robolectric.buildActivity(MySetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.relaAboutMe).performClick()
        val about = opened(set, AboutMeActivity::class.java)
        about.findViewById<View>(R.id.relaSerXy).performClick()
        return opened(about, X5WebViewActivity::class.java)
    }

    /**
     * The bridge is the object the activity registered under the name AndroidWebView. The cast
     * fails if an object of another type was registered.
     */
    private fun bridge(web: X5WebViewActivity) =
        shadowOf(web.findViewById<X5WebView>(R.id.webView)).getJavascriptInterface("AndroidWebView") as X5WebViewActivity.JavaScriptMe
}
