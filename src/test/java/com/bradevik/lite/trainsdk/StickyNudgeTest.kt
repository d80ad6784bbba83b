/*
 * Drives the sticky nudge under Robolectric from the loaded content through to a tap. tgContent
 * fetches TG content from the insurance service. showNudge then launches NudgePage and asks its
 * InsuranceViewModel for the nudge, and NudgePage turns the resulting side effect into a
 * StickyNudgeFragment. The tests tap the nudge's button or its close target and check three
 * things: what the page's callbacks recorded, the shared insurance state and the events the SDK
 * published. The SDK graph outlives a test, so TG selection is reset before and after each one.
 */
package com.bradevik.lite.trainsdk

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bradevik.lite.AppTestBase
import com.jalrono.design.sdk.components.buttons.IxiPrimaryButton
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequestForCommonContent
import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragment
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentLaunchArguments
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceSideEffectsToTheSubscriber
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel
import com.jalrono.sdk.trains.ui.internal.features.srp.mapper.TGToStickyNudgeUiMapper
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The sticky nudge of the booking review: the insurance view model asks for the nudge of an
 * insurance it loaded, the page maps that insurance's content to the nudge (the TG mapper) and
 * shows it; the nudge's button selects the insurance through the same view model.
 */
class StickyNudgeTest : AppTestBase() {

    /** Stands where the booking review page stands for the nudge: it shows what the view model asks for. */
    internal class NudgePage : TrainSdkBaseActivity(), StickyNudgeFragment.StickyNudgeCallback {
        /**
         * Every nudge callback is appended in order, so a test can assert the exact sequence, for
         * example a single CTA_TAPPED after one tap.
         */
        val actions = mutableListOf<StickyNudgeAction>()
        lateinit var insuranceViewModel: InsuranceViewModel
        var nudge: StickyNudgeFragment? = null
        /**
         * The id is generated at runtime so that it does not collide with ids from the SDK's
         * layouts.
         */
        private val stickyNudgeContainer = View.generateViewId()

        override fun injectActivity() {
            val graph = TrainSdkManager.getInstance().trainsSdkComponent
            // A throwaway StickyNudgeFragment is injected from the graph only to take its injected
            // viewModelFactory for this activity.
            viewModelFactory = StickyNudgeFragment().also { graph.inject(it) }.viewModelFactory
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that views created afterwards use it.
            setTheme(com.bradevik.lite.R.style.AppTheme_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = stickyNudgeContainer })
            // The view model comes from the activity-scoped provider, which relies on the factory
            // assigned in injectActivity.
            insuranceViewModel = activityViewModelProvider[InsuranceViewModel::class.java]
            lifecycleScope.launch {
                // The collection starts in onCreate, so a nudge requested after setup is still
                // shown. Side effects of any other kind are ignored.
                insuranceViewModel.container.sideEffectFlow.collect { effect ->
                    if (effect is InsuranceSideEffectsToTheSubscriber.ShowTheRequiredStickyNudge) {
                        // The cast and the !! require the nudge side effect to carry a
                        // TravelGuarantee model with tgData loaded; anything else throws inside
                        // the collector.
                        val tg = (effect.insuranceModel as InsuranceModel.TravelGuarantee).tgData!!
                        val fragment = StickyNudgeFragment.newInstance(
                            StickyNudgeFragmentLaunchArguments(
                                TGToStickyNudgeUiMapper().mapTo(tg), InsuranceType.TRAVEL_GUARANTEE, effect.insuranceType
                            )
                        )
                        fragment.setCallbacks(this@NudgePage)
                        // replace keeps at most one nudge in the container. nudge is assigned
                        // after commit, so tests wait for its view rather than for the field
                        // alone.
                        supportFragmentManager.beginTransaction().replace(stickyNudgeContainer, fragment).commit()
                        nudge = fragment
                    }
                }
            }
        }

        override fun onStickyNudgeClicked(viewToAnimate: ConstraintLayout, action: StickyNudgeAction) {
            actions.add(action)
        }

