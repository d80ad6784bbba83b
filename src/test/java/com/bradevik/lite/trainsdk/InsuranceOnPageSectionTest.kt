/*
 * Hosts the SDK's common insurance section on a minimal SDK activity, apart from the booking
 * review page, and checks which cards it shows and what it reports outward. openSection turns FCF
 * on in remote config, subscribes to InsuranceUserAction events, attaches the section with a
 * recording callback, and sends LoadInsurances through the activity-scoped InsuranceViewModel.
 * Tests then read the child card fragments, the Compose text on the FCF card, the shared state
 * manager's selection map, the received events and the calls the section made on its callback. FCF
 * and FCF_MAX selection and the remote config defaults are reset around each test because both
 * outlive a single test.
 */
package com.bradevik.lite.trainsdk

import android.view.View
import android.view.ViewGroup
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidPointsOnFcf
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceFragmentLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceOnPageFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyRationaleForNoSelectedUiModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.AssuredStateFromHomeSrpVariantB
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceSideEffectsToTheSubscriber
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.MainActivity
import com.bradevik.lite.R
import com.bradevik.lite.app.AppRemoteConfig
import com.jalrono.sdk.trains.ui.clickText
import com.jalrono.sdk.trains.ui.texts
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AvailabilityInfo
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsurancePlan
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Gender
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.TravellerType
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** A screen of the trains SDK to host the insurance section in. */
class InsuranceCardTestHost : TrainSdkBaseActivity() {
    override fun injectActivity() {}

    /**
     * setTheme has to come before super.onCreate so the theme is in place before any views are
     * created from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.bradevik.lite.R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

class InsuranceOnPageSectionTest : AppTestBase() {

    /**
     * Filled by the listener that openSection registers; JUnit makes a new test instance per test,
     * so each test starts with an empty list.
     */
    private val received = mutableListOf<InsuranceUserAction>()

    /** FCF as no screen chose it yet (the app's graph outlives a test). */
    @Before
    @After
    fun clearFcf() {
        // Deselects both FCF kinds with source Unknown: before a test so an earlier selection
        // cannot preset the card, and after it so this test's selection is not left behind.
        val stateManager = TrainSdkManager.getInstance().trainsSdkComponent.insuranceStateManager()
        for (type in listOf(SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX)) {
            stateManager.handleUserAction(InsuranceUserAction(false, InsuranceSource.Unknown, type))
        }
    }

    @After
    fun resetRemoteConfig() {
        // Restores the XML defaults replaced by openSection's FCF config; waiting on the Task
        // makes sure the reset has finished before the next test begins.
        val reset = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        waitFor { reset.isComplete }
    }

    /**
     * A waitlisted 3A booking for one adult with the same fare figures as the booking review test,
     * so the FCF texts read 1135; only the plan list varies between tests.
     */
    private fun request(plans: List<InsurancePlan>): InsuranceEligibilityRequest = InsuranceEligibilityRequest(
        prebookInfo = PreBookInfo(
            trainNumber = "12951", journeyDate = "20-12-2026", quota = "GN", sourceStationCode = "NDLS",
            isAlternateRouteTrain = false, destinationStationCode = "MMCT", travelClass = "3A",
            travellers = listOf(Traveller("1", "Asha", 30, TravellerType.Adult, null, Gender.F, "IN", null, null, null, null, null, null)),
            availabilityInfo = AvailabilityInfo("WL 12", "WAITLISTED", null),
            fareInfo = AvailabilityResult.FareInfoResult(1000.0, 0.0, 0.0, 0.0, 0.0, 40.0, 50.0, 45.0, 0.0, 1135.0, 0.0, 1135.0, 0.0, 0.0, 0.0, 0.0),
        ),
        insurancePlans = plans,
    )

    /** Records what the section hands to its screen. */
    private val toScreen = mutableListOf<String>()

