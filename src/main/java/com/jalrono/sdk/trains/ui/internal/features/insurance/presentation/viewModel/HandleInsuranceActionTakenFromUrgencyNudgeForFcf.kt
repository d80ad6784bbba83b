/*
 * Applies an opt-in or opt-out taken from the FCF urgency nudge, treating FCF and FCF_MAX as a
 * pair; it returns early unless the state is Success. Either way FCF_MAX is recorded as not
 * selected, while FCF follows the flag. The card then moves to the caller-supplied finalState, the
 * urgency strip is updated, and reconciliation runs once per type in the same order as the manager
 * updates. Only opting in posts a coupon-deselect side effect, and no prebook call is made here.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Handles Insurance ActionTakenFromUrgencyNudgeForFcf for [isInsuranceSelected], [source], [finalState].
 *
 */
internal  suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleInsuranceActionTakenFromUrgencyNudgeForFcf(
    viewModel: InsuranceViewModel,
    isInsuranceSelected: Boolean,
    source: InsuranceSource,
    finalState: GenericInsuranceOnPageCardState,
) {
    val state = (state as? InsuranceState.Success) ?: return
    if (isInsuranceSelected) {
        // FCF is selected before FCF_MAX is cleared, so the manager ends with FCF as the only
        // free-cancellation plan selected.
        viewModel.insuranceStateManager.handleUserAction(
            insuranceUserAction = InsuranceUserAction(
                isInsuranceOpted = true,
                insuranceSource = source,
                selectedInsuranceType = SelectedInsuranceType.FCF,
                needToTrackAnalytics = true,
                lastUserAction = LastUserActionOnInsurance.SELECTED,
            )
        )
        // FCF_MAX is tagged UNSELECTED in both branches, while FCF's own opt-out below is tagged
        // DESELECTED.
        viewModel.insuranceStateManager.handleUserAction(
            insuranceUserAction = InsuranceUserAction(
                isInsuranceOpted = false,
                insuranceSource = source,
                selectedInsuranceType = SelectedInsuranceType.FCF_MAX,
                needToTrackAnalytics = true,
                lastUserAction = LastUserActionOnInsurance.UNSELECTED,
            )
        )
        // finalState comes from the caller and is applied as given; it is not derived from
        // isInsuranceSelected here.
        state.fcfStateHolder.updateState(finalState)
        viewModel.changeTheFcfUrgencyStripState(isInsuranceSelected)
        viewModel.handleMultipleInsuranceScenarioIfRequired(
            isInsuranceSelected = true,
            insuranceType = SelectedInsuranceType.FCF,
            insuranceSource = source
        )
        viewModel.handleMultipleInsuranceScenarioIfRequired(
            isInsuranceSelected = false,
            insuranceType = SelectedInsuranceType.FCF_MAX,
            insuranceSource = source
        )
        // The coupon offer is deselected only when FCF is taken; the opt-out branch posts no side
        // effect.
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                selectedInsuranceType = SelectedInsuranceType.FCF,
                source = source
            )
        )
    } else {
        // Mirrors the opt-in branch, except that FCF is DESELECTED and no coupon side effect
        // follows.
        viewModel.insuranceStateManager.handleUserAction(
            insuranceUserAction = InsuranceUserAction(
                isInsuranceOpted = false,
                insuranceSource = source,
                selectedInsuranceType = SelectedInsuranceType.FCF,
                needToTrackAnalytics = true,
                lastUserAction = LastUserActionOnInsurance.DESELECTED,
            )
        )
        viewModel.insuranceStateManager.handleUserAction(
            insuranceUserAction = InsuranceUserAction(
                isInsuranceOpted = false,
                insuranceSource = source,
                selectedInsuranceType = SelectedInsuranceType.FCF_MAX,
                needToTrackAnalytics = true,
                lastUserAction = LastUserActionOnInsurance.UNSELECTED,
            )
        )
        state.fcfStateHolder.updateState(finalState)
        viewModel.changeTheFcfUrgencyStripState(isInsuranceSelected)
        viewModel.handleMultipleInsuranceScenarioIfRequired(
            isInsuranceSelected = false,
            insuranceType = SelectedInsuranceType.FCF,
            insuranceSource = source
        )
        viewModel.handleMultipleInsuranceScenarioIfRequired(
            isInsuranceSelected = false,
            insuranceType = SelectedInsuranceType.FCF_MAX,
            insuranceSource = source
        )
    }
}
