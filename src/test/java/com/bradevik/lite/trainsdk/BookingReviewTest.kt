package com.bradevik.lite.trainsdk

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.Web
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AvailabilityInfo
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewUserIntent
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.BookingReviewActivity
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The SDK's booking review page as the app opens it through TrainSdkManager. */
class BookingReviewTest : AppTestBase() {

    private val arguments = BookingReviewLaunchArguments(
        stationInfo = BookingReviewLaunchArguments.StationInfo(
            BookingReviewLaunchArguments.Station("NDLS", "New Delhi"),
            BookingReviewLaunchArguments.Station("MMCT", "Mumbai Central"),
        ),
        journeyDate = Date(),
        trainInfo = BookingReviewLaunchArguments.TrainInfo("12951", "Mumbai Rajdhani"),
        reservationClass = BookingReviewLaunchArguments.ReservationClass("3A"),
        quota = "GN",
        availabilityInfo = AvailabilityInfo("AVAILABLE-0042", "AVAILABLE", null),
    )

    private fun openBookingReview(): BookingReviewActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        TrainSdkManager.getInstance().openBookingReview(home, arguments)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(BookingReviewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(BookingReviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun termsTappedOnThePageOpenTheTermsInTheAppsWebScreen() {
        val activity = openBookingReview()
        ViewModelProvider(activity)[BookingReviewViewModel::class.java].handleEvent(
            BookingReviewUserIntent.AssuredInsuranceTncClicked("https://example.org/assured-tnc", SelectedInsuranceType.ASSURED)
        )
        var started: android.content.Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(Web::class.java.name, started!!.component!!.className)
        assertEquals("https://example.org/assured-tnc", started!!.getStringExtra("url"))
    }
}
