/*
 * Checks the guide pages once consent is already stored. The splash is advanced a second, and the
 * intent it started builds GuidePageActivity. The test then pages the XBanner's inner ViewPager
 * directly. The entry button stays hidden before the last page and shows with its label there. Its
 * click starts MainActivity and finishes the guide.
 */
package com.example.imxchm

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.view.GuidePageActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.SplashActivity
import com.stx.xhb.androidx.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J02: the first start after consent shows the guide; paging to the last page brings up the entry button with its word. */
@RunWith(RobolectricTestRunner::class)
class J02GuideTest {
    @Test
    fun j02_guidePagesLeadToMain() {
        // Stored consent skips the dialog, so the splash moves on to the guide by itself.
        SPStaticUtils.put("AGREEXY", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val guide = Robolectric.buildActivity(GuidePageActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The banner's first child is taken as its ViewPager, so the cast fails if the banner's
        // layout differs.
        val pager = guide.findViewById<XBanner>(R.id.banner).getChildAt(0) as ViewPager
        val entry = guide.findViewById<View>(R.id.btn_entry)
        // A width of 0 would mean the banner was never laid out, and paging it would prove
        // nothing.
        assertTrue(pager.width > 0)
        pager.setCurrentItem(1, false)
        assertEquals(View.GONE, entry.visibility)
        pager.setCurrentItem(2, false)
        assertEquals(View.VISIBLE, entry.visibility)
        assertEquals("立即体验", (entry as TextView).text.toString())
        // On the last page, imgYd is hidden while the entry button shows.
        assertEquals(View.GONE, guide.findViewById<View>(R.id.imgYd).visibility)
        entry.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
