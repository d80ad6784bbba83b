/*
 * Sends each entry of a fetched urgency-nudge result to the handler for its insurance type. Before
 * it is passed on, the entry is converted by insuranceUrgencyNudgeHelper.getInsuranceNudgeData.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult

import org.orbitmvi.orbit.syntax.Syntax

internal fun InsuranceViewModel.handleInsuranceUrgencyNudgeDataSuccess(
    insuranceUrgencyNudgesResult: InsuranceUrgencyNudgesResult,
    syntax: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>
) {
    // The whole result is dropped unless the state is Success. Beyond this check, the state is not
    // read.
    val state = syntax.state as? InsuranceState.Success ?: return
    // The type is matched after uppercasing, so "fcf" and "FCF" both match. Types other than
    // TRAVEL_GUARANTEE and FCF are skipped, and an empty list does nothing. Repeated types call
    // their handler once per entry, in list order.
    insuranceUrgencyNudgesResult.nudgeData.forEach { urgencyNudgeInfo ->
        when (urgencyNudgeInfo.insuranceType.uppercase()) {
            "TRAVEL_GUARANTEE" -> handleTgUrgencyNudgeApiData(
                insuranceUrgencyNudgeHelper.getInsuranceNudgeData(urgencyNudgeInfo)
            )
            "FCF" -> handleFcfUrgencyNudgeApiData(
                insuranceUrgencyNudgeHelper.getInsuranceNudgeData(urgencyNudgeInfo)
            )
        }
    }
}
