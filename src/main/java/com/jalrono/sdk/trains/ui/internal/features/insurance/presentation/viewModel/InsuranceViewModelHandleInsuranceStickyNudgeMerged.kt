/*
 * Handles the sticky nudge being merged back into the page. If the nudge was not pressed, it only
 * posts a ReAttachListenerForInsuranceStickyNudge side effect. That side effect carries the type,
 * that type's data from the current Success state, and the insurance list after
 * updateInsuranceListIfRequired. If the nudge was pressed, it updates the card state holder for
 * that type instead. For FLEX and TRAVEL_GUARANTEE, suspending delays separate the steps, so the
 * caller's coroutine stays busy until they finish.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.AssuredInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FcfInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FlexInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState

import kotlinx.coroutines.delay

import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun InsuranceViewModel.handleInsuranceStickyNudgeMerged(
    userIntent: InsuranceIntentsByUser.StickyNudgeMerged,
    syntax: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>
) {
    // If the state is anything other than Success, the call ends with no side effect and no card
    // update.
    val state = syntax.state as? InsuranceState.Success ?: return
    if (!userIntent.stickyNudgePressed) {
        // The value is named unAttachListener but is a reattach side effect.
        // updateInsuranceListIfRequired receives a mutable copy of the list, not the state's own
        // list.
        val unAttachListener = InsuranceSideEffectsToTheSubscriber.ReAttachListenerForInsuranceStickyNudge(
            userIntent.stickyNudgeInsuranceType,
            getDataForInsuranceTypeFromState(
                userIntent.stickyNudgeInsuranceType,
                state
            ),
            updateInsuranceListIfRequired(state.listOfInsurance.toMutableList())
        )
        syntax.postSideEffect(unAttachListener)
        // Returning here means no card animation runs unless the nudge was pressed.
        return
    }
    when (userIntent.stickyNudgeInsuranceType) {
        SelectedInsuranceType.FLEX -> {
            val expanded = FlexInsuranceState.SelectedExpanded
            val collapsed = FlexInsuranceState.SelectedCollapsed
            // The first delay comes before the expand, so the sequence is: wait 400 ms, expand,
            // wait 400 ms, collapse, about 800 ms in all.
            delay(400)
            state.flexStateHolder.updateState(expanded)
            delay(400)
            state.flexStateHolder.updateState(collapsed)
        }

        SelectedInsuranceType.TRAVEL_GUARANTEE -> {
            val expanded = TravelGuaranteeInsuranceState.SelectedExpanded
            val collapsed = TravelGuaranteeInsuranceState.SelectedCollapsed
            delay(400)
            state.tgStateHolder.updateState(expanded)
            delay(400)
            state.tgStateHolder.updateState(collapsed)
        }

        // Assured and FCF cards go straight to collapsed, with no delay and no expanded step.
        SelectedInsuranceType.ASSURED,
        SelectedInsuranceType.ASSURED_MAX -> {
            val collapsed = AssuredInsuranceState.AssuredCollapsed
            state.assuredStateHolder.updateState(collapsed)
        }

        SelectedInsuranceType.FCF,
        SelectedInsuranceType.FCF_MAX -> {
            val collapsed = FcfInsuranceState.FcfCollapsed
            state.fcfStateHolder.updateState(collapsed)
        }

        // No card state is changed for these types.
        SelectedInsuranceType.UNKNOWN,
        SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> Unit
    }

}
