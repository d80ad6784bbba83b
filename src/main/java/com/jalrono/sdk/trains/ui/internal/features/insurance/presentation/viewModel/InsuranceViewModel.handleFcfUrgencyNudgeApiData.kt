/*
 * Merges a freshly fetched FCF urgency nudge into the Success state. The nudge goes into the FCF
 * model's fcfData, and the helper derives a matching config for its metaDetails. The rebuilt model
 * then replaces the old one in listOfInsurance, and a single reduce publishes it.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceUrgencyNudgeData
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Handles the result of the FCF urgency nudge API call.
 * Stores the nudge data in the InsuranceModel.Fcf data, refreshes its insuranceUrgencyNudgeConfigData
 * from the helper and replaces the FCF model in the list of insurances.
 */
internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleFcfUrgencyNudgeApiData(
    insuranceNudgeDataForFcf: InsuranceUrgencyNudgeData?,
    insuranceViewModel: InsuranceViewModel
) {
    // Nothing changes unless the state is Success and nudge data arrived, so a null response
    // leaves the existing FCF model as it was.
    val currentState = state as? InsuranceState.Success ?: return
    val nudgeData = insuranceNudgeDataForFcf ?: return

    val fcfModel = currentState.listOfInsurance.find { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf ?: return

    // If fcfData or metaDetails is null, the safe-call copy yields null and that field stays null
    // in the rebuilt model.
    val updatedInsuranceFcfConfigResponse = fcfModel.fcfData?.copy(insuranceUrgencyNudgeData = nudgeData)
    val updatedMetaDetails = fcfModel.metaDetails?.copy(insuranceUrgencyNudgesUiModel = insuranceViewModel.insuranceUrgencyNudgeHelper.getDataForInsuranceUrgencyNudge(
        SelectedInsuranceType.FCF, nudgeData))

    val updatedFcfModel = fcfModel.copy(fcfData = updatedInsuranceFcfConfigResponse, metaDetails = updatedMetaDetails)

    val updatedListOfInsurance = currentState.listOfInsurance.toMutableList()
    // Every FCF entry is dropped and the updated one is appended, so the list holds exactly one
    // FCF model and it moves to the end; for example, [Fcf, Tg] becomes [Tg, Fcf].
    updatedListOfInsurance.removeAll { it is InsuranceModel.Fcf }
    updatedListOfInsurance.add(updatedFcfModel)

    val updatedState = currentState.copy(
        listOfInsurance = updatedListOfInsurance
    )

    reduce { updatedState }
}
