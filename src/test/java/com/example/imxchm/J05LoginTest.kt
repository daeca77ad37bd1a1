package com.example.imxchm

import android.app.Activity
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.TestTables

/** J05: log in on LogNewActivity by password and by SMS code; the app opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own (Robolectric keys sandboxes by graphics mode): the IM stand-in's static name cache
// (RongUserInfoManager), filled at connect, would otherwise carry this test's users into ImExchangeTest.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class J05LoginTest {
    @get:Rule
    val backend = Backend(im = true)

    private fun opensMain(a: Activity) {
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun j05_loginByPassword() {
        TestTables.user("13800000001", "abc123")
        val a = Robolectric.buildActivity(LogNewActivity::class.java).setup().get()
        a.type(R.id.etPhone, "13800000001")
        a.type(R.id.etPwdOrCode, "abc123")
        a.click(R.id.imgLogChoice)
        a.click(R.id.tvLogBtn)
        opensMain(a)
    }

    @Test
    fun j05_loginBySmsCode() {
        TestTables.user("13800000002", "abc123")
        val a = Robolectric.buildActivity(LogNewActivity::class.java).setup().get()
        a.click(R.id.tvCodeBtn)
        a.type(R.id.etPhone, "13800000002")
        a.click(R.id.tvGetCode)
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送，可能会有延后请耐心等待" }
        a.type(R.id.etPwdOrCode, TestTables.smsCode("login", "13800000002"))
        a.click(R.id.imgLogChoice)
        a.click(R.id.tvLogBtn)
        opensMain(a)
    }
}