        override fun onCrossIconClicked(action: StickyNudgeAction) {
            actions.add(action)
        }
    }

    /**
     * The service call runs under runBlocking on its own thread while the test thread waits.
     * single() requires exactly one TG entry in the response.
     */
    private fun tgContent(): TgEligibilityAndContentFilled {
        val request = InsuranceContentRequestForCommonContent.getInsuranceContentRequestForCommonContent(
            listOf(InsuranceContentRequest("v1", "TG_PLAN_A", "TRAVEL_GUARANTEE"))
        )!!
        var content: TgEligibilityAndContentFilled? = null
        Thread {
            val result = runBlocking { TrainSdkManager.getInstance().trainsSdkApi.getInsuranceService().getInsuranceContentForAll(request) }
            content = TgEligibilityAndContentFilled(null, result.asResult().data.tg!!.single())
        }.start()
        waitFor { content != null }
        return content!!
    }

    /**
     * Reads the texts from the unmerged semantics tree of the Compose root. The list stays empty
     * until the ComposeView has a child, so it can be polled before composition.
     */
    private fun texts(view: ComposeView): List<String> =
        (view.getChildAt(0) as RootForTest?)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * A depth-first search that returns the first IxiPrimaryButton it finds, or null when the tree
     * has none.
     */
    private fun button(view: View): IxiPrimaryButton? = when (view) {
        is IxiPrimaryButton -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it)) }
        else -> null
    }

    private val graph get() = TrainSdkManager.getInstance().trainsSdkComponent

    /**
     * This is true only when the state map holds true for TG; a missing key counts as unselected.
     */
    private fun tgSelected() = graph.insuranceStateManager().insuranceState.value[SelectedInsuranceType.TRAVEL_GUARANTEE] == true

    /** The app's graph outlives a test: TG starts and ends unselected here. */
    @Before
    @After
    fun clearTravelGuarantee() {
        // Sends an unselected TG action with source Unknown, so tgSelected reads false at the
        // start of each test whatever an earlier test left behind.
        graph.insuranceStateManager().handleUserAction(InsuranceUserAction(false, InsuranceSource.Unknown, SelectedInsuranceType.TRAVEL_GUARANTEE))
    }

    /** The page asks the insurance view model for the nudge of a loaded TG content and shows it. */
    private fun showNudge(tg: TgEligibilityAndContentFilled): Pair<NudgePage, ComposeView> {
        val page = Robolectric.buildActivity(NudgePage::class.java).setup().get()
        // The view model is called directly, and the collector in NudgePage.onCreate is what turns
        // its side effect into a fragment.
        page.insuranceViewModel.showTheRequiredStickyNudge(listOf(InsuranceModel.TravelGuarantee(tg)))
        waitFor { page.nudge?.view != null }
        val composeView = page.nudge!!.requireView().findViewById<ComposeView>(com.jalrono.sdk.trains.ui.R.id.composeView)
        // startsWith lets the shown text carry more after the content's description; matching it
        // means the mapped TG content has been composed.
        waitFor { texts(composeView).any { it.startsWith(tg.tgContentFilled.content.tgStickyNudgeContent.description) } }
        return page to composeView
    }

    @Test
    fun nudgeOfTheLoadedInsuranceSelectsItThroughTheInsuranceViewModel() {
        val received = mutableListOf<InsuranceUserAction>()
        // The listener is registered before the nudge is shown, so the event raised by the tap
        // cannot be missed.
        graph.trainsSdkEventPublisher().register(InsuranceUserAction::class.java,
            object : TrainsSdkEventPublisher.TrainsSdkEventListener<InsuranceUserAction> {
                override fun onEvent(trainsSdkEvent: TrainsSdkEvent<InsuranceUserAction>) { received.add(trainsSdkEvent.data) }
            })
        val tg = tgContent()
        val (page, composeView) = showNudge(tg)
        // The nudge's call-to-action is a View button inside the Compose tree, so it is found by
        // walking views rather than through semantics.
        val addNow = button(composeView)!!
        // The label must equal the content's positive button text, which ties what the mapper
        // produced to the loaded content.
        assertEquals(tg.tgContentFilled.content.tgStickyNudgeContent.positiveBtnText, addNow.text.toString())

        addNow.performClick()
        // The shared state changing to selected shows the tap went through the view model, not
        // just the page callback.
        waitFor { tgSelected() }
        assertEquals(listOf(StickyNudgeAction.CTA_TAPPED), page.actions)
        // The app hears of the selection, with the nudge as its source.
        waitFor { received.any { it.selectedInsuranceType == SelectedInsuranceType.TRAVEL_GUARANTEE && it.isInsuranceOpted && it.insuranceSource == InsuranceSource.StickyNudge } }
    }

    @Test
    fun closingTheNudgeTellsOnlyThePage() {
        val (page, composeView) = showNudge(tgContent())
        // The close icon is the nudge's last tap target.
        (composeView.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .last { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { page.actions.isNotEmpty() }
        assertEquals(listOf(StickyNudgeAction.DISMISSED), page.actions)
        // A dismissal reaches only the page callback, and TG stays unselected in the shared state.
        assertFalse(tgSelected())
    }
}
