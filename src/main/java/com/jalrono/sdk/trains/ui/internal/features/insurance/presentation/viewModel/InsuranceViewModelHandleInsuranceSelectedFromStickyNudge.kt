/*
 * Reacts to the user adding an insurance from the sticky nudge, and does so only once insurance
 * state is Success. It first asks the subscriber to drop the coupon offer. Then, for each concrete
 * type, it records a SELECTED user action through insuranceStateManager with StickyNudge as the
 * source and sends an analytics event. It finishes with handleMultipleInsuranceScenarioIfRequired.
 * UNKNOWN and MULTIPLE_INSURANCE_SELECTED skip the per-type work and call that handler straight
 * away. The FCF paths also apply the Twid offer when the loaded Fcf model carries eligibility
 * data.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Handle insurance selected from sticky nudge
 */
internal suspend fun InsuranceViewModel.handleInsuranceSelectedFromStickyNudge(
    context: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>,
    insuranceType: SelectedInsuranceType,
    stickyNudgeAction: StickyNudgeAction,
) {
    // Nothing to do unless insurance has loaded successfully
    val success = context.state as? InsuranceState.Success ?: return
    // This is posted before any branch runs, so the coupon offer is dropped for every type,
    // including UNKNOWN and MULTIPLE_INSURANCE_SELECTED.
    context.postSideEffect(
        InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
            insuranceType, InsuranceSource.StickyNudge
        )
    )
    // The when has no else, so it is exhaustive over SelectedInsuranceType, and adding an enum
    // value forces a new branch here.
    when (insuranceType) {
        SelectedInsuranceType.FLEX -> {
            // Records a user-initiated selection, so the state manager holds SELECTED as the last
            // action, with the sticky nudge as its source.
            insuranceStateManager.handleUserAction(
                InsuranceUserAction(
                    isInsuranceOpted = true,
                    insuranceSource = InsuranceSource.StickyNudge,
                    selectedInsuranceType = SelectedInsuranceType.FLEX,
                    lastUserAction = LastUserActionOnInsurance.SELECTED
                )
            )
            // The event wraps the stickyNudgeAction passed in, so analytics can tell which nudge
            // action led to the selection.
            sendInsuranceRelatedEvent(
                InsuranceEventsSdk.StickyNudgeAction(
                    action = stickyNudgeAction
                ),
                insuranceType = SelectedInsuranceType.FLEX
            )
        }

        SelectedInsuranceType.ASSURED -> {
            insuranceStateManager.handleUserAction(
                InsuranceUserAction(
                    isInsuranceOpted = true,
                    insuranceSource = InsuranceSource.StickyNudge,
                    selectedInsuranceType = SelectedInsuranceType.ASSURED,
                    lastUserAction = LastUserActionOnInsurance.SELECTED,
                )
            )
            sendInsuranceRelatedEvent(
                InsuranceEventsSdk.StickyNudgeAction(
                    action = stickyNudgeAction
                ),
                insuranceType = SelectedInsuranceType.ASSURED
            )
        }

        SelectedInsuranceType.ASSURED_MAX -> {
            insuranceStateManager.handleUserAction(
                InsuranceUserAction(
                    isInsuranceOpted = true,
                    insuranceSource = InsuranceSource.StickyNudge,
                    selectedInsuranceType = SelectedInsuranceType.ASSURED,
                    lastUserAction = LastUserActionOnInsurance.SELECTED
                )
            )
            sendInsuranceRelatedEvent(
                InsuranceEventsSdk.StickyNudgeAction(
                    action = stickyNudgeAction
                ),
                insuranceType = SelectedInsuranceType.ASSURED
            )
        }

        SelectedInsuranceType.FCF -> {
            insuranceStateManager.handleUserAction(
                InsuranceUserAction(
                    isInsuranceOpted = true,
                    insuranceSource = InsuranceSource.StickyNudge,
                    selectedInsuranceType = SelectedInsuranceType.FCF,
                    lastUserAction = LastUserActionOnInsurance.SELECTED
                )
            )
            // FCF sends its own event, which carries the plan name from freeCancellationConfig
            // instead of the generic StickyNudgeAction event, so stickyNudgeAction is not reported
            // on this path.
            val fcfPlanName = freeCancellationConfig.fcfPlanDetails.planName
            InsuranceEventsSdk.FcfStickyNudgeAddNowEvent(fcfPlanName).let { event ->
                sendInsuranceRelatedEvent(
                    event, insuranceType = SelectedInsuranceType.FCF
                )
            }

            // Takes the first Fcf entry in the loaded list. If there is none, or its meta details,
            // Twid content or eligibility is null, the safe-call chain yields null and the Twid
            // step is skipped.
            val fcfInsurance =
                success.listOfInsurance.filterIsInstance<InsuranceModel.Fcf>().firstOrNull()
            if (fcfInsurance?.metaDetails?.twidOnFcfUiContent?.twidOnFcfEligibilityResult != null) {
                handleTwidOnFcfApplied(InsuranceSource.StickyNudge)
            }
        }

        // Neither type names a single insurance to record, so only the multiple-insurance handler
        // runs, using the type exactly as received.
        SelectedInsuranceType.UNKNOWN, SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> {
            handleMultipleInsuranceScenarioIfRequired(
                isInsuranceSelected = true,
                insuranceType = insuranceType,
                insuranceSource = InsuranceSource.StickyNudge
            )
            // Returning here keeps the shared call at the end of the function from running a
            // second time for the same selection.
            return
        }

        // Runs the same steps as the FCF branch: the user action and event are recorded under FCF,
        // and the same Twid eligibility check follows.
        SelectedInsuranceType.FCF_MAX -> {
            insuranceStateManager.handleUserAction(
                InsuranceUserAction(
                    isInsuranceOpted = true,
                    insuranceSource = InsuranceSource.StickyNudge,
                    selectedInsuranceType = SelectedInsuranceType.FCF,
                    lastUserAction = LastUserActionOnInsurance.SELECTED
                )
            )
            val fcfPlanName = freeCancellationConfig.fcfPlanDetails.planName
            InsuranceEventsSdk.FcfStickyNudgeAddNowEvent(fcfPlanName).let { event ->
                sendInsuranceRelatedEvent(
                    event, insuranceType = SelectedInsuranceType.FCF
                )
            }

            val fcfInsurance =
                success.listOfInsurance.filterIsInstance<InsuranceModel.Fcf>().firstOrNull()
            if (fcfInsurance?.metaDetails?.twidOnFcfUiContent?.twidOnFcfEligibilityResult != null) {
                handleTwidOnFcfApplied(InsuranceSource.StickyNudge)
            }
        }

        SelectedInsuranceType.TRAVEL_GUARANTEE -> {
            insuranceStateManager.handleUserAction(
                InsuranceUserAction(
                    isInsuranceOpted = true,
                    insuranceSource = InsuranceSource.StickyNudge,
                    selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    lastUserAction = LastUserActionOnInsurance.SELECTED
                )
            )
            // Choosing travel guarantee tells the subscriber that FCF is no longer auto-opted.
            // This is posted before the event is sent.
            context.postSideEffect(InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(false))
            sendInsuranceRelatedEvent(
                InsuranceEventsSdk.StickyNudgeAction(action = stickyNudgeAction),
                insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
            )
        }
    }

    // Every branch except UNKNOWN and MULTIPLE_INSURANCE_SELECTED reaches this call, and it runs
    // only after that branch's user action and event.
    handleMultipleInsuranceScenarioIfRequired(
        isInsuranceSelected = true,
        insuranceType = insuranceType,
        insuranceSource = InsuranceSource.StickyNudge
    )
}
