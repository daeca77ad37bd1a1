/*
 * Walks a new user from the login screen through registration to the profile form. The phone is
 * set, an SMS code is requested and read back from TestTables under the register purpose, the
 * agreement box imgChoice is ticked and tvReg submits. The success screen's tvGoMain must then
 * start PerInfoActivity.
 */
package com.example.imxchm

import android.view.View
import android.widget.EditText
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.PerInfoActivity
import com.example.imxchm.view.RegNewActivity
import com.example.imxchm.view.RegSucActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.TestTables

/** J08: login screen → register with the stand-in's SMS code → success screen → profile (PerInfoActivity). */
@RunWith(RobolectricTestRunner::class)
class J08RegisterTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j08_register() {
        val login = Robolectric.buildActivity(LogNewActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvGoReg).performClick()
        val reg = opened(login, RegNewActivity::class.java)
        reg.findViewById<EditText>(R.id.etPhone).setText("13900000001")
        reg.findViewById<View>(R.id.tvGetYzm).performClick()
        // The test waits for the code-sent toast before reading the code back, so the request has
        // been answered first.
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送，可能会有延后请耐心等待" }
        reg.findViewById<EditText>(R.id.etYzm).setText(TestTables.smsCode("register", "13900000001"))
        reg.findViewById<EditText>(R.id.etPwd).setText("abc123")
        reg.findViewById<View>(R.id.imgChoice).performClick()
        reg.findViewById<View>(R.id.tvReg).performClick()
        // A successful registration starts RegSucActivity, which opened() builds from the
        // registration screen.
        val suc = opened(reg, RegSucActivity::class.java)
        suc.findViewById<View>(R.id.tvGoMain).performClick()
        assertEquals(PerInfoActivity::class.java.name, shadowOf(suc).nextStartedActivity.component!!.className)
    }
}
