/*
 * Applies a new Travel Guarantee on-page card state and runs the follow-up work each kind of state
 * needs, but only while the insurance state is Success. Every branch first stores the new state in
 * tgStateHolder. SelectedCollapsed (selecting) and NoSelected (choosing not to select) also send
 * an on-page card analytics event and report a user action to the insurance state manager. Both
 * then let the view model resolve any clash with other insurance and post side effects for the
 * coupon and FCF auto-opt flags. UnSelected skips the analytics and the user action, while
 * SelectedExpanded and every other state only update the holder.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * A non-Success state returns without touching tgStateHolder, so the new card state is dropped.
 */
internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleTgInsuranceStateChange(
    newState: GenericInsuranceOnPageCardState,
    model: InsuranceViewModel,
    source: InsuranceSource,
) {
    (state as? InsuranceState.Success)?.let { current ->
        when (newState) {
            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedExpanded -> {
                // Expanding changes only how the card looks, so no event, user action or side
                // effect is sent.
                model.tgStateHolder.updateState(newState)
            }
            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed -> {
                model.tgStateHolder.updateState(newState)
                // One flag feeds the analytics event, the user action and the multi-insurance
                // check, so all three agree on the selection.
                val isInsuranceSelected = true
                model.sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.InsuranceOnPageCardAction(
                        isInsuranceSelected,
                        model.insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(current.listOfInsurance),
                    ),
                    SelectedInsuranceType.TRAVEL_GUARANTEE,
                )

                // The user action carries the caller's source. The multi-insurance call below
                // always passes OnPageCard, whatever source came in.
                model.insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted = isInsuranceSelected,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                        isUserOverridden = true,
                        lastUserAction = LastUserActionOnInsurance.SELECTED,
                    ),
                )

                model.handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = isInsuranceSelected,
                    insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    insuranceSource = InsuranceSource.OnPageCard,
                )

                // Choosing Travel Guarantee makes the subscriber drop any coupon offer tied to it.
                // This side effect is posted before the FCF flag.
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                        selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                        source = InsuranceSource.OnPageCard,
                    ),
                )

                // Here FCF auto-opt is set to false outright, while the other branches read it
                // from the view model.
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(
                        isFcfAutoOpted = false,
                    ),
                )
            }

            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected -> {
                model.tgStateHolder.updateState(newState)
                val isInsuranceSelected = false
                model.sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.InsuranceOnPageCardAction(
                        isInsuranceSelected,
                        model.insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(current.listOfInsurance),
                    ),
                    SelectedInsuranceType.TRAVEL_GUARANTEE,
                )
                // This is recorded as DESELECTED, an explicit choice by the user. UnSelected below
                // reports no user action at all.
                model.insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted = isInsuranceSelected,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                        isUserOverridden = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED,
                    ),
                )

                model.handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = isInsuranceSelected,
                    insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    insuranceSource = InsuranceSource.OnPageCard,
                )

                // After deselection, the FCF auto-opt flag comes from the view model instead of
                // being fixed to false.
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(
                        model.getIsFcfAutoOpted(),
                    ),
                )
            }

            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected -> {
                // UnSelected sends no analytics event and no user action. It only updates the
                // holder, runs the multi-insurance check with a false selection and refreshes the
                // FCF auto-opt flag.
                model.tgStateHolder.updateState(newState)
                val isInsuranceSelected = false
                model.handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = isInsuranceSelected,
                    insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    insuranceSource = InsuranceSource.OnPageCard,
                )

                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(
                        model.getIsFcfAutoOpted(),
                    ),
                )
            }

            else -> {
                // Any other card state is stored as it is, with no further calls.
                model.tgStateHolder.updateState(newState)
            }
        }
    }
}
