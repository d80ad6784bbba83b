/*
 * Hosts the Assured on-page card and the waitlist rationale pop-up in a plain
 * TrainSdkBaseActivity. It checks that taps on them change the ASSURED entry of the graph's
 * insurance state manager. Before each test, the InsuranceTestGraph component is installed in
 * TrainsSDKComponentSingleton. An InsuranceViewModel is then built over a repository that returns
 * assured content read from a JSON resource. Both view models are created on the activity's store
 * through a factory before any fragment is added. The insurances are loaded until the state is
 * Success, and assured() reads the state that the card and the pop-up update.
 */
package com.jalrono.sdk.trains.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bradevik.lite.AppTestBase
import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AvailabilityInfo
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.PreBookInfo
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssuredFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragmentArguments
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpDialogFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.util.InsuranceRationaleWaitlistViewLaunchArgumentMapper
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceEligibilityViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory
import java.util.Date
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

class AssuredInsuranceTest : AppTestBase() {

    /** A plain SDK activity hosting the card or pop-up, as the booking review screen hosts them. */
    class AssuredHostActivity : TrainSdkBaseActivity() {
        /**
         * Does nothing; the test puts the view models on the activity itself.
         */
        override fun injectActivity() {}
    }

    /**
     * One graph per test instance. Its component goes into the singleton, and its
     * insuranceStateManager holds the state that assured() reads.
     */
    private val graph = InsuranceTestGraph()
    private lateinit var controller: ActivityController<AssuredHostActivity>
    private lateinit var activity: AssuredHostActivity

    /**
     * Unknown JSON keys are ignored, and explicitNulls = false lets absent keys decode as null for
     * nullable properties. The !! fails at once if the resource is missing.
     */
    private val content: AssuredContentResult = Json { ignoreUnknownKeys = true; explicitNulls = false }
        .decodeFromString(javaClass.getResource("/assured/assured_content.json")!!.readText())

    /** The activity's insurance view model, loaded with the assured content (as the booking review loads it). */
    @Before
    fun loadAssured() {
        // Installed before the view model and the activity are built, so both see this graph's
        // component.
        TrainsSDKComponentSingleton.init(graph.component)
        // The repository answers eligibility with one Success, with only the assured part filled
        // with content and the other arguments null. Urgency nudges come as emptyFlow, which
        // completes without emitting anything.
        val vm = graph.newInsuranceViewModel(object : InsuranceEligibilityRepository {
            override fun getInsuranceEligibilityAndContent(insuranceEligibilityRequest: InsuranceEligibilityRequest, insuranceContentRequest: Map<String, InsuranceContentRequest>): Flow<DataWrapper<InsuranceEligibilityAndContentCombinedFilled>> =
                flowOf(DataWrapper.Success(InsuranceEligibilityAndContentCombinedFilled(null, null,
                    InsuranceEligibilityAndContentAssuredFilled(null, null, content, null), null, null, null)))
            override fun getInsuranceUrgencyNudgeData(request: InsuranceUrgencyNudgesRequest): Flow<DataWrapper<InsuranceUrgencyNudgesResult>> = emptyFlow()
        })
        controller = Robolectric.buildActivity(AssuredHostActivity::class.java).setup()
        activity = controller.get()
        // The factory maps each view-model class to a provider; vm is always the same instance
        // built above.
        val factory = TrainsSdkGenericViewModelFactory(mapOf<Class<out ViewModel>, Provider<ViewModel>>(
            InsuranceViewModel::class.java to Provider { vm }, InsuranceEligibilityViewModel::class.java to Provider { InsuranceEligibilityViewModel() }))
        // These two lookups create the view models on the activity's store now, so later lookups
        // by the same class return these instances.
        ViewModelProvider(activity, factory)[InsuranceViewModel::class.java]
        ViewModelProvider(activity, factory)[InsuranceEligibilityViewModel::class.java]
        val availability = AvailabilityInfo("WL 5", "WL", null)
        // The first fare value, 1450.0, matches the "Refund of Rs 1450" text the card must show.
        val request = InsuranceEligibilityRequest(PreBookInfo("12951", "2026-12-20", "GN", "NDLS", false, "BCT", "3A", emptyList(), availability,
            AvailabilityResult.FareInfoResult(1450.0, 0.0, 0.0, 0.0, 0.0, 40.0, 0.0, 0.0, 0.0, 1490.0, 0.0, 1490.0, 0.0, 0.0, 0.0, 0.0)), emptyList())
        val launch = BookingReviewLaunchArguments(
            BookingReviewLaunchArguments.StationInfo(BookingReviewLaunchArguments.Station("NDLS", "New Delhi"), BookingReviewLaunchArguments.Station("BCT", "Mumbai Central")),
            Date(), BookingReviewLaunchArguments.TrainInfo("12951", "Rajdhani"), BookingReviewLaunchArguments.ReservationClass("3A"), "GN", availability)
        // The launch arguments are set on the view model before LoadInsurances, which carries them
        // again.
        vm.setBookingReviewLaunchArguments(launch)
        vm.handleEvent(InsuranceIntentsByUser.LoadInsurances(request, false, launch))
        // The tests start only once loading has produced InsuranceState.Success.
        waitFor { vm.container.stateFlow.value is InsuranceState.Success }
    }

