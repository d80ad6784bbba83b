/*
 * Responds to the user's choice on the personalised FCF urgency-nudge strip. It first looks up the
 * personalised FCF type from the insurance list in the Success state. If that type is found, it
 * sends a continue or remove analytics event. It then always calls
 * handleInsuranceActionTakenFromUrgencyNudgeForFcf with the PERSONALIZED_NUDGE source. APPLIED
 * passes actionTaken true and the FcfExpanded card state, while NOT_APPLIED passes false and
 * UnSelected.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FcfInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeState

import org.orbitmvi.orbit.syntax.Syntax

internal fun InsuranceViewModel.handleInsuranceUrgencyNudgeStateChange(
    insuranceType: SelectedInsuranceType,
    insuranceUrgencyNudgeState: InsuranceUrgencyNudgeState,
    syntax: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>
) {
    // If the state is not Success, no event is sent and no state changes.
    val state = syntax.state as? InsuranceState.Success ?: return

    when (insuranceType) {
        // Only plain FCF is handled. FCF_MAX and every other type fall to the else branch and are
        // ignored.
        SelectedInsuranceType.FCF -> {
            when (insuranceUrgencyNudgeState) {
                InsuranceUrgencyNudgeState.APPLIED -> {
                    val fcfType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(state.listOfInsurance)
                    // A null personalised type only skips the analytics event. The action handler
                    // below still runs.
                    fcfType?.let {
                        sendInsuranceRelatedEvent(
                            InsuranceEventsSdk.FcfContinueClickedFromPersonalisedNudgeStrip(
                                fcfType
                            ), insuranceType
                        )
                    }
                    handleInsuranceActionTakenFromUrgencyNudgeForFcf(
                        source = InsuranceSource.PERSONALIZED_NUDGE,
                        isInsuranceSelected = true,
                        finalState = FcfInsuranceState.FcfExpanded
                    )
                }
                InsuranceUrgencyNudgeState.NOT_APPLIED -> {
                    val fcfType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(state.listOfInsurance)
                    fcfType?.let {
                        sendInsuranceRelatedEvent(
                            InsuranceEventsSdk.FcfRemoveClickedFromPersonalisedNudgeStrip(
                                fcfType
                            ), insuranceType
                        )
                    }
                    // This call mirrors the APPLIED branch, differing only in actionTaken and the
                    // target card state.
                    handleInsuranceActionTakenFromUrgencyNudgeForFcf(
                        source = InsuranceSource.PERSONALIZED_NUDGE,
                        isInsuranceSelected = false,
                        finalState = FcfInsuranceState.UnSelected
                    )
                }
            }
        }
        else -> Unit
    }

}
