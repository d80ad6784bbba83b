package com.jalrono.sdk.trains.ui.internal.features.insurance

import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEvent
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The insurance selection shared by every screen of the SDK: per insurance type whether it is
 * selected, and with it the source and the last user action. Each user action updates both maps
 * and is posted to the host app.
 */
internal class InsuranceStateManager(
    private val trainsSdkEventPublisher: TrainsSdkEventPublisher
) {
    private val _insuranceState = MutableStateFlow<Map<SelectedInsuranceType, Boolean>>(emptyMap())
    @get:JvmName("insuranceStateFlow")
    val insuranceState: StateFlow<Map<SelectedInsuranceType, Boolean>> = _insuranceState.asStateFlow()

    private val _stateOfInsuranceTypeWithSource =
        MutableStateFlow<Map<SelectedInsuranceType, InsuranceSelectionAndSource>>(emptyMap())
    val stateOfInsuranceTypeWithSource: StateFlow<Map<SelectedInsuranceType, InsuranceSelectionAndSource>> =
        _stateOfInsuranceTypeWithSource.asStateFlow()

    fun getInsuranceState(): StateFlow<Map<SelectedInsuranceType, Boolean>> = insuranceState

    fun handleUserAction(action: InsuranceUserAction) {
        _insuranceState.update { it + (action.selectedInsuranceType to action.isInsuranceOpted) }
        _stateOfInsuranceTypeWithSource.update {
            it + (action.selectedInsuranceType to InsuranceSelectionAndSource(
                source = action.insuranceSource,
                isSelected = action.isInsuranceOpted,
                isUserOverridden = action.isUserOverridden,
                lastUserAction = action.lastUserAction
            ))
        }
        trainsSdkEventPublisher.post(TrainsSdkEvent(action))
    }
}