    /**
     * Stands in for the screen: four of its calls, setFcfAutoOpted, showRequiredStickyNudge,
     * removeStickyNudge and deselectCouponOffer, append a line to toScreen, and the rest do
     * nothing.
     */
    private val screen = object : CommonInsuranceOnPageFragment.CommonInsuranceFragmentCallback {
        override fun setFcfAutoOpted(fcfAutoOpted: Boolean) { toScreen.add("fcfAutoOpted $fcfAutoOpted") }
        override fun showRequiredStickyNudge(insuranceModel: InsuranceModel, insuranceType: SelectedInsuranceType) { toScreen.add("stickyNudge $insuranceType") }
        override fun reAttachScrollListenerForStickyNudge(stickyNudgeInsuranceType: SelectedInsuranceType, insuranceData: InsuranceModel, listOfInsurance: List<InsuranceModel>) {}
        override fun showInsuranceRationalePopUp(insuranceType: SelectedInsuranceType, insuranceModel: InsuranceModel, state: GenericInsuranceOnPageCardState, assuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB) {}
        override fun proceedToPrebook(isTgShownToUser: Boolean, assuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB) {}
        override fun removeStickyNudge() { toScreen.add("removeStickyNudge") }
        override fun removeInsuranceRationalePopUpFromParentActivity() {}
        override fun deselectCouponOffer(selectedInsuranceType: SelectedInsuranceType, source: InsuranceSource) { toScreen.add("deselectCoupon $selectedInsuranceType") }
        override fun sendInsuranceEvent(insuranceData: InsuranceEventsSdk, insuranceType: SelectedInsuranceType) {}
        override fun handleOpenTnc(insuranceType: SelectedInsuranceType, tncUrl: String) {}
        override fun onTwidStateChanged(twidPointsOnFcf: TwidPointsOnFcf, twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult?) {}
        override fun handleTgDisclaimerInfoClosed(type: String) {}
        override fun handleTgDisclaimerInfoClicked(type: String) {}
        override fun setTwidEligiblityResult(twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult?) {}
        override fun showInsuranceSwitchToast(fromInsurance: SelectedInsuranceType, toInsurance: SelectedInsuranceType) {}
        override fun showGenericToast(message: String) {}
        override fun scrollToInsuranceContainer() {}
        override fun attachListenerForFcfStrikethrough() {}
        override fun setPersonalizedType(sideEffect: InsuranceSideEffectsToTheSubscriber.SetPersonalizedType) {}
        override fun showUrgencyRationaleForNoSelection(insuranceType: SelectedInsuranceType, variant: InsuranceUrgencyNudgeNoSelectedUiVariant, urgencyRationaleForNoSelectionUiModel: InsuranceUrgencyRationaleForNoSelectedUiModel?) {}
    }

    /** The section on a trains SDK screen, loading the insurances of the plans the screen asks for. */
    private fun openSection(plans: List<InsurancePlan>): CommonInsuranceOnPageFragment {
        // The app's FCF settings: FCF on, with the server's second content variant.
        MainActivity.initRemoteConfig(RuntimeEnvironment.getApplication())
        // initRemoteConfig runs first, then the FCF config is set as defaults and awaited, so the
        // section reads FCF as enabled when it loads.
        val set = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(
            mapOf<String, Any>("trainSdkFcfConfig" to """{"isEnabled":true,"contentVariant":"v2","contentType":"FCF"}"""))
        waitFor { set.isComplete }
        // Registers on the SDK's shared publisher on each openSection call and adds every
        // InsuranceUserAction it hears to received.
        TrainSdkManager.getInstance().trainsSdkComponent.trainsSdkEventPublisher().register(InsuranceUserAction::class.java,
            object : TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
                override fun onEvent(trainsSdkEvent: TrainsSdkEvent<InsuranceUserAction>) { received.add(trainsSdkEvent.data) }
            })

        // A fresh FrameLayout with a generated id becomes both the content view and the fragment
        // container, so the replace has an existing target.
        val activity = Robolectric.buildActivity(InsuranceCardTestHost::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val section = CommonInsuranceOnPageFragment.newInstance(CommonInsuranceFragmentLaunchArguments(hasTravelGuarantee = false))
        // The callback is set before the commit so that calls made while the section starts up
        // already reach the recorder.
        section.setCallback(screen)
        // commitNow attaches the section synchronously, so its view exists and it is findable
        // under TAG2 before the load event is sent.
        activity.supportFragmentManager.beginTransaction().replace(container.id, section, CommonInsuranceOnPageFragment.TAG2).commitNow()
        // The view model is scoped to the activity and made through section.viewModelFactory;
        // ViewModelProvider returns the same instance for the same owner and class, so a later
        // lookup done the same way sees this load.
        ViewModelProvider(activity, section.viewModelFactory)[InsuranceViewModel::class.java].handleEvent(
            InsuranceIntentsByUser.LoadInsurances(request(plans), false, BookingReviewLaunchArguments(
                BookingReviewLaunchArguments.StationInfo(BookingReviewLaunchArguments.Station("NDLS", "New Delhi"), BookingReviewLaunchArguments.Station("MMCT", "Mumbai Central")),
                Date(), BookingReviewLaunchArguments.TrainInfo("12951", "Rajdhani"), BookingReviewLaunchArguments.ReservationClass("3A"), "GN",
                AvailabilityInfo("WL 12", "WAITLISTED", null))))
        return section
    }

