/*
 * Registers a user, opens SetNickNameActivity under Robolectric with an empty NICKNAME extra, then
 * types and saves a new name. It checks the toast, the activity result and the nickname that
 * v1/user-info/my-index now returns for that user's token.
 */
package com.example.imxchm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.example.imxchm.view.SetNickNameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J15: the nickname editor, opened as MyInfoActivity opens it, saves the new nickname. */
@RunWith(RobolectricTestRunner::class)
class J15SetNickNameTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j15_setNickName() {
        val auth = register("13900000041")
        // Starting from an empty NICKNAME extra, the save view is expected to stay disabled until
        // some text is typed.
        val intent = Intent(RuntimeEnvironment.getApplication(), SetNickNameActivity::class.java).putExtra("NICKNAME", "")
        val screen = Robolectric.buildActivity(SetNickNameActivity::class.java, intent).setup().get()
        val save = screen.findViewById<View>(R.id.tvSave)
        assertFalse(save.isEnabled)
        screen.findViewById<EditText>(R.id.etNickName).setText("小蓝")
        save.performClick()
        // The save finishes after performClick returns, so the test polls for the screen to finish
        // before it reads the toast and result code.
        waitUntil { screen.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The profile is read with the token from register, so the name matches only if the save
        // reached the server for that same user.
        assertEquals("小蓝", post("v1/user-info/my-index", auth).getJSONObject("user_info").getString("nickname"))
    }
}
