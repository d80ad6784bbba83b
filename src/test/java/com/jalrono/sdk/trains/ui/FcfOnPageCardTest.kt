package com.jalrono.sdk.trains.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.node.RootForTest
import androidx.lifecycle.ViewModelProvider
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.trainsdk.TrainSdkManager
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AvailabilityInfo
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsurancePlan
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Gender
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.TravellerType
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.di.DaggerTrainsSDKComponent
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragmentArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TwidOnFcfState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** A screen of the trains SDK to host the insurance cards in. */
class InsuranceCardTestHost : TrainSdkBaseActivity() {
    override fun injectActivity() {}
}

class FcfOnPageCardTest : AppTestBase() {

    private val received = mutableListOf<InsuranceUserAction>()

    private val remoteConfig = object : TrainSdkRemoteConfig {
        override fun getJSONObject(key: String): JSONObject? = when (key) {
            "trainSdkFcfConfig" -> JSONObject("""{"isEnabled":true,"contentVariant":"v2","contentType":"FCF"}""")
            else -> null
        }
    }

    private val callback = object : TrainSdkCallback {
        override fun openAssuredTnc(activity: Activity, redirectionUrl: String, insuranceType: SelectedInsuranceType, isMultipleInsuranceFlow: Boolean) {}
        override fun openFlexTnc(activity: Activity, insuranceType: InsuranceEnum, isMultipleInsuranceFlow: Boolean) {}
        override fun openTravelGuranteeTnc(activity: Activity, redirectionUrl: String, isMultipleInsuranceFlow: Boolean) {}
        override fun openFcfTnc(activity: Activity, redirectionUrl: String) {}
        override fun setInsuranceSwitched(isInsuranceSwitched: Boolean) {}
        override fun setTgPersonalisedType(tgPersonalisedType: String?) {}
    }

    private fun nodes(view: ComposeView): List<SemanticsNode> =
        (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    private fun texts(view: ComposeView): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text.trim() } }

    /** Taps the row that holds the given text. */
    private fun tapRowWith(view: ComposeView, text: String) {
        val all = nodes(view)
        val textNode = all.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.trim() == text } }
        var row: SemanticsNode? = textNode
        while (row != null && row.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent
        row!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun request(): InsuranceEligibilityRequest = InsuranceEligibilityRequest(
        prebookInfo = PreBookInfo(
            trainNumber = "12951", journeyDate = "20-12-2026", quota = "GN", sourceStationCode = "NDLS",
            isAlternateRouteTrain = false, destinationStationCode = "MMCT", travelClass = "3A",
            travellers = listOf(Traveller("1", "Asha", 30, TravellerType.Adult, null, Gender.F, "IN", null, null, null, null, null, null)),
            availabilityInfo = AvailabilityInfo("WL 12", "WAITLISTED", null),
            fareInfo = AvailabilityResult.FareInfoResult(1000.0, 0.0, 0.0, 0.0, 0.0, 40.0, 50.0, 45.0, 0.0, 1135.0, 0.0, 1135.0, 0.0, 0.0, 0.0, 0.0),
        ),
        insurancePlans = listOf(InsurancePlan("FCF", "FCF-P1")),
    )

    @Test
    fun fcfCardShowsTheServersFcfAndSelectingThenClearingReachesTheApp() {
        val component = DaggerTrainsSDKComponent.builder()
            .application(RuntimeEnvironment.getApplication())
            .trainSdkRemoteConfig(remoteConfig)
            .trainSdkCallback(callback)
            .trainsSdkConfiguration(TrainsSdkConfiguration(TrainsSdkConfiguration.Partner.BRADEVIK))
            .trainsSdkEventContext(TrainsSdkEventContext { _, _ -> })
            .coroutineScope(CoroutineScope(SupervisorJob() + Dispatchers.Main))
            .trainsCoreSdk(TrainSdkManager.getInstance().trainsSdkApi)
            .build()
        TrainsSDKComponentSingleton.init(component)
        component.trainsSdkEventPublisher().register(InsuranceUserAction::class.java,
            object : TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
                override fun onEvent(trainsSdkEvent: TrainsSdkEvent<InsuranceUserAction>) { received.add(trainsSdkEvent.data) }
            })

        val activity = Robolectric.buildActivity(InsuranceCardTestHost::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)

        // What the server offers for the journey: its FCF premium and the FCF content.
        val stand = FcfOnPageCardFragment()
        activity.supportFragmentManager.beginTransaction().add(stand, "probe").commitNow()
        val viewModel = ViewModelProvider(activity, stand.viewModelFactory)[InsuranceViewModel::class.java]
        viewModel.handleEvent(InsuranceIntentsByUser.LoadInsurances(request(), false, BookingReviewLaunchArguments(
            BookingReviewLaunchArguments.StationInfo(BookingReviewLaunchArguments.Station("NDLS", "New Delhi"), BookingReviewLaunchArguments.Station("MMCT", "Mumbai Central")),
            Date(), BookingReviewLaunchArguments.TrainInfo("12951", "Rajdhani"), BookingReviewLaunchArguments.ReservationClass("3A"), "GN",
            AvailabilityInfo("WL 12", "WAITLISTED", null))))
        waitFor { (viewModel.container.stateFlow.value as? InsuranceState.Success)?.listOfInsurance?.any { it is InsuranceModel.Fcf } == true }
        val fcf = (viewModel.container.stateFlow.value as InsuranceState.Success).listOfInsurance.filterIsInstance<InsuranceModel.Fcf>().single()

        val selected = mutableListOf<FcfOnPageCardState>()
        val card = FcfOnPageCardFragment.newInstance(
            FcfOnPageCardFragmentArguments(fcf.fcfData!!, false, true, false),
            object : FcfOnPageCardFragment.FcfOnPageFragmentCallback {
                override fun optionSelected(fcfOnPageCardState: FcfOnPageCardState) { selected.add(fcfOnPageCardState) }
                override fun onTncClick(redirectionUrl: String) {}
                override fun collapsedCardClicked(fcfOnPageCardState: FcfOnPageCardState) {}
                override fun onTwidOnFcfStateChange(twidOnFcfState: TwidOnFcfState) {}
            })
        activity.supportFragmentManager.beginTransaction().replace(container.id, card, FcfOnPageCardFragment.TAG2).commitNow()
        val view = card.requireView() as ComposeView
        waitFor { texts(view).contains("sample cancellationWarningText") }
        assertTrue(texts(view).containsAll(listOf("sample title", "sample perPersonChargeText", "sample approxRefundText")))

        val stateManager = component.insuranceStateManager()
        tapRowWith(view, "sample perPersonChargeText")
        waitFor { stateManager.insuranceState.value[SelectedInsuranceType.FCF] == true }
        tapRowWith(view, "sample cancellationWarningText")
        waitFor { stateManager.insuranceState.value[SelectedInsuranceType.FCF] == false }
        waitFor { received.count { it.selectedInsuranceType == SelectedInsuranceType.FCF } >= 2 }
        val fcfActions = received.filter { it.selectedInsuranceType == SelectedInsuranceType.FCF }
        assertEquals(LastUserActionOnInsurance.SELECTED, fcfActions.first().lastUserAction)
        assertEquals(LastUserActionOnInsurance.DESELECTED, fcfActions.last().lastUserAction)
        assertEquals(listOf(FcfOnPageCardState.FcfSelected.Expanded, FcfOnPageCardState.NoSelected), selected)
    }
}
