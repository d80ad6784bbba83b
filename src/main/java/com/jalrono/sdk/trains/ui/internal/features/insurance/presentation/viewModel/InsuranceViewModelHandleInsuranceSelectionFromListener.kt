/*
 * Applies a selection change reported through a listener to the on-page card state holders inside
 * a Success state. An opted-in type moves its card to a selected or expanded state, and an
 * opted-out type moves it to an unselected one. Some opt-ins also record a non-user action on the
 * sibling variant through insuranceStateManager. Every path that gets past the Success check ends
 * by posting side effects that remove the sticky nudge and the rationale popup.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Handle insurance selection from listener
 */
internal suspend fun InsuranceViewModel.handleInsuranceSelectionFromListener(
    context: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>,
    userIntent: InsuranceIntentsByUser.HandleInsuranceSelectionFromListener
) {
    // Nothing to do unless insurance has loaded successfully
    val success = context.state as? InsuranceState.Success ?: return
    // isInsuranceOpted picks the branch. Only the opted-in branch can touch insuranceStateManager
    // or the multiple-insurance handler.
    if (userIntent.data.isInsuranceOpted) {
        when (userIntent.data.selectedInsuranceType) {
            SelectedInsuranceType.FLEX -> {
                // Each type updates only its own holder. ASSURED and ASSURED_MAX share
                // assuredStateHolder, and FCF and FCF_MAX share fcfStateHolder, so the variant
                // decides which state that holder ends up in.
                success.flexStateHolder.updateState(GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed)
            }

            SelectedInsuranceType.ASSURED_MAX -> {
                success.assuredStateHolder.updateState(GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded)
            }

            SelectedInsuranceType.ASSURED -> {
                success.assuredStateHolder.updateState(GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded)
                // Records ASSURED_MAX as not chosen by the user, with OnPageCard as the source.
                // ASSURED and ASSURED_MAX drive the same holder.
                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = InsuranceSource.OnPageCard,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED_MAX,
                    )
                )
            }

            SelectedInsuranceType.FCF -> {
                success.fcfStateHolder.updateState(GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed)
                // Does the same for FCF, but also passes an explicit UNSELECTED last action for
                // FCF_MAX. The ASSURED branch omits that argument.
                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = InsuranceSource.OnPageCard,
                        selectedInsuranceType = SelectedInsuranceType.FCF_MAX,
                        lastUserAction = LastUserActionOnInsurance.UNSELECTED,
                    )
                )
            }

            SelectedInsuranceType.FCF_MAX -> {
                success.fcfStateHolder.updateState(GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded)
            }

            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                success.tgStateHolder.updateState(GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed)
            }

            // No card matches these types, so no holder changes. The override check below still
            // runs.
            SelectedInsuranceType.UNKNOWN, SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> {}
        }
        // The multiple-insurance handler runs only when the data marks the selection as
        // user-overridden. It uses the source carried in the data rather than a fixed one.
        if (userIntent.data.isUserOverridden) {
            handleMultipleInsuranceScenarioIfRequired(
                isInsuranceSelected = true,
                insuranceType = userIntent.data.selectedInsuranceType,
                insuranceSource = userIntent.data.insuranceSource,
            )
        }
    } else {
        // On opt-out, ASSURED goes to NoSelected, while ASSURED_MAX goes to UnSelected on the same
        // holder. FCF and FCF_MAX both go to NoSelected. No manager action is recorded here.
        when (userIntent.data.selectedInsuranceType) {
            SelectedInsuranceType.FLEX -> {
                success.flexStateHolder.updateState(GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected)
            }

            SelectedInsuranceType.ASSURED_MAX -> {
                success.assuredStateHolder.updateState(GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected)
            }

            SelectedInsuranceType.ASSURED -> {
                success.assuredStateHolder.updateState(GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected)
            }

            SelectedInsuranceType.FCF -> {
                success.fcfStateHolder.updateState(GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected)
            }

            SelectedInsuranceType.FCF_MAX -> {
                success.fcfStateHolder.updateState(GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected)
            }

            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                success.tgStateHolder.updateState(GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected)
            }

            else -> {}
        }
    }
    // Posted after the holders update, on both opt-in and opt-out, so any applied selection change
    // clears the nudge and then the rationale popup.
    context.postSideEffect(
        InsuranceSideEffectsToTheSubscriber.RemoveStickyNudge
    )
    context.postSideEffect(
        InsuranceSideEffectsToTheSubscriber.RemoveInsuranceRationalePopUp
    )
}
