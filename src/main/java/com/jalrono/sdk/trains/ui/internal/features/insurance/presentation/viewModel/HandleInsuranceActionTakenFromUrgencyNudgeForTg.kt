/*
 * Applies an opt-in or opt-out taken from the travel guarantee urgency nudge. It returns early
 * unless the state is Success, and unlike the FCF handler it is not suspending and posts no side
 * effects. It records the travel guarantee action in insuranceStateManager with analytics tracking
 * on, sets the card to the caller-supplied finalState, and then runs multiple-insurance
 * reconciliation with the same flag.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Handles Insurance ActionTakenFromUrgencyNudgeForTg for [isInsuranceSelected], [source], [finalState].
 *
 */
internal  fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleInsuranceActionTakenFromUrgencyNudgeForTg(
    viewModel: InsuranceViewModel,
    isInsuranceSelected: Boolean,
    source: InsuranceSource,
    finalState: GenericInsuranceOnPageCardState,
) {
    val state = (state as? InsuranceState.Success) ?: return
    val isTgLegal =
        state.listOfInsurance.find { it is InsuranceModel.TravelGuarantee } is InsuranceModel.TravelGuarantee
    // The flag picks the tag: true records SELECTED and false records DESELECTED, each with
    // needToTrackAnalytics set.
    if (isInsuranceSelected) {
        viewModel.insuranceStateManager.handleUserAction(
            insuranceUserAction = InsuranceUserAction(
                isInsuranceOpted = true,
                insuranceSource = source,
                selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                needToTrackAnalytics = true,
                lastUserAction = LastUserActionOnInsurance.SELECTED,
            )
        )
    } else {
        viewModel.insuranceStateManager.handleUserAction(
            insuranceUserAction = InsuranceUserAction(
                isInsuranceOpted = false,
                insuranceSource = source,
                selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                needToTrackAnalytics = true,
                lastUserAction = LastUserActionOnInsurance.DESELECTED,
            )
        )
    }
    // The card is updated after the manager in both branches, to whatever finalState the caller
    // passed.
    state.tgStateHolder.updateState(finalState)
    // The flag and the TRAVEL_GUARANTEE type are passed straight through, so reconciliation sees
    // the same choice the manager just recorded.
    viewModel.handleMultipleInsuranceScenarioIfRequired(
        isInsuranceSelected = isInsuranceSelected,
        insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
        insuranceSource = source
    )
}
