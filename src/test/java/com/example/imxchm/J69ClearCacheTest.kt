/*
 * Writes a 2048-byte file into the app cache, opens settings from the Mine tab, and checks the
 * cache size label before and after 清除缓存, along with the file's removal.
 */
package com.example.imxchm

import android.view.View
import android.widget.TextView
import com.example.imxchm.view.MySetActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** J69: Mine → settings shows the cache size; 清除缓存 empties the cache. */
@RunWith(RobolectricTestRunner::class)
class J69ClearCacheTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j69_clearCache() {
        val cache = File(RuntimeEnvironment.getApplication().cacheDir, "img/a.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val main = mineTab(user("13914000008", "小孙"))
        main.findViewById<View>(R.id.imgSet).performClick()
        val set = opened(main, MySetActivity::class.java)
        // 2048 bytes / 1024 = 2.0, shown with one decimal as 2.0KB.
        assertEquals("2.0KB", set.findViewById<TextView>(R.id.tvHcNum).text.toString())
        set.findViewById<View>(R.id.relaClearHc).performClick()
        // Clearing may finish after the click returns, so the toast is awaited before the label
        // and the file are checked.
        waitUntil { toastText() == "缓存已清除" }
        assertEquals("0.0KB", set.findViewById<TextView>(R.id.tvHcNum).text.toString())
        assertEquals(false, cache.exists())
    }
}
