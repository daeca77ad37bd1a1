/*
 * Drives three account flows through the real activities against the Backend rule with IM enabled.
 * J06 withdraws a pending deletion during login, J09 resets a forgotten password and J11 deletes
 * the account; j09_checks and j11_checks cover the input checks of those screens. Each flow test
 * seeds a user or a session in TestTables and walks from screen to screen with opened(), given the
 * previous activity and the next class. It ends by checking the result in SPStaticUtils or in
 * TestTables. Both login attempts in J06 share zxDialog(), because the deletion dialog appears
 * again on each attempt.
 */
package com.example.imxchm

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.widget.CustomZxDialog
import com.example.imxchm.view.ForgetPwdActivity
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.MySetActivity
import com.example.imxchm.view.ResetPwdActivity
import com.example.imxchm.view.ZHGLActivity
import com.example.imxchm.view.ZXAccountActivity
import com.example.imxchm.view.ZXResActivity
import com.example.imxchm.view.ZXYZActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.TestTables

/**
 * J06 (withdraw a pending deletion at login), J09 (reset a forgotten password), J11 (delete the account):
 * each through the screens the app opens, against the backend stand-in; then the checks of their screens.
 */
@RunWith(RobolectricTestRunner::class)
// J06 logs in and connects IM: the sandbox of J05LoginTest, whose IM name cache must not reach ImExchangeTest.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J06J09J11AccountTest {
    @get:Rule
    val backend = Backend(im = true)

    /**
     * Returns the deletion dialog now on screen; last() takes the newest CustomZxDialog that is
     * still showing, so one from the first attempt is skipped unless it is still showing.
     */
    private fun zxDialog(): CustomZxDialog {
        waitUntil { ShadowDialog.getShownDialogs().any { it is CustomZxDialog && it.isShowing } }
        return ShadowDialog.getShownDialogs().last { it is CustomZxDialog && it.isShowing } as CustomZxDialog
    }

    @Test
    fun j06_withdrawPendingDeletionAtLogin() {
        // Creates the user, opens a session for it and files a deletion request with a reason
        // through exit-apply, so the login below meets a pending deletion.
        post("v1/user/exit-apply", TestTables.session(TestTables.user("13907000003", "abc123")), "reason", "不用了")
        val login = Robolectric.buildActivity(LogNewActivity::class.java).setup().get()
        // The choice box is ticked only here; the second attempt below does not tick it again, so
        // the test relies on the tick surviving the cleared fields.
        login.click(R.id.imgLogChoice)
        login.type(R.id.etPhone, "13907000003")
        login.type(R.id.etPwdOrCode, "abc123")
        login.click(R.id.tvLogBtn)
        // 知道了: the deletion stays and both fields are cleared
        zxDialog().findViewById<View>(R.id.tvKnow).performClick()
        // Both fields must be empty after 知道了, which is why the phone and password are typed again
        // before the second attempt.
        assertEquals("", login.findViewById<EditText>(R.id.etPhone).text.toString())
        assertEquals("", login.findViewById<EditText>(R.id.etPwdOrCode).text.toString())
        login.type(R.id.etPhone, "13907000003")
        login.type(R.id.etPwdOrCode, "abc123")
        login.click(R.id.tvLogBtn)
        // 放弃注销: the deletion is withdrawn and the login goes on
        zxDialog().findViewById<View>(R.id.tvFq).performClick()
        // peekNextStartedActivity waits without consuming the intent; nextStartedActivity then
        // consumes it for the class check.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun j09_resetForgottenPassword() {
        TestTables.user("13907000001", "abc123")
        val login = Robolectric.buildActivity(LogNewActivity::class.java).setup().get()
        login.click(R.id.tvForgetPwd)
        val forget = opened(login, ForgetPwdActivity::class.java)
        forget.type(R.id.etPhone, "13907000001")
        forget.click(R.id.tvGetCode)
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送，可能会有延后请耐心等待" }
        // The code is read back from TestTables under the passwd purpose, so it must have been
        // requested with tvGetCode and the code-sent toast seen first.
        forget.type(R.id.etCode, TestTables.smsCode("passwd", "13907000001"))
        forget.click(R.id.tvSureBtn)
        val reset = opened(forget, ResetPwdActivity::class.java)
        // The reset screen shows the phone carried over from ForgetPwdActivity.
        assertEquals("13907000001", reset.findViewById<TextView>(R.id.tvResetPhone).text.toString())
        reset.type(R.id.etNewPwd, "xyz789")
        reset.type(R.id.etSureNewPwd, "xyz789")
        reset.click(R.id.tvSureBtn)
        // The reset screen finishes on success; only then are the toast and the stored password
        // checked.
        waitUntil { reset.isFinishing }
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast())
        assertTrue(TestTables.passwordIs("13907000001", "xyz789"))
    }

    @Test
    fun j09_checks() {
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        // The checks run with growing input: an empty phone, then a seven-digit phone that fails
        // the format check on both buttons, then an eleven-digit phone with no code.
        forget.says(R.id.tvGetCode, "手机号不能为空")
        forget.says(R.id.tvSureBtn, "请输入手机号")
        forget.type(R.id.etPhone, "1390700")
        forget.says(R.id.tvGetCode, "手机号格式不正确")
        forget.says(R.id.tvSureBtn, "手机号格式不正确")
        forget.type(R.id.etPhone, "13907000009")
        forget.says(R.id.tvSureBtn, "请输入验证码")
        val reset = Robolectric.buildActivity(ResetPwdActivity::class.java).setup().get()
        reset.says(R.id.tvSureBtn, "请输入新密码")
        reset.type(R.id.etNewPwd, "ab-1")
        // ab-1 never reaches the field: it is still empty after typing, so this text is refused at
        // input rather than at submit.
        assertEquals("", reset.findViewById<EditText>(R.id.etNewPwd).text.toString())
        reset.type(R.id.etNewPwd, "abc123")
        reset.says(R.id.tvSureBtn, "请输入确认新密码")
        reset.type(R.id.etSureNewPwd, "abc124")
        reset.says(R.id.tvSureBtn, "两次输入不一致")
    }

    @Test
    fun j11_deleteAccount() {
        // Seeds a user with a live session and stores the token and mobile in SPStaticUtils, so
        // MySetActivity starts logged in.
        val token = TestTables.session(TestTables.user("13907000002", "abc123"))
        SPStaticUtils.put("TOKEN", token)
        SPStaticUtils.put("MOBILE", "13907000002")
        val set = Robolectric.buildActivity(MySetActivity::class.java).setup().get()
        set.click(R.id.relaZhGl)
        val account = opened(set, ZHGLActivity::class.java)
        account.click(R.id.relaDelZh)
        val verify = opened(account, ZXYZActivity::class.java)
        // The verify screen shows the stored MOBILE.
        assertEquals("13907000002", verify.findViewById<TextView>(R.id.tvPhone).text.toString())
        verify.type(R.id.etPwdOrCode, "abc123")
        verify.click(R.id.tvNextGo)
        val form = opened(verify, ZXAccountActivity::class.java)
        // The notice box must be ticked before tv_exit_login; that shows the relaZXSure panel, and
        // tvSureZx then shows the relaZXReasion panel.
        form.click(R.id.imgZXChoice)
        form.click(R.id.tv_exit_login)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.relaZXSure).visibility)
        form.click(R.id.tvSureZx)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.relaZXReasion).visibility)
        form.type(R.id.etZxReason, "不再使用")
        // The counter shows the characters typed against a limit of 20: 不再使用 has four characters,
        // so it reads 4/20.
        assertEquals("4/20", form.findViewById<TextView>(R.id.tvReasNum).text.toString())
        form.click(R.id.tvSure)
        val done = opened(form, ZXResActivity::class.java)
        done.click(R.id.tv_goMain)
        // Finishing starts the login screen, empties TOKEN locally and removes the session from
        // TestTables.
        assertEquals(LogNewActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
        assertEquals("", SPStaticUtils.getString("TOKEN"))
        assertFalse(TestTables.hasSession(token))
    }

    @Test
    fun j11_checks() {
        // The verify screen without a password, and the form without the notice ticked, each give
        // their own toast.
        Robolectric.buildActivity(ZXYZActivity::class.java).setup().get().says(R.id.tvNextGo, "请输入登录密码")
        val form = Robolectric.buildActivity(ZXAccountActivity::class.java).setup().get()
        form.says(R.id.tv_exit_login, "请先阅读并勾选注销须知")
        form.click(R.id.imgZXChoice)
        form.click(R.id.tv_exit_login)
        form.click(R.id.tvSureZx)
        form.says(R.id.tvSure, "请填写注销原因")
        // Input holding a character the screen does not allow is refused whole: the toast appears
        // and the field stays empty.
        form.type(R.id.etZxReason, "再见\uD83D\uDE00")
        assertEquals("不能输入特殊字符", ShadowToast.getTextOfLatestToast())
        assertEquals("", form.findViewById<EditText>(R.id.etZxReason).text.toString())
    }
}
