package com.example.imxchm

import android.app.Dialog
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.view.GuidePageActivity
import com.example.imxchm.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A new install: the consent dialog on the splash. */
@RunWith(RobolectricTestRunner::class)
class J01ConsentTest {
    private fun consent(): Pair<SplashActivity, Dialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return splash to ShadowDialog.getLatestDialog()
    }

    @Test
    fun j01_agreeGoesToTheGuide() {
        val (splash, dialog) = consent()
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(SPStaticUtils.getBoolean("AGREEXY"))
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
        assertFalse(SPStaticUtils.getBoolean("AGREEXY"))
    }
}
