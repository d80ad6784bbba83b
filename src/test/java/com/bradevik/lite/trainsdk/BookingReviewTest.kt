package com.bradevik.lite.trainsdk

import android.app.Activity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.Web
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AvailabilityInfo
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.GenericStatusMessageBottomSheetCallback
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model.GenericStatusMessageBottomSheetLaunchArgs
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model.StatusMessageType
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.core.util.GenericStatusMessageBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewUserIntent
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.BookingReviewActivity
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    private fun nodes(view: ComposeView): List<SemanticsNode> =
        (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    private fun texts(view: ComposeView): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun statusSheetOnThePageShowsItsMessageAndItsButtonCallsBackAndCloses() {
        val activity = openBookingReview()
        var pressed = false
        GenericStatusMessageBottomSheet.show(
            activity.supportFragmentManager,
            GenericStatusMessageBottomSheetLaunchArgs(
                title = "Refund initiated", message = "The refund has been initiated", buttonText = "Okay",
                type = StatusMessageType.SUCCESS, isDismissible = false,
            ),
            object : GenericStatusMessageBottomSheetCallback {
                override fun onPrimaryButtonClicked() {
                    pressed = true
                }
            },
        )
        waitFor { activity.supportFragmentManager.findFragmentByTag(GenericStatusMessageBottomSheet.TAG)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag(GenericStatusMessageBottomSheet.TAG) as GenericStatusMessageBottomSheet
        val view = sheet.requireView() as ComposeView
        waitFor { texts(view).containsAll(listOf("Refund initiated", "The refund has been initiated", "Okay")) }
        assertFalse(sheet.isCancelable)

        nodes(view).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { !sheet.isAdded }
        assertTrue(pressed)
    }
}
