/*
 * Checks the change-password screen reached from account settings. Submit stays disabled until all
 * three fields hold text, a mismatched confirmation gives a toast, and a matching one changes the
 * password in TestTables. The token and mobile are put into SPStaticUtils first, so the settings
 * screen starts logged in.
 */
package com.example.imxchm

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.view.EditPwdActivity
import com.example.imxchm.view.ZHGLActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.TestTables

/** J10: account settings → 修改登录密码; the checks first (submit off until all three are filled, mismatch), then the change. */
@RunWith(RobolectricTestRunner::class)
class J10ChangePasswordTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j10_changePassword() {
        SPStaticUtils.put("TOKEN", TestTables.session(TestTables.user("13800000004", "abc123")))
        SPStaticUtils.put("MOBILE", "13800000004")
        val zhgl = Robolectric.buildActivity(ZHGLActivity::class.java).setup().get()
        zhgl.findViewById<View>(R.id.relaEditPwd).performClick()
        val intent = shadowOf(zhgl).nextStartedActivity
        assertEquals(EditPwdActivity::class.java.name, intent.component!!.className)
        // The intent that ZHGLActivity started is passed on, so EditPwdActivity gets the same
        // extras the app gives it.
        val a = Robolectric.buildActivity(EditPwdActivity::class.java, intent).setup().get()
        val sub = a.findViewById<View>(R.id.tvSub)
        a.findViewById<EditText>(R.id.etOldPwd).setText("abc123")
        a.findViewById<EditText>(R.id.etNewPwd).setText("xyz789")
        // Only two of the three fields are filled here, so tvSub must still be disabled.
        assertFalse(sub.isEnabled)
        a.findViewById<EditText>(R.id.etSurePwd).setText("xyz780")
        sub.performClick()
        // The main looper is idled before the toast is read, so work posted by the click has run.
        ShadowLooper.idleMainLooper()
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.etSurePwd).setText("xyz789")
        assertTrue(sub.isEnabled)
        sub.performClick()
        // Success finishes the screen; the toast and the stored password are checked only after
        // that.
        waitUntil { a.isFinishing }
        assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast())
        assertTrue(TestTables.passwordIs("13800000004", "xyz789"))
    }
}
