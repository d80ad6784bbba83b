/*
 * Holds the state of one on-page insurance card in an Orbit MVI container, tied to one
 * SelectedInsuranceType for its lifetime. Callers push whole new states through updateState and
 * observe them through the state flow. originalState reads the current value and removes the
 * per-insurance wrapper. The companion builds a starting state from the insurance type, suited for
 * passing as initialStateValue. The container posts no side effects, so every change is a state
 * change.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

internal class DefaultGenericInsuranceOnPageCardStateHolder(
    scope: CoroutineScope,
    private val insuranceType: SelectedInsuranceType,
    initialStateValue: GenericInsuranceOnPageCardState = GenericInsuranceOnPageCardState.Nothing
) : GenericInsuranceOnPageCardStateHolder, ContainerHost<GenericInsuranceOnPageCardState, Nothing> {

    /**
     * Built during construction from the constructor's scope, so the container's intents run only
     * while that scope is alive.
     */
    override val container = initializeContainer(scope, initialStateValue)

    private fun initializeContainer(
        scope: CoroutineScope,
        initialStateValue: GenericInsuranceOnPageCardState
    ) = scope.container<GenericInsuranceOnPageCardState, Nothing>(initialState = initialStateValue)

    /**
     * Returns the inner state of the four insurance wrappers. Any other value, such as Nothing,
     * comes back unchanged, which is why the type is Any.
     */
    override val originalState: Any
        get() {
            val temp = container.stateFlow.value
            return when (temp) {
                is GenericInsuranceOnPageCardState.FlexInsuranceState -> temp.state
                is GenericInsuranceOnPageCardState.FcfInsuranceState -> temp.state
                is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState -> temp.state
                is GenericInsuranceOnPageCardState.AssuredInsuranceState -> temp.state
                else -> {
                    temp
                }
            }
        }
    override val selectedInsuranceType: SelectedInsuranceType
        get() = insuranceType
    override val state: StateFlow<GenericInsuranceOnPageCardState>
        get() = container.stateFlow

    /**
     * Replaces the whole state with the given one rather than merging. The reduce runs inside an
     * intent in the container's scope, so the flow may update after this call returns.
     */
    override fun updateState(state: GenericInsuranceOnPageCardState) {
        intent {
            reduce { state }
        }
    }

    companion object {
        /**
         * Every insurance type starts unselected. FCF_MAX shares the FCF state and ASSURED_MAX the
         * Assured state, so FCF_MAX gives FcfInsuranceState.UnSelected. Multiple or unknown
         * selections map to Nothing.
         */
        fun createInitialState(selectedInsuranceType: SelectedInsuranceType): GenericInsuranceOnPageCardState {
            return when (selectedInsuranceType) {
                SelectedInsuranceType.FCF -> {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
                }

                SelectedInsuranceType.FLEX -> {
                    GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
                }

                SelectedInsuranceType.FCF_MAX -> {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
                }

                SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                    GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected
                }

                SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> {
                    GenericInsuranceOnPageCardState.Nothing
                }

                SelectedInsuranceType.ASSURED -> {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
                }

                SelectedInsuranceType.ASSURED_MAX -> {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
                }

                SelectedInsuranceType.UNKNOWN -> {
                    GenericInsuranceOnPageCardState.Nothing
                }
            }
        }
    }
}
