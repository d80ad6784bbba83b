/*
 * Merges a freshly fetched travel-guarantee urgency nudge into the Success state's insurance list
 * by swapping the TravelGuarantee entry for a copy whose tgData holds the raw nudge and whose
 * metaDetails holds the nudge as shaped by the view model's urgency nudge helper. It runs inside
 * an Orbit intent and changes nothing when the state is not Success, the nudge is null or no
 * TravelGuarantee entry exists.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceUrgencyNudgeData
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleTgUrgencyNudgeApiData(
    insuranceNudgeDataForTg: InsuranceUrgencyNudgeData?,
    model: InsuranceViewModel
) {


    val currentState =
        (state as? InsuranceState.Success) ?: return// if current state is not success then we don't need to update the data

    // A null nudge leaves any earlier nudge in place rather than clearing it.
    insuranceNudgeDataForTg ?: return

    // adding updated data to the list of insurance
    val oldTgModel =
        currentState.listOfInsurance.firstOrNull { it is InsuranceModel.TravelGuarantee }
            ?: return// if there is no tg model then we don't need to update the data

    val tgSelected = (oldTgModel as? InsuranceModel.TravelGuarantee) ?: return

    // Null tgData or metaDetails stay null because the safe-call copy skips them, so only parts
    // that already exist receive the nudge.
    val newTravelGuarantee = tgSelected.copy(
        tgData = tgSelected.tgData?.copy(
            insuranceUrgencyNudgeData = insuranceNudgeDataForTg,
        ),
        metaDetails = tgSelected.metaDetails?.copy(
            insuranceUrgencyNudgesUiModel = model.insuranceUrgencyNudgeHelper.getDataForInsuranceUrgencyNudge(
                SelectedInsuranceType.TRAVEL_GUARANTEE,
                insuranceNudgeDataForTg,
            )
        )
    )

    val updatedInsuranceModelList =
        currentState.listOfInsurance.toMutableList().apply {
            // Removing every TravelGuarantee before adding one leaves a single entry, and it now
            // sits last, e.g. [Tg, Flex] becomes [Flex, Tg].
            removeAll { it is InsuranceModel.TravelGuarantee }
            add(newTravelGuarantee)
        }

    reduce {
        currentState.copy(listOfInsurance = updatedInsuranceModelList)
    }
}
