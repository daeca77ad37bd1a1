package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.utils.im.ResultCallback
import com.example.imxchm.api.widget.X5WebView
import com.example.imxchm.view.X5WebViewActivity
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder

/**
 * The backend stand-in on the port the build's BASE_URL names, fresh for each test; with [im], the IM part of the
 * SDK set-up that the consent at first start runs (App.initSdk), logged out after the test.
 */
class Backend(private val im: Boolean = false) : ExternalResource() {
    override fun before() {
        // SPStaticUtils keeps one store for the whole JVM: each test starts as a new install
        SPStaticUtils.clear()
        BackendServer.start(URI(BuildConfig.BASE_URL).port)
        if (im) IMManager.getInstance().init(RuntimeEnvironment.getApplication())
    }

    override fun after() {
        if (im) IMManager.getInstance().logout()
        BackendServer.stop()
    }
}

/** Runs the main looper until [done] holds (requests answer on OkHttp's threads). */
fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** A form POST to the backend stand-in as the app sends it; checks status 200 and gives "data". */
fun post(path: String, auth: String, vararg kv: String): JSONObject {
    val c = URL(BuildConfig.BASE_URL + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Authorization", "Bearer $auth")
    c.outputStream.use { o -> o.write(kv.toList().chunked(2).joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()) }
    val answer = JSONObject(c.inputStream.readBytes().toString(Charsets.UTF_8))
    check(answer.getInt("status") == 200) { "$path: $answer" }
    return answer.optJSONObject("data") ?: JSONObject()
}

/** Registers with the SMS code that the server prints (password abc123) and the fields [more]; gives the register answer. */
fun signUp(mobile: String, vararg more: String): JSONObject {
    val out = System.out
    val printed = ByteArrayOutputStream()
    System.setOut(PrintStream(printed, true))
    try {
        post("v1/sms/sms-register", "", "mobile", mobile)
    } finally {
        System.setOut(out)
    }
    val code = Regex("SMS $mobile (\\d+)").find(printed.toString())!!.groupValues[1]
    return post("v1/login/register", "", "mobile", mobile, "code", code, "password", "abc123", *more)
}

/** Registers and completes the profile (sex "1" or "2"); gives the register answer. */
fun user(mobile: String, nickname: String, sex: String = "1"): JSONObject {
    val login = signUp(mobile)
    post("v1/user-info/set-user-info", login.getString("auth_token"), "nickname", nickname, "head_icon", "h.png",
        "sex", sex, "birthday", "1995-5-1", "address", "上海")
    return login
}

/** Leaves the app logged in as [login] (a register answer), as the login screen does. */
fun logIn(login: JSONObject) {
    SPStaticUtils.put("TOKEN", login.getString("auth_token"))
    SPStaticUtils.put("USERID", login.getJSONObject("info").getString("user_id"))
    SPStaticUtils.put("COMPINFO", 1)
    SPStaticUtils.put("TOKENTIMES", login.getString("token_end_ts").toLong())
}

/** Taps [open] → [album] and hands back a cropped picture as PictureSelector's result; waits for [uploaded]. */
fun pickPicture(screen: Activity, open: Int, album: Int, uploaded: () -> Boolean) {
    // PictureSelector ignores a second open within its double-tap window, so tap again until the picker starts.
    var picker: Intent? = null
    waitUntil {
        screen.findViewById<View>(open).performClick()
        screen.findViewById<View>(album).performClick()
        picker = shadowOf(screen).nextStartedActivity
        picker != null
    }
    val file = File.createTempFile("head", ".jpg")
    file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    val media = LocalMedia().apply { path = file.path; cutPath = file.path }
    shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    waitUntil(done = uploaded)
}

/** Connects IM as the app's login does, with the Rong token the backend issues for [auth]; gives the token. */
fun connectIm(auth: String, reconnect: Boolean = false): String {
    val token = post("v1/friend/get-ryun-token", auth).getString("token")
    var connected = false
    IMManager.getInstance().connectIM(token, true, reconnect, object : ResultCallback<String>() {
        override fun onSuccess(t: String) {
            connected = true
        }

        override fun onFail(errorCode: Int) = throw AssertionError("connect: $errorCode")
    })
    waitUntil { connected }
    return token
}

/** The activity that [from] started last, checked to be a [type], created and shown. */
fun <T : Activity> opened(from: Activity, type: Class<T>): T = started(from, type).get()

/** [opened], then recreated as after a rotation, so that the system restores its pages. */
fun <T : Activity> recreated(from: Activity, type: Class<T>): T = started(from, type).recreate().get()

private fun <T : Activity> started(from: Activity, type: Class<T>): ActivityController<T> {
    waitUntil { shadowOf(from).peekNextStartedActivity() != null }
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup()
}

/** The web screen that [from] opened last: the text of the page its web view loaded, as the backend stand-in serves it. */
fun webPage(from: Activity): String {
    val web = opened(from, X5WebViewActivity::class.java)
    return URL(shadowOf(web.findViewById<X5WebView>(R.id.webView)).lastLoadedUrl).readText()
}

/** The list's rows after a layout on a phone-wide screen, tall enough for every row. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, 5000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Taps [id] and checks the toast it shows at once. */
fun Activity.says(id: Int, message: String) {
    click(id)
    ShadowLooper.idleMainLooper()
    assertEquals(message, ShadowToast.getTextOfLatestToast())
}

/** The latest toast's text, also of a toast with its own view (ToastUtils). */
fun latestToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    ?: ShadowToast.getTextOfLatestToast()

/** Waits for the toast [text]. */
fun toast(text: String) {
    runCatching { waitUntil { latestToast() == text } }
    assertEquals(text, latestToast())
}