    /** Closing the screen clears its view models, as leaving the booking review does. */
    @After
    fun closeScreen() {
        controller.pause().stop().destroy()
    }

    /**
     * Returns the ASSURED entry of the manager's current map, or null while none is stored.
     * Callers compare with == true or == false, so null keeps a wait going.
     */
    private fun assured() = graph.component.insuranceStateManager().stateOfInsuranceTypeWithSource.value[SelectedInsuranceType.ASSURED]

    /**
     * Depth-first: returns the view itself when it has the type, else the first match among its
     * children in order; the sequence stops at that first match. Returns null when nothing
     * matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    @Test
    fun assuredCardShowsAndSelectingThenClearingReachesTheViewModel() {
        // A fresh container with a generated id gives the fragment transaction a place to add
        // into.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // isAssuredInitiallySelected = false makes the card start unselected; commitNow adds it
        // synchronously.
        activity.supportFragmentManager.beginTransaction()
            .add(container.id, AssuredAndAssuredMaxOnPageCardFragment.newInstance(AssuredAndAssuredMaxOnPageCardFragmentArguments(isAssuredInitiallySelected = false)))
            .commitNow()
        val view = container.getChildAt(0) as ComposeView
        // The "Yes, add Assured" label marks that composition has run; the other texts are checked
        // only after it.
        waitFor { view.texts().contains("Yes, add Assured") }
        assertTrue(view.texts().containsAll(listOf("Get full train fare refund", "Refund of Rs 1450", "No, I will take the risk")))

        // Each tap is awaited through the state manager, then the recorded last action is checked:
        // SELECTED after yes, DESELECTED after no.
        view.clickText("Yes, add Assured")
        waitFor { assured()?.isSelected == true }
        assertEquals(LastUserActionOnInsurance.SELECTED, assured()?.lastUserAction)

        view.clickText("No, I will take the risk")
        waitFor { assured()?.isSelected == false }
        assertEquals(LastUserActionOnInsurance.DESELECTED, assured()?.lastUserAction)
    }

    private fun showWaitlistRationale(): InsuranceRationalePopUpDialogFragment {
        // The waitlist-mode pop-up is built from the same content through the mapper, with
        // OnPageCard as source and no travel guarantee.
        val dialog = InsuranceRationalePopUpDialogFragment.newInstance(
            InsuranceRationalePopUpLaunchArguments(
                hasTravelGuarantee = false,
                data = InsuranceRationaleWaitlistViewLaunchArgumentMapper().mapTo(content),
                mode = InsuranceRationalePopUpLaunchArguments.InsuranceRationaleMode.WAITLIST_VIEW,
                insuranceSource = InsuranceSource.OnPageCard
            )
        )
        dialog.show(activity.supportFragmentManager, InsuranceRationalePopUpDialogFragment.TAG)
        // The view exists only after the show transaction runs, so its composed headline is
        // awaited in a second, separate wait.
        waitFor { dialog.view != null }
        waitFor { (dialog.requireView() as ComposeView).texts().contains("Get the full fare back if it stays waitlisted") }
        return dialog
    }

    @Test
    fun rationaleAcceptAddsAssured() {
        val dialog = showWaitlistRationale()
        // The accept button is an IxiPrimaryButton view, found by type in the view tree rather
        // than through Compose.
        val accept = find(dialog.requireView(), IxiPrimaryButton::class.java)!!
        assertEquals("Add Assured", accept.text.toString())
        accept.performClick()
        // Accepting must both select Assured and dismiss the dialog. The source recorded is the
        // one given in the launch arguments.
        waitFor { assured()?.isSelected == true && !dialog.isAdded }
        assertEquals(InsuranceSource.OnPageCard, assured()?.source)
    }

    @Test
    fun rationaleDeclineLeavesAssuredOut() {
        val dialog = showWaitlistRationale()
        (dialog.requireView() as ComposeView).clickText("Skip")
        // Declining dismisses the dialog and records DESELECTED; isSelected must then be false
        // rather than null.
        waitFor { !dialog.isAdded }
        waitFor { assured()?.lastUserAction == LastUserActionOnInsurance.DESELECTED }
        assertEquals(false, assured()?.isSelected)
    }
}
