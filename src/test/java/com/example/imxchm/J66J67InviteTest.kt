/*
 * Drives the invitation screens under Robolectric with the Backend rule and compares what they
 * show with the code that the my-index call answers. The first test opens the code dialog from the
 * Mine tab and copies the code. The second test also opens the poster screen and reads the QR
 * picture with ZXing. It then signs up two accounts, one with the newest code and one with an
 * earlier code, and expects both in the record page before it saves the poster.
 */
package com.example.imxchm

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.imxchm.view.WxYqActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J66: Mine → 邀请码 shows a fresh invitation code and copies it. J67: Mine → 邀请好友 shows the posters, whose code registers, and saves one; 邀请记录 lists whom my codes brought. */
@RunWith(RobolectricTestRunner::class)
class J66J67InviteTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j66_showAndCopyInvitationCode() {
        val login = user("13914000004", "小郑")
        val main = mineTab(login)
        main.findViewById<View>(R.id.tvApplyCode).performClick()
        // The dialog may appear after the click's work completes, so the test polls for it.
        // getLatestDialog can be null until then.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The code is read after the dialog opened, so the dialog must show the current code, not
        // one from before the click.
        val code = post("v1/user-info/my-index", login.getString("auth_token")).getString("code")
        assertEquals(code, dialog.findViewById<TextView>(R.id.tvApplyCodeNum).text.toString())
        dialog.findViewById<View>(R.id.tvCopy).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying also closes the dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun j67_posterWithQrCodeIsSavedAndRecordListsInvitees() {
        val login = user("13914000005", "小王")
        val main = mineTab(login)
        // This code is kept so the test can later show that a code from before the new one still
        // counts at sign-up.
        val earlier = post("v1/user-info/my-index", login.getString("auth_token")).getString("code")
        // 邀请码 gives a new code, which the poster then shows; the earlier one still registers.
        main.findViewById<View>(R.id.tvApplyCode).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val code = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvApplyCodeNum).text.toString()
        // Once the dialog is up, my-index answers with the new code, so the server and the dialog
        // agree.
        assertEquals(code, post("v1/user-info/my-index", login.getString("auth_token")).getString("code"))
        main.findViewById<View>(R.id.tvYqFriend).performClick()
        val screen = recreated(main, WxYqActivity::class.java)
        // This check runs before any invitee exists, so the empty-list text must show. The record
        // is read again after the two sign-ups below.
        assertTrue(record(screen).contains("暂无邀请记录"))
        // Pager pages create their views later than the activity, so the test waits for the first
        // page's view.
        waitUntil { screen.pageFragments[0].view != null }
        val page = screen.pageFragments[0].requireView()
        assertEquals("小王|功德码：$code", "${page.findViewById<TextView>(R.id.tvNickName).text}|${page.findViewById<TextView>(R.id.tvYqCode).text}")
        val qr = (page.findViewById<ImageView>(R.id.imgYqCode).drawable as BitmapDrawable).bitmap
        // The QR text is the H5 download link that carries the code, e.g. code ABC123 gives
        // <H5_URL>/infos/download?code=ABC123.
        assertEquals("${BuildConfig.H5_URL}/infos/download?code=$code", decode(qr))
        // Each invitee gets a nickname after signing up with a code, so the record page has a name
        // to list.
        post("app/user-info-set-up/set-nickname", signUp("13914000006", "invitation_code", code).getString("auth_token"), "nickname", "小钱")
        post("app/user-info-set-up/set-nickname", signUp("13914000007", "invitation_code", earlier).getString("auth_token"), "nickname", "小孙")
        val record = record(screen)
        assertTrue(record, record.contains("小钱") && record.contains("小孙"))

        screen.findViewById<View>(R.id.tvSubPic).performClick()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // A saved poster shows up as an insert into MediaStore's external images table through the
        // content resolver.
        assertTrue(shadowOf(screen.contentResolver).insertStatements.any { it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) })
    }

    /** Taps 邀请记录 and gives the page its web view loaded. */
    private fun record(screen: WxYqActivity): String {
        screen.click(R.id.tvSave)
        return webPage(screen)
    }

    /**
     * Copies the ARGB pixels row by row (stride = width). HybridBinarizer turns their luminance
     * into black and white, and QRCodeReader reads the result. A picture with no readable code
     * makes decode throw NotFoundException.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }
}
