/*
 * Checks two data paths of MainActivity against the Backend rule. j16 logs in a user and reads the
 * name, register-days and address texts on the Mine tab. j17 stores a second user's location on
 * the server, grants location permission and puts a last-known GPS location into Robolectric's
 * LocationManager shadow. It then expects that user as the first row of the nearby list, with a
 * distance. Both tests poll with waitUntil because the views are filled only after the server
 * replies.
 */
package com.example.imxchm

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The main screen's data from the stand-in: my summary on the Mine tab, and people near a reported location. */
@RunWith(RobolectricTestRunner::class)
class J16J17MainDataTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun j16_mineTabShowsMySummary() {
        val login = user("13900000011", "小红", "2")
        logIn(login)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.tvTabMine).performClick()
        // The safe-call chain lets the poll run before tvUserName exists or has text.
        waitUntil { main.findViewById<TextView>(R.id.tvUserName)?.text?.isNotEmpty() == true }
        assertEquals("小红", main.findViewById<TextView>(R.id.tvUserName).text.toString())
        // A user created earlier in the same test is expected to show one registration day.
        assertEquals("注册天数：1天", main.findViewById<TextView>(R.id.tvBtTime).text.toString())
        assertEquals("上海", main.findViewById<TextView>(R.id.tvAddr).text.toString())
    }

    @Test
    fun j17_guestSeesPeopleNearTheReportedLocation() {
        val other = user("13900000012", "小明", "1")
        // 小明's stored point (lng 121.48, lat 31.23) is the one the distance below is measured to.
        post("v1/home/location", other.getString("auth_token"), "province", "上海", "city", "上海", "town", "黄浦区",
            "lng", "121.48", "lat", "31.23")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This location is 0.01 degree of latitude north of 小明 at the same longitude. A hundredth
        // of a degree of latitude is about 1.11 km, which is why the first row is expected to read
        // 1.1km.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.24; longitude = 121.48; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { (main.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0 }
        val list = main.findViewById<RecyclerView>(R.id.recycler)
        // measure(0, 0) passes UNSPECIFIED specs in both axes. layout then gives the list a
        // 1080x1920 box, so it creates child rows and getChildAt(0) is not null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals("小明", list.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("1.1km", list.getChildAt(0).findViewById<TextView>(R.id.tvDistance).text.toString())
        // Opened again, with location now stored as enabled, the list comes back.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only a non-empty list is required on the second screen; no row content is checked there.
        waitUntil { (again.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0 }
    }
}