    @Test
    fun sectionShowsTheOfferedCardsAndSelectingThenClearingFcfReachesTheApp() {
        // The screen asks for FCF and Assured; the server has a premium for FCF only.
        val section = openSection(listOf(InsurancePlan("FCF", "FCF-P1"), InsurancePlan("ASSURED", "ASSURED-P1")))
        waitFor { section.childFragmentManager.findFragmentByTag(FcfOnPageCardFragment.TAG2)?.view != null }
        val card = section.childFragmentManager.findFragmentByTag(FcfOnPageCardFragment.TAG2)!!
        // Assured was requested but has no card, and the section view holds only two children.
        assertEquals(null, section.childFragmentManager.findFragmentByTag(AssuredAndAssuredMaxOnPageCardFragment.TAG2))
        // One card holder and its divider.
        assertEquals(2, (section.requireView() as ViewGroup).childCount)
        val view = card.requireView() as ComposeView
        waitFor { view.texts().any { it.contains("IRCTC cancellation charges apply") } }
        // The charges the server priced for the booking: the FCF premium of one traveller, the full
        // fare back with FCF, and the fare less IRCTC's 3A cancellation charge without it.
        val shown = view.texts()
        // All four snippets must appear somewhere on the card; the refund without FCF, 955, is 180
        // below the fare of 1135.
        assertTrue(shown.toString(), listOf("Yes, add Free Cancellation", "₹35 per person", "Refund of ₹1135 on cancellation",
            "Refund of about ₹955 on cancellation").all { t -> shown.any { it.contains(t) } })

        val stateManager = TrainSdkManager.getInstance().trainsSdkComponent.insuranceStateManager()
        // Tapping the premium text selects FCF and tapping the charges text clears it; each step
        // waits on the shared state manager's FCF flag rather than on the UI.
        view.clickText("₹35 per person")
        waitFor { stateManager.insuranceState.value[SelectedInsuranceType.FCF] == true }
        view.clickText("IRCTC cancellation charges apply")
        waitFor { stateManager.insuranceState.value[SelectedInsuranceType.FCF] == false }
        // What the app hears from the card.
        val fcfActions = { received.filter { it.selectedInsuranceType == SelectedInsuranceType.FCF && it.insuranceSource == InsuranceSource.OnPageCard } }
        // fcfActions is a lambda, so each poll filters received afresh; only on-page-card FCF
        // events count, and the first must be SELECTED and the last DESELECTED.
        waitFor { fcfActions().size >= 2 }
        assertEquals(LastUserActionOnInsurance.SELECTED, fcfActions().first().lastUserAction)
        assertEquals(LastUserActionOnInsurance.DESELECTED, fcfActions().last().lastUserAction)
        // Selecting FCF takes back a coupon the screen had applied.
        assertTrue(toScreen.contains("deselectCoupon FCF"))
    }

    @Test
    fun sectionShowsNoCardWhenTheServerOffersNone() {
        // The server has a premium for none of the plans asked for.
        val section = openSection(listOf(InsurancePlan("ASSURED", "ASSURED-P1")))
        // Gets the same activity-scoped InsuranceViewModel the section was loaded through.
        val viewModel = ViewModelProvider(section.requireActivity(), section.viewModelFactory)[InsuranceViewModel::class.java]
        // Loading counts as done on Error, or on a Success that carries the launch arguments; a
        // Success without them is still waited on.
        waitFor { viewModel.container.stateFlow.value.let { it is InsuranceState.Error || (it as? InsuranceState.Success)?.bookingReviewLaunchArguments != null } }
        // With nothing offered, the section adds no card fragments and no views, not even a
        // divider.
        assertTrue(section.childFragmentManager.fragments.isEmpty())
        assertEquals(0, (section.requireView() as ViewGroup).childCount)
    }
}
