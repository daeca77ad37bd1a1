/*
 * Taps the login and register buttons while the form is still incomplete and checks the toast each
 * tap shows. Each step fills in one more field, so the next check in the screen's order is the one
 * that fails. says() clicks, drains the main looper and compares the latest toast.
 */
package com.example.imxchm

import android.view.View
import android.widget.EditText
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.RegNewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The input checks of J05 (login) and J08 (register): each mistake shows the app's own message, nothing is sent. */
@RunWith(RobolectricTestRunner::class)
class AccountChecksTest {

    @Test
    fun j05_loginChecks() {
        val a = Robolectric.buildActivity(LogNewActivity::class.java).setup().get()
        a.says(R.id.tvLogBtn, "请先阅读并勾选隐私政策及服务协议")
        // Ticks the privacy checkbox, so the phone check becomes the first to fail.
        a.findViewById<View>(R.id.imgLogChoice).performClick()
        a.says(R.id.tvLogBtn, "手机号不能为空")
        a.type(R.id.etPhone, "13800000001")
        a.says(R.id.tvLogBtn, "密码不能为空")
        // After this tap, the empty second field is reported as a missing code instead of a
        // missing password.
        a.findViewById<View>(R.id.tvCodeBtn).performClick()
        a.says(R.id.tvLogBtn, "验证码不能为空")
        a.type(R.id.etPwdOrCode, "12a")
        // The field keeps none of "12a", so it stays empty.
        assertEquals("", a.findViewById<EditText>(R.id.etPwdOrCode).text.toString())
        a.type(R.id.etPhone, "")
        a.says(R.id.tvGetCode, "手机号不能为空")
        // The second tap straight after the first gets the repeat-click message instead of the
        // phone check.
        a.says(R.id.tvGetCode, "请不要重复点击")
    }

    @Test
    fun j08_registerChecks() {
        val a = Robolectric.buildActivity(RegNewActivity::class.java).setup().get()
        a.says(R.id.tvReg, "手机号不能为空")
        a.type(R.id.etPhone, "13900000001")
        a.says(R.id.tvReg, "密码不能为空")
        a.type(R.id.etPwd, "ab-1")
        // "ab-1" is refused as a whole, which leaves the password field empty.
        assertEquals("", a.findViewById<EditText>(R.id.etPwd).text.toString())
        a.type(R.id.etPwd, "abc123")
        a.says(R.id.tvReg, "验证码不能为空")
        a.type(R.id.etYzm, "123456")
        a.says(R.id.tvReg, "请先阅读并勾选隐私政策及服务协议")
        a.type(R.id.etPhone, "")
        a.says(R.id.tvGetYzm, "手机号不能为空")
        a.says(R.id.tvGetYzm, "请不要重复点击")
    }
}
