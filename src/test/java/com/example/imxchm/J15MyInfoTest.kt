/*
 * Tests the per-field editors reached from the Mine tab's picture, which opens the personal info
 * screen. Each editor is built from the intent its parent started (open, next), is edited, and is
 * then saved. save() requires the editor to finish with RESULT_OK and the success toast. After all
 * the editors and the head picture, the stored profile from my-index is compared field by field.
 * j15_checks opens editors directly to check that they refuse to save when nothing is chosen.
 */
package com.example.imxchm

import android.app.Activity
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.SetAddrActivity
import com.example.imxchm.view.SetBirthActivity
import com.example.imxchm.view.SetQmActivity
import com.example.imxchm.view.SetZyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** J15: from the Mine tab's picture to 个人信息, each per-field editor saves its field. */
@RunWith(RobolectricTestRunner::class)
class J15MyInfoTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j15_editEachField() {
        val login = user("13908000001", "小林")
        logIn(login)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvTabMine).performClick()
        waitUntil { main.findViewById<TextView>(R.id.tvUserName)?.text?.isNotEmpty() == true }
        val info = open(main, R.id.img_my_head)
        // Waits until the info screen shows the seeded nickname, so its data has loaded.
        waitUntil { info.findViewById<TextView>(R.id.tvMyNickName).text == "小林" }

        save(open(info, R.id.relaQm).also { it.findViewById<EditText>(R.id.etQmName).setText("天天向上") })
        save(open(info, R.id.relaSex).also { it.findViewById<View>(R.id.relaWoman).performClick() })
        // DatePicker months count from 0, so 1990, 4, 1 is saved as 1990-05-01.
        save(open(info, R.id.relaBirth).also { it.findViewById<DatePicker>(R.id.dataPicker).updateDate(1990, 4, 1) })
        // Taps relaZy in the first job row; the final check expects that row to be stored as 学生.
        save(open(info, R.id.relaZy).also { tap(it, R.id.zyRecycler, R.id.relaZy) })
        // The address takes three screens. Area opens a city list, whose first row starts a second
        // list. That list's first row is tapped, and its tvSave opens the address editor.
        val cities = open(open(info, R.id.relaArea), R.id.relaCity)
        tap(cities, R.id.addrRecycler)
        val place = open(next(cities).also { tap(it, R.id.AddrTwoRecycler, R.id.relaZy) }, R.id.tvSave)
        save(place.also { it.findViewById<EditText>(R.id.tvAddrText).setText("长安街1号") })

        val head = open(info, R.id.relaMyHead)
        // The shared picker starts from imgPerSet with the tvPics option and is done once the head
        // screen finishes.
        pickPicture(head, R.id.imgPerSet, R.id.tvPics) { head.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(head).resultCode)

        val me = post("v1/user-info/my-index", login.getString("auth_token")).getJSONObject("user_info")
        // Sex 2 comes from relaWoman, and city_shop joins the first rows of both city lists with a
        // space.
        assertEquals("天天向上|2|1990-05-01|学生|北京市 北京市|长安街1号",
            listOf("signature", "sex", "birthday", "job", "city_shop", "address").joinToString("|") { me.getString(it) })
        assertTrue(URL(me.getString("head_icon")).openStream().use { it.readBytes() }.size > 100)
    }

    @Test
    fun j15_checks() {
        user("13908000002", "小林").let(::logIn)
        val birth = Robolectric.buildActivity(SetBirthActivity::class.java).setup().get()
        birth.findViewById<View>(R.id.tvSave).performClick()
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast())
        val job = Robolectric.buildActivity(SetZyActivity::class.java).setup().get()
        job.findViewById<View>(R.id.tvSave).performClick()
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast())
        val sign = Robolectric.buildActivity(SetQmActivity::class.java).setup().get()
        assertFalse(sign.findViewById<View>(R.id.tvSave).isEnabled)
        // Save starts disabled and is disabled again after text is typed and then deleted.
        sign.findViewById<EditText>(R.id.etQmName).setText("a")
        sign.findViewById<EditText>(R.id.etQmName).setText("")
        assertFalse(sign.findViewById<View>(R.id.tvSave).isEnabled)
        // No city chosen: a typed address alone does not enable Save.
        val place = Robolectric.buildActivity(SetAddrActivity::class.java).setup().get()
        place.findViewById<EditText>(R.id.tvAddrText).setText("长安街1号")
        assertFalse(place.findViewById<View>(R.id.tvSave).isEnabled)
    }

    /** Taps [view] on [from] and builds the screen it starts. */
    private fun open(from: Activity, view: Int): Activity {
        from.findViewById<View>(view).performClick()
        return next(from)
    }

    /**
     * Builds whichever activity the started intent names, looked up by class name, and passes the
     * intent so its extras arrive; this consumes that started intent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Waits for the list's first row and taps its [view] (or the row). */
    private fun tap(screen: Activity, list: Int, view: Int = View.NO_ID) {
        // Once rows exist, the RecyclerView is measured and laid out by hand, because its child
        // views only appear after layout; then row 0 is clicked, or the given view inside it.
        val rows = screen.findViewById<RecyclerView>(list)
        waitUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(0).let { if (view == View.NO_ID) it else it.findViewById<View>(view) }.performClick()
    }

    /**
     * Clicks tvSave and waits until the editor finishes. It then requires the 设置成功 toast and
     * RESULT_OK, the result the parent screen receives.
     */
    private fun save(editor: Activity) {
        editor.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { editor.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }
}
