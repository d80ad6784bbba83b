/*
 * Applies the user's answer from an insurance rationale pop-up, and does nothing unless the
 * current state is Success. When the user opts in, it first posts side effects that remove the
 * sticky nudge and deselect the coupon offer. It then branches on the insurance type: each branch
 * records the action in insuranceStateManager, moves that type's card state holder, and sends
 * analytics. Shared steps follow: multiple-insurance reconciliation, debug logging and finally the
 * prebook API call. The manager is updated first, so the later steps see the new selection.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.AssuredInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FcfInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FlexInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState
import org.orbitmvi.orbit.syntax.Syntax

private const val TAG = "InsuranceRationalePopUp"

/**
 * Handles Insurance ActionTakenFromRationalePopUp for [userIntent].
 *
 */
internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleInsuranceActionTakenFromRationalePopUp(
    viewModel: InsuranceViewModel,
    userIntent: InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp,
) {
    // Any state other than Success returns here, so no side effect, analytics event or prebook
    // call is produced.
    val state = (state as? InsuranceState.Success) ?: return
    // Only opting in posts these two side effects; declining leaves the sticky nudge and the
    // coupon offer as they were.
    if (userIntent.isInsuranceSelected) {
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.RemoveStickyNudge
        )
        // Need to deselect the coupon offer
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                selectedInsuranceType = userIntent.insuranceType,
                source = userIntent.insuranceSource
            )
        )
    }
    // Each branch maps the boolean the same way (true gives SELECTED, false gives DESELECTED), but
    // the card state each branch moves to differs by type.
    when (userIntent.insuranceType) {
        SelectedInsuranceType.FLEX -> {
            viewModel.insuranceStateManager.handleUserAction(
                insuranceUserAction = InsuranceUserAction(
                    isInsuranceOpted = userIntent.isInsuranceSelected,
                    insuranceSource = userIntent.insuranceSource,
                    selectedInsuranceType = SelectedInsuranceType.FLEX,
                    lastUserAction = if (userIntent.isInsuranceSelected) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.DESELECTED
                    },
                )
            )
            if (userIntent.isInsuranceSelected) {
                // Opting into Flex collapses its card, whereas the Assured and FCF branches move
                // their cards to an expanded state.
                state.flexStateHolder.updateState(FlexInsuranceState.SelectedCollapsed)
            } else {
                state.flexStateHolder.updateState(FlexInsuranceState.NoSelected)
            }
            viewModel.sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.FreeCancellationDialogEvent(
                    isPositiveAction = userIntent.isInsuranceSelected,
                ),
                insuranceType = SelectedInsuranceType.FLEX
            )
        }

        // ASSURED_MAX shares this branch, and both the manager and analytics receive it as ASSURED
        // rather than as ASSURED_MAX.
        SelectedInsuranceType.ASSURED, SelectedInsuranceType.ASSURED_MAX -> {
            viewModel.insuranceStateManager.handleUserAction(
                insuranceUserAction = InsuranceUserAction(
                    isInsuranceOpted = userIntent.isInsuranceSelected,
                    insuranceSource = userIntent.insuranceSource,
                    selectedInsuranceType = SelectedInsuranceType.ASSURED,
                    lastUserAction = if (userIntent.isInsuranceSelected) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.DESELECTED
                    },
                )
            )
            if (userIntent.isInsuranceSelected) {
                state.assuredStateHolder.updateState(AssuredInsuranceState.AssuredExpanded)
            } else {
                state.assuredStateHolder.updateState(AssuredInsuranceState.NoSelected)
            }
            viewModel.sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.FreeCancellationDialogEvent(
                    isPositiveAction = userIntent.isInsuranceSelected,
                ),
                insuranceType = SelectedInsuranceType.ASSURED
            )
        }

        // FCF_MAX is likewise recorded and tracked as FCF.
        SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> {
            viewModel.insuranceStateManager.handleUserAction(
                insuranceUserAction = InsuranceUserAction(
                    isInsuranceOpted = userIntent.isInsuranceSelected,
                    insuranceSource = userIntent.insuranceSource,
                    selectedInsuranceType = SelectedInsuranceType.FCF,
                    lastUserAction = if (userIntent.isInsuranceSelected) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.DESELECTED
                    },
                )
            )
            if (userIntent.isInsuranceSelected) {
                state.fcfStateHolder.updateState(FcfInsuranceState.FcfExpanded)
            } else {
                state.fcfStateHolder.updateState(FcfInsuranceState.NoSelected)
            }
            // FCF alone sends a pop-up-specific event before the generic dialog event the other
            // branches send. That event carries the configured plan name, isWaitlistPopUp as
            // isNudgeExpanded, and a personalization type worked out from listOfInsurance.
            viewModel.sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.FcfPopUpOptionSelected(
                    planName = viewModel.freeCancellationConfig.fcfPlanDetails.planName,
                    isWaitlistPopUp = userIntent.isWaitlistPopUp,
                    isSelected = userIntent.isInsuranceSelected,
                    personalisedType = viewModel.insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                        state.listOfInsurance
                    )
                ),
                insuranceType = SelectedInsuranceType.FCF
            )

            viewModel.sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.FreeCancellationDialogEvent(
                    isPositiveAction = userIntent.isInsuranceSelected,
                ),
                insuranceType = SelectedInsuranceType.FCF
            )
        }

        SelectedInsuranceType.TRAVEL_GUARANTEE -> {
            viewModel.insuranceStateManager.handleUserAction(
                insuranceUserAction = InsuranceUserAction(
                    isInsuranceOpted = userIntent.isInsuranceSelected,
                    insuranceSource = userIntent.insuranceSource,
                    selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    lastUserAction = if (userIntent.isInsuranceSelected) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.DESELECTED
                    },
                )
            )
            // Opting into travel guarantee forces isFcfAutoOpted to false; declining re-posts
            // whatever the view model currently reports.
            if (userIntent.isInsuranceSelected) {
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(
                        isFcfAutoOpted = false
                    )
                )
            } else {
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(
                        isFcfAutoOpted = viewModel.getIsFcfAutoOpted()
                    )
                )
            }
            // isInsuranceShownInitially is read from the holder before the update below, so it
            // reflects the card as it was when the pop-up was answered. Moving the update above
            // the event would make it always true after a decline and always false after an
            // opt-in.
            val initialState = TravelGuaranteeInsuranceState.NoSelected
            viewModel.sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.TgDialogAction(
                    isPositiveAction = userIntent.isInsuranceSelected,
                    isOptionNoSelected = state.tgStateHolder.state.value == initialState,
                    personalisedNudgeType = viewModel.insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(
                        state.listOfInsurance
                    )
                ),
                insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
            )
            if (userIntent.isInsuranceSelected) {
                state.tgStateHolder.updateState(TravelGuaranteeInsuranceState.SelectedCollapsed)
            } else {
                state.tgStateHolder.updateState(initialState)
            }
        }

        // These types get no manager update, card change or analytics, but the steps after the
        // when still run, including the prebook call.
        SelectedInsuranceType.UNKNOWN, SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> {
            // Nothing to update for these types
        }
    }
    currentLogger?.d(TAG) { "userIntent.isInsuranceSelected: ${userIntent.isInsuranceSelected}" }
    currentLogger?.d(TAG) { "userIntent.insuranceType: ${userIntent.insuranceType}" }
    currentLogger?.d(TAG) { "userIntent.insuranceSource: ${userIntent.insuranceSource}" }

    // The raw intent type is passed here, so ASSURED_MAX or FCF_MAX arrive unmapped, unlike in the
    // manager calls above.
    viewModel.handleMultipleInsuranceScenarioIfRequired(
        isInsuranceSelected = userIntent.isInsuranceSelected,
        insuranceType = userIntent.insuranceType,
        insuranceSource = userIntent.insuranceSource
    )

    currentLogger?.d(TAG) {
        "Final insurance state: ${
            viewModel.insuranceStateManager.stateOfInsuranceTypeWithSource.value
        }"
    }
    // Runs last, after the manager, the card holders and reconciliation have all been updated.
    viewModel.makePrebookApiCall()
}
