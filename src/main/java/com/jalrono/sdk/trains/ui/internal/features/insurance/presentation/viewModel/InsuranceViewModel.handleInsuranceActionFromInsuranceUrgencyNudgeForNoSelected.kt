/*
 * Reacts to the user's choice in the FCF or travel-guarantee urgency nudge dialog shown for a "no"
 * selection. In Success state it first logs an analytics event describing the choice. It then
 * passes the choice to the view model's type-specific handler, along with the dialog source and
 * the on-page card state to show. Any other insurance type, or a state that is not Success, does
 * nothing.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Handles actions from urgency nudge dialog no selected.
 * Sends the analytics event and delegates to specific insurance type handlers (FCF or TG).
 *
 * @param insuranceType Type of insurance (FCF, TG, etc.).
 */
internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
    insuranceType: SelectedInsuranceType,
    insuranceViewModel: InsuranceViewModel,
    insuranceSelected: Boolean
) {
    (state as? InsuranceState.Success)?.let { state ->
        when (insuranceType) {
            SelectedInsuranceType.FCF -> {
                // The event is sent before the handler is called, so it reflects the state at the
                // moment of the dialog choice. clickType is always false here, and the toggle
                // default mirrors insuranceSelected.
                insuranceViewModel.sendInsuranceRelatedEvent(InsuranceEventsSdk.FcfPopUpOptionSelected(
                    planName = insuranceViewModel.freeCancellationConfig.fcfPlanDetails.planName,
                    isWaitlistPopUp = false,
                    isSelected = insuranceSelected,
                    personalisedType = insuranceViewModel.insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                        state.listOfInsurance
                    )
                ), SelectedInsuranceType.FCF)

                // Choosing insurance expands the FCF card, while declining leaves it at
                // NoSelected.
                insuranceViewModel.handleInsuranceActionTakenFromUrgencyNudgeForFcf(
                    source = InsuranceSource.FC_NO_PROMPT_DIALOG,
                    isInsuranceSelected = insuranceSelected,
                    finalState = if (insuranceSelected) GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded else GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected
                )
            }

            SelectedInsuranceType.TRAVEL_GUARANTEE ->{
                val travelGuaranteeNoSelectedState = GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected
                // The second argument is true only when the TG card currently sits in NoSelected;
                // this value is read before the handler below is called.
                insuranceViewModel.sendInsuranceRelatedEvent(InsuranceEventsSdk.TgDialogAction(
                    insuranceSelected,
                    state.tgStateHolder.state.value == travelGuaranteeNoSelectedState,
                    insuranceViewModel.insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(
                        state.listOfInsurance
                    )
                ), SelectedInsuranceType.TRAVEL_GUARANTEE)

                // insuranceSelected is passed as isNoSelected; true maps the card to
                // SelectedCollapsed, and false keeps it at NoSelected.
                insuranceViewModel.handleInsuranceActionTakenFromUrgencyNudgeForTg(
                    source = InsuranceSource.TG_NO_PROMPT_DIALOG,
                    isInsuranceSelected = insuranceSelected,
                    finalState = if (insuranceSelected) GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed else travelGuaranteeNoSelectedState
                )
            }
            else -> {}
        }
    }
}
