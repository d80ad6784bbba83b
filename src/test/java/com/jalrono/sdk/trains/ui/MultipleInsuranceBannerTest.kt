/*
 * Tests the multiple-insurance banner, its info sheet and the insurance terms sheet on a real SDK
 * graph under Robolectric. buildGraph runs before every test, installs the component in
 * TrainsSDKComponentSingleton and records both the published InsuranceUserActions and the
 * analytics event names. Fragments are shown in a FragmentActivity and read through their unmerged
 * Compose semantics tree, where a clickable parent and its text child are separate nodes. Banner
 * taps are real touch events placed on a character of the title, while sheet buttons are pressed
 * by invoking their OnClick semantics action.
 */
package com.jalrono.sdk.trains.ui

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.di.DaggerTrainsSDKComponent
import com.jalrono.sdk.trains.ui.internal.di.TrainsSDKComponent
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerDesignType
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerFragment
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo.MultipleInsuranceInfoBottomSheet
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo.MultipleInsuranceInfoBottomSheetData
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTerm
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermType
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTermsAndConditionsBottomsheet
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTermsAndConditionsLaunchArguments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class MultipleInsuranceBannerTest : AppTestBase() {

    /**
     * Names passed to the event context, in call order; the opt-in test expects exactly one.
     */
    private val loggedEvents = mutableListOf<String>()
    /**
     * Every InsuranceUserAction the publisher delivers to the listener added in buildGraph.
     */
    private val received = mutableListOf<InsuranceUserAction>()
    private lateinit var component: TrainsSDKComponent

    /**
     * Only the multiple-insurance key returns a config; every other key gets null. The JSON
     * enables the feature, lists Travel Guarantee before FCF in both lists, and gives the banner
     * the unchecked and checked texts the tests wait for.
     */
    private val remoteConfig = object : TrainSdkRemoteConfig {
        override fun getJSONObject(key: String): JSONObject? = when (key) {
            "trainSdkMultipleInsuranceConfigV1" -> JSONObject(
                """{"isFeatureEnabled":true,"variant":"variantA",
                   "insuranceSelectionPref":["TRAVEL_GUARANTEE","FCF"],
                   "bottomSheetInsuranceOrderList":["TRAVEL_GUARANTEE","FCF"],
                   "srpAttachCell":{"optedBannerText":"Opted for Travel Guarantee","bannerText":"Opt for Travel Guarantee",
                     "infoIconUrl":"","animatedlogoUrl":"","staticLogoUrl":""}}"""
            )
            else -> null
        }
    }

    /**
     * All callbacks are empty; the tests check outcomes through received, loggedEvents and the
     * state managers.
     */
    private val callback = object : TrainSdkCallback {
        override fun openAssuredTnc(activity: Activity, redirectionUrl: String, insuranceType: SelectedInsuranceType, isMultipleInsuranceFlow: Boolean) {}
        override fun openFlexTnc(activity: Activity, insuranceType: InsuranceEnum, isMultipleInsuranceFlow: Boolean) {}
        override fun openTravelGuranteeTnc(activity: Activity, redirectionUrl: String, isMultipleInsuranceFlow: Boolean) {}
        override fun openFcfTnc(activity: Activity, redirectionUrl: String) {}
        override fun setInsuranceSwitched(isInsuranceSwitched: Boolean) {}
        override fun setTgPersonalisedType(tgPersonalisedType: String?) {}
    }

    @Before
    fun buildGraph() {
        // JUnit makes a new test instance and runs this before each test, so every test gets a
        // fresh component.
        component = DaggerTrainsSDKComponent.builder()
            .application(RuntimeEnvironment.getApplication())
            .trainSdkRemoteConfig(remoteConfig)
            .trainSdkCallback(callback)
            .trainsSdkConfiguration(TrainsSdkConfiguration(TrainsSdkConfiguration.Partner.BRADEVIK))
            .trainsSdkEventContext(TrainsSdkEventContext { name, _ -> loggedEvents.add(name) })
            .coroutineScope(CoroutineScope(SupervisorJob() + Dispatchers.Main))
            .build()
        // Installs this component as the SDK-wide one before any fragment is created in the test.
        TrainsSDKComponentSingleton.init(component)
        // Registered after the singleton is set, so only actions published from then on reach
        // received.
        component.trainsSdkEventPublisher().register(
            InsuranceUserAction::class.java,
            object : TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
                override fun onEvent(trainsSdkEvent: TrainsSdkEvent<InsuranceUserAction>) {
                    received.add(trainsSdkEvent.data)
                }
            })
    }

    /**
     * Returns the activity and the banner's Compose view once the fragment has put it in the
     * container.
     */
    private fun showBanner(): Pair<FragmentActivity, ComposeView> {
        // setup takes the activity through create, start and resume, so fragment transactions can
        // run on it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A generated id gives the fragment transaction a container it can find in the activity.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // MultipleInsuranceContent is all null, and the texts waited for below are those of the
        // remote config's srpAttachCell.
        MultipleInsuranceBannerFragment.showFragment(
            activity.supportFragmentManager,
            container.id,
            MultipleInsuranceBannerLaunchArguments(
                InsuranceSource.HomePageForm,
                MultipleInsuranceContent(null, null, null, null),
                MultipleInsuranceBannerDesignType.V2,
                null
            )
        )
        // The fragment's view is in the container only after the transaction runs, so this waits
        // for the first child.
        waitFor { container.childCount > 0 }
        // Throws ClassCastException if the fragment's root view is not a ComposeView.
        return activity to (container.getChildAt(0) as ComposeView)
    }

    private fun nodes(view: ComposeView): List<SemanticsNode> {
        // The ComposeView's child is its Compose root; before composition there is no child,
        // getChildAt gives null and the nullable cast lets the method return an empty list.
        val root = (view.getChildAt(0) as RootForTest?)
        // mergingEnabled false keeps each text on its own node, so a clickable row and its text
        // are separate nodes linked by parent.
        return root?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty()
    }

    /**
     * Flattens the texts of every unmerged node in tree order.
     */
    private fun texts(view: ComposeView): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Returns the first node with a text starting with prefix; throws NoSuchElementException if
     * none matches.
     */
    private fun textNode(view: ComposeView, prefix: String): SemanticsNode =
        nodes(view).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(prefix) } }

    /** Taps the text of a node where its layout puts the first character at or after charIndex. */
    private fun tapCharacter(view: ComposeView, node: SemanticsNode, charIndex: Int) {
        // The GetTextLayoutResult action fills this list with the node's current layout; first
        // throws if it added nothing.
        val layouts = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        val layout = layouts.first()
        // Taps halfway down the laid-out text.
        val y = layout.size.height / 2f
        val length = layout.layoutInput.text.length
        // Tries x values 0, 0.25, 0.5 and so on, keeping the first whose character offset lies in
        // charIndex until length; with charIndex 0 that is the first x that lands on any
        // character, since an offset equal to length, past the last character, is excluded.
        val x = (0 until layout.size.width).map { it / 4f }.first { layout.getOffsetForPosition(Offset(it, y)) in charIndex until length }
        // positionInRoot gives the node's top-left in root pixels, so adding the in-node x and y
        // yields a point in the coordinates of the root view that gets the events.
        val at: Offset = node.positionInRoot + Offset(x, y)
        // Events go to the Compose root view itself, where the semantics positions are measured.
        val target = view.getChildAt(0) as ViewGroup
        // Moving the clock by a second gives each tap a later time than any earlier tap in the
        // same test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val time = SystemClock.uptimeMillis()
        // Down and up share the down time; the up comes 50 ms later at the same point with no
        // movement between, which makes a short single tap.
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        target.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
    }

    @Test
    fun bannerOptInReachesTheApp() {
        val (activity, view) = showBanner()
        // Waits until the unchecked banner title from the remote config is composed.
        waitFor { texts(view).any { it.startsWith("Opt for Travel Guarantee") } }

        // Ticking the banner selects the multiple-insurance option and each preferred insurance.
        val title = textNode(view, "Opt for Travel Guarantee")
        // A touch on the first character of the title ticks the banner.
        tapCharacter(view, title, 0)
        // After the tick the title switches to the checked text of srpAttachCell.
        waitFor { texts(view).any { it.startsWith("Opted for Travel Guarantee") } }
        waitFor { received.size >= 3 }
        // The whole list is compared, so the multiple-insurance marker must come first, then the
        // preferred insurances in the remote config's order, with no other actions.
        assertEquals(
            listOf(SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED, SelectedInsuranceType.TRAVEL_GUARANTEE, SelectedInsuranceType.FCF),
            received.map { it.selectedInsuranceType }
        )
        // Each action must be an opt-in carrying the banner's launch source.
        assertTrue(received.all { it.isInsuranceOpted && it.insuranceSource == InsuranceSource.HomePageForm })
        // Exactly one analytics name is logged for the tick.
        assertEquals(listOf("Multiple Insurance Banner Checked"), loggedEvents)

    }

    @Test
    fun infoSheetShowsTheConfiguredTextsAndOptNowCallsBack() {
        // The activity only hosts the sheet; no banner is shown in this test.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var optedNow = false
        // Same all-null content, with Travel Guarantee and FCF as the types to show.
        val sheet = MultipleInsuranceInfoBottomSheet.newInstance(
            MultipleInsuranceInfoBottomSheetData(MultipleInsuranceContent(null, null, null, null), listOf("TRAVEL_GUARANTEE", "FCF"))
        )
        // Records the Opt Now press in optedNow.
        sheet.setCallback(object : MultipleInsuranceInfoBottomSheet.Callbacks {
            override fun onOptNowClicked() {
                optedNow = true
            }
        })
        sheet.show(activity.supportFragmentManager, MultipleInsuranceInfoBottomSheet.TAG)
        // sheet.view stays null until the dialog fragment has created its view.
        waitFor { sheet.view != null }
        val view = sheet.requireView() as ComposeView
        // Waits for the text built for the two configured types.
        waitFor { texts(view).contains("Get Travel Guarantee or Free cancellation") }

        // In the unmerged tree the text sits on a child node, so this picks the clickable node
        // that is the direct parent of a node whose text is exactly Opt Now.
        val optNow = nodes(view).first { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            nodes(view).any { child -> child.parent?.id == it.id && child.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Opt Now" } } }
        // Calls the click handler directly, without a touch event.
        optNow.config[SemanticsActions.OnClick].action!!.invoke()
        // Passes only when the callback ran and the sheet removed itself.
        waitFor { optedNow && !sheet.isAdded }
    }

    @Test
    fun termsSheetShowsTheTermsAndForwardsTheTermsClick() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val clicked = mutableListOf<SelectedInsuranceType>()
        // Two TEXT terms and a title the sheet should show; infoText holds inline underline markup
        // and tncUrl a relative path.
        val terms = InsuranceTermsAndConditions(
            title = "Travel Guarantee terms",
            infoText = "Read the <u>full terms</u>",
            terms = listOf(InsuranceTerm(InsuranceTermType.TEXT, "Refund of 3 times the fare"), InsuranceTerm(InsuranceTermType.TEXT, "Only for waitlisted tickets")),
            tncUrl = "/tnc"
        )
        // Shows the sheet for Travel Guarantee with a callback that records the type passed to
        // onTncClick.
        InsuranceTermsAndConditionsBottomsheet.show(
            activity.supportFragmentManager,
            InsuranceTermsAndConditionsLaunchArguments(terms, SelectedInsuranceType.TRAVEL_GUARANTEE),
            object : InsuranceTermsAndConditionsBottomsheet.InsuranceTncFragmentCallback {
                override fun onTncClick(selectedInsuranceType: SelectedInsuranceType) {
                    clicked.add(selectedInsuranceType)
                }

                override fun onDismiss() {}
            }
        )
        // The sheet is found by its TAG, and the wait lasts until its view exists.
        waitFor { activity.supportFragmentManager.findFragmentByTag(InsuranceTermsAndConditionsBottomsheet.TAG)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag(InsuranceTermsAndConditionsBottomsheet.TAG)!!
        val view = sheet.requireView() as ComposeView
        // Waits for the last term, then checks the title and the first term.
        waitFor { texts(view).contains("Only for waitlisted tickets") }
        assertTrue(texts(view).containsAll(listOf("Travel Guarantee terms", "Refund of 3 times the fare")))

        // The info line under the terms is the last tap target of the sheet.
        nodes(view).last { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The tap must close the sheet.
        waitFor { !sheet.isAdded }
        // Exactly one terms click, for the type given in the launch arguments.
        assertEquals(listOf(SelectedInsuranceType.TRAVEL_GUARANTEE), clicked)
    }

    @Test
    fun selectingThenClearingTheBannerClearsEveryPreferredInsurance() {
        val (_, view) = showBanner()
        waitFor { texts(view).any { it.startsWith("Opt for Travel Guarantee") } }
        // Ticks the banner by touching the first character of its unchecked title.
        tapCharacter(view, textNode(view, "Opt for Travel Guarantee"), 0)
        waitFor { texts(view).any { it.startsWith("Opted for") } }
        // After the tick the feature manager reports the search results banner as checked.
        assertTrue(component.multipleInsuranceFeatureManager().getMultipleInsuranceSrpBannerState())

        // A second touch, now on the checked title, unticks the banner.
        tapCharacter(view, textNode(view, "Opted for Travel Guarantee"), 0)
        waitFor { texts(view).any { it.startsWith("Opt for") } }
        // Read once after the untick; the map holds each insurance type's selection and last user
        // action.
        val state = component.insuranceStateManager().stateOfInsuranceTypeWithSource.value
        assertFalse(component.multipleInsuranceFeatureManager().getMultipleInsuranceSrpBannerState())
        // Clearing FCF clears FCF Max with it.
        for (type in listOf(SelectedInsuranceType.TRAVEL_GUARANTEE, SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX)) {
            // getValue throws if a type has no entry, so each of the three must be in the map.
            assertFalse(state.getValue(type).isSelected)
            assertEquals(LastUserActionOnInsurance.UNSELECTED, state.getValue(type).lastUserAction)
        }
        // The count includes the actions of both the tick and the untick; the last one must be an
        // opt-out.
        waitFor { received.size >= 7 }
        assertFalse(received.last().isInsuranceOpted)
    }
}
