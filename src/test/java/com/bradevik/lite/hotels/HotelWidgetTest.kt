/*
 * Signs a user in, opens MainActivity and checks the hotel widget built for that user's upcoming
 * trip. The title names the trip's destination station and the subtitle gives the hotel count and
 * the lowest nightly price. Tapping "view map" starts HotelInventoryMapActivity, with an
 * InventorySource serialised as JSON under METADATA. With no trip, no presenter is created.
 */
package com.bradevik.lite.hotels

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.MainActivity
import com.bradevik.lite.R
import com.bradevik.lite.app.AppController
import com.bradevik.lite.helpers.DeviceUtils
import com.jalrono.sdk.hotels.ui.HotelInventoryMapActivity
import com.jalrono.sdk.hotels.ui.InventorySource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home's hotel widget for the signed-in user's upcoming trip (both remote-config switches on by default). */
class HotelWidgetTest : AppTestBase() {

    /**
     * Both the user prefs (written with commit, so synchronously) and DeviceUtils get the same
     * auth key, and this runs before MainActivity is built so the home loads as this user.
     */
    private fun signIn() {
        AppController.getInstance().getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE).edit()
            .putString("authKey", "home-token-0001").putString("userTrackingId", "ct-user-1001").commit()
        DeviceUtils.saveAuthKey("home-token-0001")
    }

    @Test
    fun homeShowsStaysNearTheTripsDestinationAndOpensTheirMap() {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = activity.findViewById<FrameLayout>(R.id.hotelWidgetsContainer0)
        // The widget is filled asynchronously; waiting for a first child means its data has
        // arrived.
        waitFor { container.childCount > 0 }
        assertEquals(View.VISIBLE, container.visibility)
        // the first journey ends at Mumbai Central: two hotels there, the cheaper at 2,100 a night
        assertEquals("Stays near MMCT", container.findViewById<TextView>(R.id.hotelWidgetTitle).text.toString())
        assertEquals("2 hotels from ₹2,100 a night", container.findViewById<TextView>(R.id.hotelWidgetSubtitle).text.toString())

        container.findViewById<View>(R.id.hotelWidgetViewMap).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HotelInventoryMapActivity::class.java.name, started.component!!.className)
        // The METADATA extra is parsed back, so the check covers the JSON the map screen will
        // read, not just the intent's target.
        val source = InventorySource.fromJson(started.getStringExtra(HotelInventoryMapActivity.METADATA)!!)
        assertEquals("MMCT", source.params.searchQuery.locationId)
        // The destination's latitude only has to lie within 0.1 of 18.9.
        assertEquals(18.9, source.geoLocation.lat, 0.1)
    }

    @Test
    fun noTripNoWidget() {
        // The activity is built but never set up; a null trip is enough for createPresenter to
        // return null.
        assertNull(HotelWidgetsHelper.createPresenter(Robolectric.buildActivity(MainActivity::class.java).get(), null))
    }
}
