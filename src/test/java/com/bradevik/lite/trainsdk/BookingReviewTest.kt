/*
 * Opens the SDK's booking review page the way the app does, through TrainSdkManager from a plain
 * host activity, and exercises its insurance features under Robolectric. Tests open the page bare,
 * or with an eligibility request and an FCF-enabled remote config, then wait on the insurance view
 * model's state flow before reading cards. Compose content in fragments is read through its
 * semantics tree with nodes and texts, and taps are made by invoking a node's OnClick action.
 * Remote config and the SDK's insurance selection state are shared across tests, so they are reset
 * after each test or at a test's end.
 */
package com.bradevik.lite.trainsdk

import android.app.Activity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.R
import com.bradevik.lite.Web
import com.bradevik.lite.app.AppRemoteConfig
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AvailabilityInfo
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequestForCommonContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsurancePlan
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Gender
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.TravellerType
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.GenericStatusMessageBottomSheetCallback
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model.GenericStatusMessageBottomSheetLaunchArgs
import com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model.StatusMessageType
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceUrgencyRationalePopUpDialogFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel
import com.jalrono.sdk.trains.ui.internal.core.util.GenericStatusMessageBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.states.BookingReviewUserIntent
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.BookingReviewActivity
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceOnPageFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The SDK's booking review page as the app opens it through TrainSdkManager. */
class BookingReviewTest : AppTestBase() {

    /**
     * Shared launch arguments; journeyDate is the moment of construction, and availabilityInfo is
     * reused in the eligibility request so both describe the same booking.
     */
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

    /**
     * Restores the XML defaults after each test because openBookingReviewWithFcf replaces them
     * with an FCF config on the shared AppRemoteConfig instance, which would otherwise carry into
     * the next test.
     */
    @After
    fun resetRemoteConfig() {
        val reset = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // setDefaultsAsync returns a Task; waiting until it is complete keeps the next test from
        // starting before the reset lands.
        waitFor { reset.isComplete }
    }

    /**
     * Uses a throwaway Activity as the launcher: the intent TrainSdkManager starts from it is
     * taken from its shadow, checked, and then used to build and set up the real
     * BookingReviewActivity. A null request picks the two-argument overload.
     */
    private fun openBookingReview(request: InsuranceEligibilityRequest? = null): BookingReviewActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        if (request == null) {
            TrainSdkManager.getInstance().openBookingReview(home, arguments)
        } else {
            TrainSdkManager.getInstance().openBookingReview(home, arguments, request)
        }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(BookingReviewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(BookingReviewActivity::class.java, intent).setup().get()
    }

    /** The page opened for a booking the server prices FCF for (and the other plans), once its insurances have loaded. */
    private fun openBookingReviewWithFcf(vararg plans: InsurancePlan): BookingReviewActivity {
        // One adult traveller and a fare whose total of 1135 drives the charges the tests check.
        // FCF is appended after any plans passed in, so a call with TG-P1 requests TG first and
        // FCF second.
        val request = InsuranceEligibilityRequest(
            prebookInfo = PreBookInfo(
                trainNumber = "12951", journeyDate = "20-12-2026", quota = "GN", sourceStationCode = "NDLS",
                isAlternateRouteTrain = false, destinationStationCode = "MMCT", travelClass = "3A",
                travellers = listOf(Traveller("1", "Asha", 30, TravellerType.Adult, null, Gender.F, "IN", null, null, null, null, null, null)),
                availabilityInfo = arguments.availabilityInfo,
                fareInfo = AvailabilityResult.FareInfoResult(1000.0, 0.0, 0.0, 0.0, 0.0, 40.0, 50.0, 45.0, 0.0, 1135.0, 0.0, 1135.0, 0.0, 0.0, 0.0, 0.0),
            ),
            insurancePlans = plans.toList() + InsurancePlan("FCF", "FCF-P1"),
        )
        // The FCF switch is read from remote config, so it has to be set, and the set completed,
        // before the page opens.
        val set = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(
            mapOf<String, Any>("trainSdkFcfConfig" to """{"isEnabled":true,"contentVariant":"v2","contentType":"FCF"}""")
        )
        waitFor { set.isComplete }
        val activity = openBookingReview(request)
        val state = activity.insuranceViewModel.container.stateFlow
        // Waiting for Error as well as Success lets a failed load return promptly; callers then
        // fail on their cast to Success instead of at a timeout.
        waitFor { state.value is InsuranceState.Success || state.value is InsuranceState.Error }
        return activity
    }

