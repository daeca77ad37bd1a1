/*
 * Tests the first-time profile form PerInfoActivity for a user just created by register().
 * j13_completeProfile fills nickname, sex, birthday, region and picture, submits, and reads the
 * stored profile back through my-index. j13_checks submits with one more field filled each time
 * and checks the toast naming the first gap. The private helpers drive the birthday dialog, the
 * region popup and the picture picker by walking view trees, since these are reached through
 * ShadowDialog and the application's latest popup window rather than through the activity.
 */
package com.example.imxchm

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.PerInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.Calendar

/** J13: a newly registered user completes the profile on PerInfoActivity and goes on to the main tabs. */
@RunWith(RobolectricTestRunner::class)
class J13PerInfoTest {
    @get:Rule
    val backend = Backend()

    /**
     * j13_completeProfile initialises IM, so the IM session is logged out after every test.
     */
    @After
    fun logout() = IMManager.getInstance().logout()

    @Test
    fun j13_completeProfile() {
        val auth = register("13900000031")
        IMManager.getInstance().init(RuntimeEnvironment.getApplication())
        val screen = open()
        screen.findViewById<EditText>(R.id.nickName).setText("小青")
        screen.findViewById<View>(R.id.relaSexWoMan).performClick()
        pickBirthday(screen)
        pickRegion(screen, "北京市", "北京市", "朝阳区")
        pickPicture(screen)
        screen.findViewById<View>(R.id.tvShare).performClick()
        waitUntil { shadowOf(screen).nextStartedActivity?.component?.className == MainActivity::class.java.name }

        val me = post("v1/user-info/my-index", auth).getJSONObject("user_info")
        // pickBirthday accepts the wheel's start date, 31 December of the current year minus 18,
        // so the expected birthday is built the same way.
        val adult = "${Calendar.getInstance().get(Calendar.YEAR) - 18}-12-31"
        // The fields are joined with | for a single comparison; sex 2 comes from the woman row,
        // and the address joins the chosen city and district.
        assertEquals("小青|2|$adult|北京市朝阳区|110105", listOf("nickname", "sex", "birthday", "address", "area").joinToString("|") { me.getString(it) })
        // The head_icon URL is fetched, and it must serve more than 100 bytes, so an actual
        // picture was uploaded.
        val picture = URL(me.getString("head_icon")).openStream().use { it.readBytes() }
        assertTrue(picture.size > 100)
        // register() set COMPINFO to 0, so it must be 1 after the profile is completed.
        assertEquals(1, SPStaticUtils.getInt("COMPINFO"))
    }

    @Test
    fun j13_checks() {
        register("13900000032")
        val screen = open()
        // submit() clicks save and returns the latest toast. Each assertion below fills one more
        // field, so the toasts show the order of the form's checks: nickname, picture, region,
        // birthday.
        fun submit(): String {
            screen.findViewById<View>(R.id.tvShare).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("请填写昵称", submit())
        screen.findViewById<EditText>(R.id.nickName).setText("小青")
        assertEquals("请设置头像", submit())
        pickPicture(screen)
        assertEquals("请设置所在地区", submit())
        pickRegion(screen, "上海市", "上海市", "徐汇区")
        assertEquals("请选择您的出生年月", submit())
        // Under 18: the birthday wheel ends at 31 December of the year 18 years back.
        screen.findViewById<View>(R.id.linearBirthday).performClick()
        // Index 0 is the first NumberPicker in the dialog's tree, taken as the year wheel, whose
        // last value must be the current year minus 18.
        val year = pickers(ShadowDialog.getLatestDialog().window!!.decorView)[0]
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, year.maxValue)
    }

    private fun open(): PerInfoActivity {
        val screen = Robolectric.buildActivity(PerInfoActivity::class.java).setup().get()
        // Camera and image-read permissions are granted after setup and before any picture is
        // picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        return screen
    }

    /** Opens the wheel and accepts the date it starts at: the latest one allowed. */
    private fun pickBirthday(screen: Activity) {
        screen.findViewById<View>(R.id.linearBirthday).performClick()
        // The 确定 button is found by its text anywhere in the dialog's decor view.
        ShadowDialog.getLatestDialog().window!!.decorView.let { all<Button>(it).first { b -> b.text == "确定" } }.performClick()
    }

    private fun pickRegion(screen: Activity, vararg names: String) {
        fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The region row is clicked again on each poll until the application's latest popup window
        // is showing.
        waitUntil { screen.findViewById<View>(R.id.linearAddr).performClick(); popup()?.isShowing == true }
        val list = popup().contentView.findViewById<RecyclerView>(R.id.rv_PopupCityList)
        for (name in names) {
            // The list is measured and laid out by hand before each name, since RecyclerView only
            // has child rows after layout and a click may change its rows; the tall height lets
            // the wanted name be among them.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }.first { row -> all<TextView>(row).any { it.text == name } }.performClick()
        }
    }

    /**
     * Uses the shared pickPicture with the head row and the tvSetTwo option; it is done once the
     * private head_icon field is non-empty.
     */
    private fun pickPicture(screen: Activity) = pickPicture(screen, R.id.relaHead, R.id.tvSetTwo) { headIcon(screen).isNotEmpty() }

    /**
     * Reads the private head_icon field by reflection, so renaming that field breaks this helper.
     */
    private fun headIcon(screen: Activity): String =
        PerInfoActivity::class.java.getDeclaredField("head_icon").apply { isAccessible = true }.get(screen) as String

    private fun pickers(root: View) = all<NumberPicker>(root)

    private inline fun <reified T : View> all(root: View): List<T> = views(root).filterIsInstance<T>()

    /**
     * Lists root and every descendant depth-first, root first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf()
}

/** Registers and stores the session as the app does after registering. */
internal fun register(mobile: String): String {
    // Signs up and stores auth_token as TOKEN with COMPINFO 0; j13_completeProfile expects that 0
    // to become 1.
    val auth = signUp(mobile).getString("auth_token")
    SPStaticUtils.put("TOKEN", auth)
    SPStaticUtils.put("COMPINFO", 0)
    return auth
}
