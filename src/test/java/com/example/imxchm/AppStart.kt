package com.example.imxchm

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.imxchm.view.GuidePageActivity
import com.example.imxchm.view.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start (README): starts the backend stand-in, launches the launcher activity as a phone would on a new install,
 * follows each screen the app opens (consent, guide, main), prints each screen's class and visible texts and writes
 * a PNG of it to target/start. Not run by `mvn test`; run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val backend = Backend()
    private val out = File("target/start").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(8) {
            idle()
            show(activity.javaClass.simpleName, activity.window.decorView)
            (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.let { dialog ->
                show("${activity.javaClass.simpleName} dialog", dialog.window!!.decorView)
                // A new user agrees to the privacy terms.
                dialog.findViewById<View>(R.id.tv_agree)?.performClick()
                idle()
            }
            if (activity is GuidePageActivity) {
                // Swipes through the guide pages, then taps the entry button on the last one.
                val pager = find(activity.window.decorView, ViewPager::class.java)!!
                for (page in 1 until pager.adapter!!.count) { pager.setCurrentItem(page, false); idle(); show("GuidePageActivity page ${page + 1}", activity.window.decorView) }
                activity.findViewById<View>(R.id.btn_entry).performClick()
            }
            // A system prompt (e.g. the location permission) has no component: the walk ends there.
            val next: Intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } ?: return
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
    }

    /** A second of the main looper, in real time too, so that answers of the backend stand-in arrive. */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }

    private fun show(name: String, root: View) {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        val file = File(out, "%02d-%s.png".format(++shot, name.replace(' ', '-')))
        // Views whose visibility changed during the last layout pass are placed before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(root.left, root.top, root.right, root.bottom)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name  (${file.path})\n   ${texts.joinToString(" | ")}")
    }

    private fun <T> find(v: View, type: Class<T>): T? {
        if (type.isInstance(v)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type)?.let { return it }
        return null
    }
}
