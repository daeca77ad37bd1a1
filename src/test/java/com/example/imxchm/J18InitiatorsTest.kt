/*
 * Creates one community through creat-user-group, grants location permission and sets a last-known
 * GPS location. It then opens MainActivity without any logIn call, selects the second top tab and
 * finds the FQFragment nested one fragment level down. The owner's name must head the list, and
 * tapping that row must start LogNewActivity.
 */
package com.example.imxchm

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.MainActivity
import com.example.imxchm.view.fragment.FQFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J18: a guest on the 发起人 tab sees the owners of communities; a tap asks for a login. */
@RunWith(RobolectricTestRunner::class)
class J18InitiatorsTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j18_guestSeesInitiators() {
        val owner = user("13908000021", "小芳", "2")
        post("v1/user-group/creat-user-group", owner.getString("auth_token"), "name", "读书会", "picture", "p.png", "address_name", "上海")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.24; longitude = 121.48; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)

        // No logIn happens in this test, so MainActivity is opened without a session.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // The tabs may not all exist right after setup, so the test waits for at least two before
        // selecting index 1.
        waitUntil { tabs.tabCount >= 2 }
        tabs.getTabAt(1)!!.select()
        // FQFragment is held by a child fragment manager of one of MainActivity's fragments, hence
        // the flatMap over childFragmentManager.
        val fq = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<FQFragment>().first()
        val list = fq.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // EXACTLY specs give the list a definite 1080x1920 size, so its rows are bound and laid
        // out as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("小芳", list.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        list.getChildAt(0).performClick()
        // nextStartedActivity takes the next intent started from main; its component's class name
        // names the screen the tap opened.
        assertEquals(LogNewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
