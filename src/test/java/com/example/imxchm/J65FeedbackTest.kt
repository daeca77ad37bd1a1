/*
 * Two Robolectric tests drive WTFKActivity, the feedback form opened from MySetActivity. One fills
 * in type, content, contact and a picture, submits, and reads the saved row back from the server's
 * advice table, then fetches the stored picture through its URL. The other checks the order of the
 * validation toasts and when submit becomes enabled. table reads a named list out of
 * BackendServer's private static db by reflection for these checks.
 */
package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.MySetActivity
import com.example.imxchm.view.WTFKActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.io.File
import java.net.URL

/** J65: settings → 问题反馈: type, content, contact and a picture reach the stand-in. */
@RunWith(RobolectricTestRunner::class)
class J65FeedbackTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j65_feedbackWithPicture() {
        logIn(user("13914000002", "小周"))
        val set = Robolectric.buildActivity(MySetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.relaWtFk).performClick()
        val screen = opened(set, WTFKActivity::class.java)
        // imgTwo picks feedback type 2, which the stored row is checked for.
        screen.findViewById<View>(R.id.imgTwo).performClick()
        screen.findViewById<EditText>(R.id.mFeedBack_content).setText("希望能按城市筛选")
        // The keyboard's action key hands the listener no key event.
        screen.findViewById<EditText>(R.id.mFeedBack_content).onEditorAction(EditorInfo.IME_ACTION_DONE)
        screen.findViewById<EditText>(R.id.etLxStyle).setText("13914000002")

        // The add tile → 相册 → the picker hands back a picture.
        rows(screen.findViewById<RecyclerView>(R.id.recyclerView))[0].findViewById<View>(R.id.iv_img).performClick()
        // mIos_bottomSecond is the album choice in the bottom dialog; clicking it starts the
        // picker activity whose intent is taken next.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mIos_bottomSecond).performClick()
        val picker = shadowOf(screen).nextStartedActivity
        // A real 64x64 JPEG is written so the upload has content; its path is handed back in
        // select_result.
        val file = File.createTempFile("wtfk", ".jpg")
        file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(file.path)))

        screen.findViewById<View>(R.id.tvSubFk).performClick()
        waitUntil { screen.isFinishing }
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast())
        // single() fails unless the submit stored exactly one row.
        val advice = table("advice").single()
        assertEquals("2|希望能按城市筛选|13914000002", "${advice["type"]}|${advice["content"]}|${advice["tel"]}")
        // The stored pic is a URL that serves the file back; more than 100 bytes shows that the
        // picture itself was uploaded.
        assertTrue(URL(advice["pic"]).openStream().use { it.readBytes() }.size > 100)
    }

    @Test
    fun j65_checks() {
        logIn(user("13914000003", "小吴"))
        val screen = Robolectric.buildActivity(WTFKActivity::class.java).setup().get()
        val submit = screen.findViewById<View>(R.id.tvSubFk)
        // Clicks submit and returns the latest toast, which names the first missing field.
        fun tap(): String {
            submit.performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        // The checks run in order: type, then content, then contact.
        assertEquals("请选择反馈类型", tap())
        screen.findViewById<View>(R.id.imgOne).performClick()
        assertEquals("请输入反馈内容", tap())
        screen.findViewById<EditText>(R.id.mFeedBack_content).setText("闪退")
        // The counter shows the content length out of 240, so 2 characters read 2/240.
        assertEquals("2/240", screen.findViewById<android.widget.TextView>(R.id.mFeedBack_content_num).text.toString())
        // performClick calls the click listener even on a disabled view, so the contact toast
        // still appears while submit is off.
        assertFalse(submit.isEnabled)
        assertEquals("请输入联系方式", tap())
        screen.findViewById<EditText>(R.id.etLxStyle).setText("a@b.cn")
        // With every field filled in, submit becomes enabled.
        assertTrue(submit.isEnabled)
    }
}

/** A list of the stand-in's tables (package-private there), read for checks only. */
@Suppress("UNCHECKED_CAST")
internal fun table(name: String): List<Map<String, String>> {
    // db is a static field, hence get(null); the named field on it is then read the same way and
    // cast to a list of string maps without a check.
    val db = BackendServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(null)
    return db.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(db) as List<Map<String, String>>
}