    @Test
    fun thePageLoadsTheInsurancesTheBookingIsEligibleForAndShowsTheirCards() {
        val activity = openBookingReviewWithFcf()
        val state = activity.insuranceViewModel.container.stateFlow
        // single() fails unless exactly one insurance loaded, and it must be FCF with a
        // per-traveller charge of 35.
        val fcf = (state.value as InsuranceState.Success).listOfInsurance.single() as InsuranceModel.Fcf
        assertEquals(35.0, fcf.fcfData!!.fcfEligibilityData!!.insuranceCharges.perTravellerCharge, 0.0)
        // The page's insurance section shows the FCF card.
        val section = activity.supportFragmentManager.findFragmentByTag(CommonInsuranceOnPageFragment.TAG)!!
        // The section fragment sits in insuranceContainerNew; the FCF card is its child fragment
        // and gets its view later, hence the wait.
        assertEquals(activity.binding.insuranceContainerNew.id, section.id)
        waitFor { section.childFragmentManager.findFragmentByTag(FcfOnPageCardFragment.TAG2)?.view != null }
    }

    @Test
    fun aWaitlistedBookingShowsTheTravelGuaranteeCardWithItsChargeAndRefund() {
        // 12951's 3A is waitlisted in the server's availability on the date: the server offers
        // Travel Guarantee beside FCF.
        val activity = openBookingReviewWithFcf(InsurancePlan("TRAVEL_GUARANTEE", "TG-P1"))
        val offered = (activity.insuranceViewModel.container.stateFlow.value as InsuranceState.Success).listOfInsurance
        // Classes are compared in order, TravelGuarantee then Fcf, which is also the order the
        // request listed the plans.
        assertEquals(listOf(InsuranceModel.TravelGuarantee::class, InsuranceModel.Fcf::class), offered.map { it::class })
        // The remote config's multiple-insurance variant B shows the TG card in FCF's place.
        val section = activity.supportFragmentManager.findFragmentByTag(CommonInsuranceOnPageFragment.TAG)!!
        waitFor { section.childFragmentManager.findFragmentByTag(TgOnPageCardFragment.TAG2)?.view != null }
        // The TG card is Compose content, so its strings come from semantics text rather than
        // TextViews.
        val view = section.childFragmentManager.findFragmentByTag(TgOnPageCardFragment.TAG2)!!.requireView() as ComposeView
        // Its premium for one traveller, and 3X the fare of 1135 back if still waitlisted at the
        // chart: the fare to the payment method and twice it as a voucher.
        waitFor { texts(view).any { it.contains("₹1135 to your payment method + ₹2270 as a travel voucher") } }
        assertTrue(texts(view).toString(), texts(view).any { it.contains("₹69 per person") })
        val charges = (offered[0] as InsuranceModel.TravelGuarantee).tgData!!.tgEligibilityData!!.insuranceCharges
        // The parts add up to the total: 1135 to the source plus 2270 as a coupon is 3405.
        assertEquals(listOf(3405.0, 1135.0, 2270.0), listOf(charges.totalRefundValue, charges.refundToOriginalSource, charges.refundAsCoupon))
    }

