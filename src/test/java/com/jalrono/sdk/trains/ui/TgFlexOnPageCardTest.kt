/*
 * Shows the Travel Guarantee and Flex on-page cards and the Travel Guarantee terms sheet inside an
 * SDK activity and drives them through their Compose semantics. Before each test,
 * hostTheInsuranceViewModel installs InsuranceTestGraph's component, builds a view model from it,
 * stores it in the activity's ViewModelStore and starts collecting its side effects. Cards are
 * given a state through the view model, tapped through the merged semantics helpers, and checked
 * against the state manager's map, the app actions in graph.received and the side effects, while
 * their own callbacks record labels in cardCalls. Card content comes from JSON fixtures on the
 * test classpath.
 */
package com.jalrono.sdk.trains.ui

import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bradevik.lite.AppTestBase
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFlexFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.FlexOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.FlexOnPageCardFragmentArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.OnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceIntentsByUser
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceSideEffectsToTheSubscriber
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardFragment
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardFragmentArguments
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeTncBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeTncLaunchArguments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class TgFlexOnPageCardTest : AppTestBase() {

    /** A plain SDK activity hosting one card, as the booking review screen hosts the insurance section. */
    class CardHostActivity : TrainSdkBaseActivity() {
        /**
         * Empty, so the activity injects nothing and the view model comes only from the factory
         * set up in the test.
         */
        override fun injectActivity() {}
    }

    /**
     * Created with the test instance, so each test has its own graph and received list.
     */
    private val graph = InsuranceTestGraph()
    /**
     * Side effects of the view model, appended by the collector started in setup.
     */
    private val sideEffects = mutableListOf<InsuranceSideEffectsToTheSubscriber>()
    /**
     * Labels added by the card and sheet callbacks, compared as whole lists at the end of tests.
     */
    private val cardCalls = mutableListOf<String>()
    private lateinit var activity: CardHostActivity
    private lateinit var viewModel: InsuranceViewModel

    /**
     * ignoreUnknownKeys lets the fixtures carry fields the result classes do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Reads a file under tgflex on the classpath; the !! throws if it is missing.
     */
    private fun resource(name: String) = javaClass.getResource("/tgflex/$name")!!.readText()

    /**
     * Decoded on first use only; the Flex test never reads it.
     */
    private val tgContent by lazy { json.decodeFromString(TgContentResult.serializer(), resource("tg_content.json")) }

    @Before
    fun hostTheInsuranceViewModel() {
        // Installs the graph before the activity and cards are created.
        TrainsSDKComponentSingleton.init(graph.component)
        // This view model's repository flows are empty, so cards get their content only through
        // their arguments.
        val vm = graph.newInsuranceViewModel()
        activity = Robolectric.buildActivity(CardHostActivity::class.java).setup().get()
        // The activity scope holds the view model the cards share, as on the booking review screen.
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            // Every request to this provider gets the prebuilt vm whatever class is asked for; the
            // cast is unchecked, and only InsuranceViewModel is requested here.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = vm as T
        })[InsuranceViewModel::class.java]
        // Collects on the main dispatcher for the rest of the test, so side effects emitted after
        // setup are appended as they come.
        CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { sideEffects.add(it) } }
    }

    /**
     * Each call replaces the activity content with a fresh container holding only this card.
     */
    private fun showCard(card: Fragment): ComposeView {
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // commitNow runs the transaction at once, so requireView can be called on the next line.
        activity.supportFragmentManager.beginTransaction().replace(container.id, card).commitNow()
        return card.requireView() as ComposeView
    }

    /**
     * Null when the type has no entry in the map.
     */
    private fun isSelected(type: SelectedInsuranceType) = graph.component.insuranceStateManager().insuranceState.value[type]

    /**
     * Last app action for the type; throws NoSuchElementException if none was published.
     */
    private fun lastAction(type: SelectedInsuranceType) = graph.received.last { it.selectedInsuranceType == type }.lastUserAction

    @Test
    fun tgCardSelectChangeDeclineAndDisclaimer() {
        // The arguments carry the fixture content and no eligibility.
        val view = showCard(TgOnPageCardFragment.newInstance(
            TgOnPageCardFragmentArguments(TgEligibilityAndContentFilled(null, tgContent)),
            object : TgOnPageCardFragment.TgOnPageFragmentCallback {
                override fun optionSelected(tgOnPageCardState: TgOnPageCardState) { cardCalls.add("option $tgOnPageCardState") }
                override fun onTncClick() { cardCalls.add("terms") }
                override fun changeButtonClicked() { cardCalls.add("change") }
                override fun onTgDisclaimerInfoClicked(type: String) { cardCalls.add("info $type") }
                override fun onTgDisclaimerInfoClosed(type: String) { cardCalls.add("closed $type") }
            }))
        // The card appears once the TG state holder has a TG state, as after the insurances load.
        viewModel.handleEvent(InsuranceIntentsByUser.InsuranceStateChanged(SelectedInsuranceType.TRAVEL_GUARANTEE,
            GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected, InsuranceSource.OnPageCard))
        // These texts come from the tg_content.json fixture.
        waitFor { view.texts().contains("Ticket fare Rs 1,200") }
        assertTrue(view.texts().containsAll(listOf("Yes, guarantee my trip", "Rs 49 per person", "No, I will take the risk", "Voucher valid for 6 months")))

        // Choosing Yes collapses the card to its guaranteed text and selects Travel Guarantee in
        // the state manager.
        view.clickText("Yes, guarantee my trip")
        waitFor { view.texts().contains("Your trip is guaranteed") }
        waitFor { isSelected(SelectedInsuranceType.TRAVEL_GUARANTEE) == true }
        assertEquals(LastUserActionOnInsurance.SELECTED, lastAction(SelectedInsuranceType.TRAVEL_GUARANTEE))

        // Change opens the card again with Yes still chosen.
        view.clickText("Change")
        // Reopening the card keeps Travel Guarantee selected.
        waitFor { view.texts().contains("Ticket fare Rs 1,200") }
        assertEquals(true, isSelected(SelectedInsuranceType.TRAVEL_GUARANTEE))

        // Choosing No shows the risk text and clears the selection.
        view.clickText("No, I will take the risk")
        waitFor { view.texts().contains("Waitlisted tickets are cancelled by the railway") }
        waitFor { isSelected(SelectedInsuranceType.TRAVEL_GUARANTEE) == false }
        assertEquals(LastUserActionOnInsurance.DESELECTED, lastAction(SelectedInsuranceType.TRAVEL_GUARANTEE))
        // The No choice must also reach the subscriber as the TgNoOptionClicked analytics side
        // effect.
        waitFor { sideEffects.any { (it as? InsuranceSideEffectsToTheSubscriber.SendInsuranceRelatedEvents)?.insuranceEventData == InsuranceEventsSdk.TgNoOptionClicked } }

        // Opens and closes the voucher validity info, then taps the terms link.
        view.clickText("\u24D8")
        waitFor { view.texts().contains("Use it on any train, bus or flight") }
        view.clickText("\u2715")
        waitFor { !view.texts().contains("Use it on any train, bus or flight") }
        view.clickText("Travel Guarantee terms")
        // Card callbacks in order; each card state is embedded through its string form, so the
        // labels match only if the card passes exactly those states.
        assertEquals(
            listOf("option ${TgOnPageCardState.YesSelected.Collapsed}", "change", "option ${TgOnPageCardState.NoSelected}",
                "info VOUCHER_VALIDITY", "closed VOUCHER_VALIDITY", "terms"),
            cardCalls
        )
    }

    @Test
    fun tgTermsSheetListsTheTermsAndOpensTheFullTerms() {
        val fragmentManager = activity.supportFragmentManager
        // The sheet gets the fixture's content, and its callback records a single label.
        TravelGuaranteeTncBottomSheet.show(fragmentManager, TravelGuaranteeTncLaunchArguments(tgContent.content),
            object : TravelGuaranteeTncBottomSheet.TgTncFragmentCallback {
                override fun onTncClick() { cardCalls.add("full terms") }
            })
        waitFor { fragmentManager.findFragmentByTag(TravelGuaranteeTncBottomSheet.TAG)?.view != null }
        val sheet = fragmentManager.findFragmentByTag(TravelGuaranteeTncBottomSheet.TAG)!!
        val view = sheet.requireView() as ComposeView
        // Waits until the title and both terms are composed.
        waitFor { view.texts().containsAll(listOf("Travel Guarantee terms", "Refund of 3 times the fare", "Only for waitlisted tickets")) }

        // The test expects this tap to call onTncClick and close the sheet.
        view.clickLastTapTarget()
        waitFor { !sheet.isAdded }
        // Exactly one call, from the tap above.
        assertEquals(listOf("full terms"), cardCalls)
    }

    @Test
    fun flexCardSelectClearAndTerms() {
        // Decoded here, as only this test uses the Flex fixture.
        val flex = json.decodeFromString(FlexContentResult.serializer(), resource("flex_content.json"))
        val view = showCard(FlexOnPageCardFragment.newInstance(
            FlexOnPageCardFragmentArguments(InsuranceEligibilityAndContentFlexFilled(null, flex), false, false, false, false),
            object : FlexOnPageCardFragment.FlexOnPageFragmentCallback {
                override fun optionSelected(flexOnPageCardState: OnPageCardState) { cardCalls.add("option $flexOnPageCardState") }
                override fun onTncClick() { cardCalls.add("terms") }
                override fun changeButtonClicked() { cardCalls.add("change") }
            }))
        // Giving the Flex state holder an unselected state makes the card show its options.
        viewModel.handleEvent(InsuranceIntentsByUser.InsuranceStateChanged(SelectedInsuranceType.FLEX,
            GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected, InsuranceSource.OnPageCard))
        waitFor { view.texts().contains("Flexi cancellation") }
        // These texts come from the flex_content.json fixture.
        assertTrue(view.texts().containsAll(listOf("Yes, add Flex", "Recommended", "Rs 99 per person", "No, I don't want Flex")))

        // Choosing Yes collapses the card to its added text and selects Flex in the state manager.
        view.clickText("Yes, add Flex")
        waitFor { view.texts().contains("Flex added to your trip") }
        waitFor { isSelected(SelectedInsuranceType.FLEX) == true }
        view.clickText("Change")
        waitFor { view.texts().contains("No, I don't want Flex") }
        // Choosing No after Change clears the selection.
        view.clickText("No, I don't want Flex")
        waitFor { isSelected(SelectedInsuranceType.FLEX) == false }
        assertEquals(LastUserActionOnInsurance.DESELECTED, lastAction(SelectedInsuranceType.FLEX))

        // The terms tap reaches the insurance section as an OpenTnc for Flex with the content's URL.
        view.clickText("Flex terms")
        waitFor { sideEffects.any { it is InsuranceSideEffectsToTheSubscriber.OpenTnc } }
        // single throws unless exactly one OpenTnc was emitted.
        val openTnc = sideEffects.filterIsInstance<InsuranceSideEffectsToTheSubscriber.OpenTnc>().single()
        // The URL is the one in flex_content.json.
        assertEquals(SelectedInsuranceType.FLEX to "/flex/tnc", openTnc.insuranceType to openTnc.tncUrl)
        // Card callbacks in order; the terms tap is recorded both here and as the OpenTnc side
        // effect.
        assertEquals(
            listOf("option ${OnPageCardState.YesSelected.Collapsed}", "change", "option ${OnPageCardState.NoSelected}", "terms"),
            cardCalls
        )
    }
}
