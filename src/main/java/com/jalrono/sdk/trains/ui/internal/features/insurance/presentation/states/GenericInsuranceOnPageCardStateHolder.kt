/*
 * Describes an owner of a card's GenericInsuranceOnPageCardState: it exposes the state through
 * `state`, replaces it through `updateState`, and keeps its selected insurance type.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType

import kotlinx.coroutines.flow.StateFlow

internal interface GenericInsuranceOnPageCardStateHolder {
    val state: StateFlow<GenericInsuranceOnPageCardState>
    val originalState: Any
    val selectedInsuranceType: SelectedInsuranceType
    fun updateState(state: GenericInsuranceOnPageCardState)
}