    @Test
    fun termsTappedOnThePageOpenTheTermsInTheAppsWebScreen() {
        val activity = openBookingReview()
        // The tap is sent straight to the page's BookingReviewViewModel as a user intent, so only
        // the path from that intent to the app's Web screen with the URL is covered.
        ViewModelProvider(activity)[BookingReviewViewModel::class.java].handleEvent(
            BookingReviewUserIntent.AssuredInsuranceTncClicked("https://example.org/assured-tnc", SelectedInsuranceType.ASSURED)
        )
        var started: android.content.Intent? = null
        // getNextStartedActivity removes the intent it returns, so the also block keeps the one
        // non-null result; calling it again for the asserts would give null.
        waitFor { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(Web::class.java.name, started!!.component!!.className)
        assertEquals("https://example.org/assured-tnc", started!!.getStringExtra("url"))
    }

    /**
     * Child 0 of a composed ComposeView is its Compose root; before composition the safe cast
     * gives null and the list is empty, so waitFor keeps polling. Unmerged semantics keep each
     * text on its own node.
     */
    private fun nodes(view: ComposeView): List<SemanticsNode> =
        (view.getChildAt(0) as RootForTest?)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty()

    /**
     * Flattens each node's Text property, a list of annotated strings, into plain strings; nodes
     * with no text add nothing.
     */
    private fun texts(view: ComposeView): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun statusSheetOnThePageShowsItsMessageAndItsButtonCallsBackAndCloses() {
        val activity = openBookingReview()
        var pressed = false
        // The sheet is shown directly on the page's fragment manager with isDismissible false,
        // which must surface as isCancelable false.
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

        // The first node with an OnClick action is taken as the Okay button; invoking the action
        // runs the tap handler, which must both call back and remove the sheet.
        nodes(view).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { !sheet.isAdded }
        assertTrue(pressed)
    }

    @Test
    fun theSectionsStickyNudgeShowsOverThePageAndItsCloseIconTakesItAway() {
        // The !! fails the test if no request is built for the single TG content entry.
        val request = InsuranceContentRequestForCommonContent.getInsuranceContentRequestForCommonContent(
            listOf(InsuranceContentRequest("v1", "TG_PLAN_A", "TRAVEL_GUARANTEE"))
        )!!
        var tg: TgEligibilityAndContentFilled? = null
        // The suspend content call runs under runBlocking on its own thread while this thread
        // polls tg; single() requires exactly one TG content in the reply.
        Thread {
            val result = runBlocking { TrainSdkManager.getInstance().trainsSdkApi.getInsuranceService().getInsuranceContentForAll(request) }
            tg = TgEligibilityAndContentFilled(null, result.asResult().data.tg!!.single())
        }.start()
        waitFor { tg != null }
        // The app's graph outlives a test: TG starts unselected here (a selected TG has no nudge).
        TrainSdkManager.getInstance().trainsSdkComponent.insuranceStateManager().handleUserAction(
            InsuranceUserAction(false, InsuranceSource.Unknown, SelectedInsuranceType.TRAVEL_GUARANTEE)
        )
        val activity = openBookingReview()
        // The nudge is requested directly with the fetched TG content instead of through the
        // page's own insurance load.
        activity.insuranceViewModel.showTheRequiredStickyNudge(listOf(InsuranceModel.TravelGuarantee(tg)))
        waitFor { activity.supportFragmentManager.findFragmentByTag(StickyNudgeFragment.TAG)?.view != null }
        // Showing the nudge must make stickyNudgeContainer visible, and closing it must set the
        // container back to GONE.
        assertEquals(View.VISIBLE, activity.binding.stickyNudgeContainer.visibility)
        val nudge = activity.supportFragmentManager.findFragmentByTag(StickyNudgeFragment.TAG)!!
        val view = nudge.requireView().findViewById<ComposeView>(com.jalrono.sdk.trains.ui.R.id.composeView)
        // The rendered text may run past the configured description, so only a prefix match is
        // required.
        waitFor { texts(view).any { it.startsWith(tg!!.tgContentFilled.content.tgStickyNudgeContent.description) } }

        // The close icon is the nudge's last tap target.
        nodes(view).last { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { !nudge.isAdded }
        assertEquals(View.GONE, activity.binding.stickyNudgeContainer.visibility)
    }

    @Test
    fun urgencyPopUpForNoSelectionAddsFcfWhenItsPositiveButtonIsTapped() {
        // FCF is cleared before the page opens so the no-selection pop-up applies, and cleared
        // again at the end because the state manager is shared with later tests.
        val stateManager = TrainSdkManager.getInstance().trainsSdkComponent.insuranceStateManager()
        stateManager.handleUserAction(InsuranceUserAction(false, InsuranceSource.Unknown, SelectedInsuranceType.FCF))
        val activity = openBookingReviewWithFcf()
        // The pop-up model is built by hand; only its Secure My Trip button is tapped and checked.
        activity.showUrgencyRationaleForNoSelection(
            SelectedInsuranceType.FCF, InsuranceUrgencyNudgeNoSelectedUiVariant.POP_UP,
            InsuranceUrgencyRationaleForNoSelectedUiModel.PopUp(
                "", "Don't miss your full refund!", "Cancel for free", "Secure My Trip", "Not Now",
                "Approx refund: 225", "Approx refund: 1135", "https://example.org/fcf-tnc", listOf("Full refund"),
            ),
        )
        waitFor { activity.supportFragmentManager.findFragmentByTag(InsuranceUrgencyRationalePopUpDialogFragment.TAG)?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(InsuranceUrgencyRationalePopUpDialogFragment.TAG)!!
        val view = dialog.requireView().findViewById<ComposeView>(com.jalrono.sdk.trains.ui.R.id.composeView)
        waitFor { texts(view).contains("Secure My Trip") }
        // With merging disabled, a button's label sits on a child node, so the clickable node is
        // matched by the texts of its whole subtree.
        fun SemanticsNode.allTexts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }
        nodes(view).first { it.config.getOrNull(SemanticsActions.OnClick) != null && "Secure My Trip" in it.allTexts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { !dialog.isAdded }
        // Tapping the positive button must both dismiss the dialog and mark FCF selected in the
        // shared state manager.
        waitFor { stateManager.getInsuranceState().value[SelectedInsuranceType.FCF] == true }
        stateManager.handleUserAction(InsuranceUserAction(false, InsuranceSource.Unknown, SelectedInsuranceType.FCF))
    }
}
