/*
 * Runs one path through the backend: a user answers question 1 by a direct post. The answer
 * history screen then lists that answer, and tapping its row opens a detail screen. Tapping the
 * detail's picture opens ImageLookActivity, whose save button writes a .jpg into the DCIM folder.
 * Before each click the test waits for the list to load. Each next screen is built by open from
 * the intent the previous screen started.
 */
package com.example.imxchm

import android.app.Activity
import android.os.Environment
import android.view.View
import com.example.imxchm.view.AnsHistoryActivity
import com.example.imxchm.view.ImageLookActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The stand-in's picture of an answered question opens full screen and is saved to the album. */
@RunWith(RobolectricTestRunner::class)
class J34ImageLookTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j34_answerPictureOpensFullScreenAndIsSaved() {
        val login = user("13910000011", "小红")
        logIn(login)
        post("app/practise-stone/answer", login.getString("auth_token"), "questionId", "1", "submitOption", "A")

        val history = Robolectric.buildActivity(AnsHistoryActivity::class.java).setup().get()
        waitUntil { rows(history.findViewById(R.id.recycleruseransHis)).isNotEmpty() }
        rows(history.findViewById(R.id.recycleruseransHis))[0].performClick()
        // The detail screen is built from the intent that the row click above made the history
        // screen start.
        val detail = open(history)
        waitUntil { rows(detail.findViewById(R.id.recyclerPic)).isNotEmpty() }
        rows(detail.findViewById(R.id.recyclerPic))[0].findViewById<View>(R.id.ansDisPic).performClick()
        val look = open(detail) as ImageLookActivity
        // The page shown by the pager must carry the URL of question 1's picture, so the answered
        // question's picture is the one displayed.
        assertEquals(BuildConfig.BASE_URL + "question/1.png", look.fragments[look.viewPager.currentItem].beanViewInfo.url)

        // The folder is created first because listFiles gives null for a missing folder, and the
        // !! below would then throw instead of failing the count.
        val album = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).apply { mkdirs() }
        look.findViewById<View>(R.id.tvSavePic).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // Only .jpg files are counted, and exactly one must exist after the single save.
        assertEquals(1, album.listFiles { f -> f.name.endsWith(".jpg") }!!.size)
    }

    private fun open(from: Activity): Activity {
        // nextStartedActivity takes the intent off the shadow's queue, so each call gives a
        // different started activity.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }
}
