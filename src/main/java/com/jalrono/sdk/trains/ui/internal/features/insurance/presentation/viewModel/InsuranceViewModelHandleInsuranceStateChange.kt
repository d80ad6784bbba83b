/*
 * Routes a card state change for one insurance type to that type's handler, passing along the new
 * state and the source. It then reduces the state to the Success instance it read at the start.
 * Nothing runs unless the state is Success.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Handle insurance state change
 */
internal suspend fun InsuranceViewModel.handleInsuranceStateChange(
    context: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>,
    insuranceType: SelectedInsuranceType,
    newState: GenericInsuranceOnPageCardState,
    source: InsuranceSource,
) {
    // Nothing to do unless insurance has loaded successfully
    val success = context.state as? InsuranceState.Success ?: return
    // Only FLEX, FCF, ASSURED and TRAVEL_GUARANTEE have handlers. ASSURED_MAX, FCF_MAX, UNKNOWN
    // and MULTIPLE_INSURANCE_SELECTED fall to else and only reach the reduce.
    when (insuranceType) {
        SelectedInsuranceType.FLEX -> {
            handleFlexInsuranceStateChange(newState, source)
        }

        SelectedInsuranceType.FCF -> {
            handleFcfInsuranceStateChange(newState, source)
        }

        SelectedInsuranceType.ASSURED -> {
            handleAssuredInsuranceStateChange(newState, source)
        }

        SelectedInsuranceType.TRAVEL_GUARANTEE -> {
            handleTgInsuranceStateChange(newState, source)
        }

        else -> {}
    }
    // Re-emit the state captured before the handlers ran
    context.reduce {
        success
    }
}
