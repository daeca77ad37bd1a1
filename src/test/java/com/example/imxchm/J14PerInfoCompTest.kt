/*
 * Tests PerInfoCompActivity, the profile edit form. j14_editProfileForm opens it from
 * MainActivity's Mine tab, checks the values prefilled for the seeded user, and saves a new
 * nickname and signature. It then waits until the still-open MainActivity shows them. j14_checks
 * opens the form directly to check the empty-nickname toast and the last year on the birthday
 * wheel.
 */
package com.example.imxchm

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.PerInfoCompActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** J14: the Mine tab's profile row opens the form, prefilled from the stand-in; a save shows on the Mine tab. */
@RunWith(RobolectricTestRunner::class)
class J14PerInfoCompTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j14_editProfileForm() {
        logIn(user("13908000011", "小林"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvTabMine).performClick()
        // Waits until the Mine tab shows a user name, so its data has loaded before the profile
        // row is clicked.
        waitUntil { main.findViewById<TextView>(R.id.tvUserName)?.text?.isNotEmpty() == true }
        main.findViewById<View>(R.id.relaPerInfo).performClick()
        val form = Robolectric.buildActivity(PerInfoCompActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The region is what the test waits on; once it reads 上海, the nickname and birthday are
        // compared in one joined string.
        waitUntil { form.findViewById<TextView>(R.id.tvDir).text == "上海" }
        assertEquals("小林|1995-05-01", form.findViewById<EditText>(R.id.nickName).text.toString() + "|" + form.findViewById<TextView>(R.id.tvBir).text)
        form.findViewById<EditText>(R.id.nickName).setText("小森")
        form.findViewById<EditText>(R.id.etSign).setText("你好")
        form.findViewById<View>(R.id.tvShare).performClick()
        // Both conditions are needed: the form finishes after saving, and MainActivity's Mine tab
        // may show the new name only later.
        waitUntil { form.isFinishing && main.findViewById<TextView>(R.id.tvUserName).text == "小森" }
        assertEquals("你好", main.findViewById<TextView>(R.id.tvSignal).text.toString())
    }

    @Test
    fun j14_checks() {
        logIn(user("13908000012", "小林"))
        val form = Robolectric.buildActivity(PerInfoCompActivity::class.java).setup().get()
        // Waits for the prefill, so clearing the nickname is not overwritten when it arrives.
        waitUntil { form.findViewById<EditText>(R.id.nickName).text.isNotEmpty() }
        form.findViewById<EditText>(R.id.nickName).setText("")
        form.findViewById<View>(R.id.tvShare).performClick()
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast())
        // The birthday wheel ends in the year 18 years back.
        form.findViewById<View>(R.id.linearBirthday).performClick()
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, firstPicker(ShadowDialog.getLatestDialog().window!!.decorView)?.maxValue)
    }

    /**
     * Searches depth-first and returns the first NumberPicker, or null when the tree has none.
     */
    private fun firstPicker(v: View): NumberPicker? =
        v as? NumberPicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstPicker(g.getChildAt(it)) } }
}
