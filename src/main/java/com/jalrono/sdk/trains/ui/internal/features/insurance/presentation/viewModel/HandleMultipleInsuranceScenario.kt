/*
 * Keeps only one insurance selected when the multiple-insurance feature is on. It runs inside an
 * Orbit intent of InsuranceViewModel and reads the current Success state once. It builds a list of
 * insurance types from the configured prebook order list, adding the MAX types. For each listed
 * type other than the one just acted on, it records an UNSELECTED action in insuranceStateManager
 * without an API call, then recomputes that type's on-page card state. VARIANT_A also sends a
 * switch event and may show a toast. VARIANT_B also runs when insurance is deselected, where it
 * clears only entries whose recorded source is one of the pages it lists.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

/**
 * Call after the user's action on insuranceType has been handled. isInsuranceSelected tells
 * whether that action was a selection. Nothing happens unless the feature is enabled and the state
 * is Success.
 */
internal suspend fun InsuranceViewModel.handleMultipleInsuranceScenarioIfRequired(
    syntax: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>,
    isInsuranceSelected: Boolean,
    insuranceType: SelectedInsuranceType,
    insuranceSource: InsuranceSource
) {
    // The disabled check comes first, so no state is read and nothing is recorded for users
    // outside the feature.
    if (!multipleInsuranceConfig.isFeatureEnabled()) return
    // A safe cast, so any state other than Success returns quietly. currentState is a single
    // snapshot whose state holders are updated in place below.
    val currentState = syntax.state as? InsuranceState.Success ?: return
    when (multipleInsuranceConfig.variant) {
        MultipleInsuranceVariant.VARIANT_A -> {
            // VARIANT_A reacts only to a selection. A deselection in this variant leaves the other
            // insurances as they are.
            if (isInsuranceSelected) {
                val prioritizedInsuranceType = multipleInsuranceConfig.prebookInsuranceOrderList
                    .mapNotNull { orderedListOfInsurance ->
                        SelectedInsuranceType.values().firstOrNull { it.name == orderedListOfInsurance }
                    }
                    .toMutableList()
                if (prioritizedInsuranceType.contains(SelectedInsuranceType.ASSURED)) {
                    prioritizedInsuranceType.add(SelectedInsuranceType.ASSURED_MAX)
                }

                if (prioritizedInsuranceType.contains(SelectedInsuranceType.FCF)) {
                    prioritizedInsuranceType.add(SelectedInsuranceType.FCF_MAX)
                }

                // Maps the page's insurance models to selection types; the when covers the four
                // InsuranceModel kinds. The models have no MAX kind, so ASSURED_MAX and FCF_MAX
                // count as present whenever their base type is. For example, models [Fcf, Flex]
                // give [FCF, FLEX, FCF_MAX].
                val actualInsuranceTypeList = updateInsuranceListIfRequired(currentState.listOfInsurance.toMutableList())
                    .map {
                        when (it) {
                            is InsuranceModel.Assured -> SelectedInsuranceType.ASSURED
                            is InsuranceModel.Fcf -> SelectedInsuranceType.FCF
                            is InsuranceModel.Flex -> SelectedInsuranceType.FLEX
                            is InsuranceModel.TravelGuarantee -> SelectedInsuranceType.TRAVEL_GUARANTEE
                        }
                    }
                    .toMutableList()

                if (actualInsuranceTypeList.contains(SelectedInsuranceType.ASSURED)) {
                    actualInsuranceTypeList.add(SelectedInsuranceType.ASSURED_MAX)
                }

                if (actualInsuranceTypeList.contains(SelectedInsuranceType.FCF)) {
                    actualInsuranceTypeList.add(SelectedInsuranceType.FCF_MAX)
                }
                // Reads the current value of the per-type state map, keyed by
                // SelectedInsuranceType, before any deselection below changes it.
                val allInsuranceDetailsWithSource = insuranceStateManager
                    .stateOfInsuranceTypeWithSource.value

                // Finds a type, other than the one just selected, that was last SELECTED and is
                // shown on this page. If several match, the first key the map yields wins. If none
                // match, no event or toast follows.
                val oldSelectedInsurance = allInsuranceDetailsWithSource.filter {
                    it.value.lastUserAction == LastUserActionOnInsurance.SELECTED &&
                        it.key != insuranceType &&
                        it.key in actualInsuranceTypeList
                }.keys.firstOrNull()

                // The switch event is sent before any deselection is recorded, with the new type
                // as both the target and the selectedInsuranceType.
                oldSelectedInsurance?.let { old ->
                    sendInsuranceRelatedEvent(
                        InsuranceEventsSdk.InsuranceSwitched(
                            from = old,
                            to = insuranceType,
                            source = insuranceSource,
                        ),
                        insuranceType = insuranceType,
                    )
                    // The toast is posted only when checkIfFromAndToAreMaxOfEachOther returns true
                    // for the old and new types. Any other switch sends only the analytics event.
                    if (checkIfFromAndToAreMaxOfEachOther(old, insuranceType)) {
                        syntax.postSideEffect(
                            InsuranceSideEffectsToTheSubscriber.ShowInsuranceSwitchToast(
                                fromInsurance = old,
                                toInsurance = insuranceType,
                            ),
                        )
                    }
                }

                // Config names map to enum constants only on an exact name match; unknown names
                // are dropped. The MAX types are then appended after their base type is found. For
                // example, ["FLEX","FCF","X"] becomes [FLEX, FCF, FCF_MAX]. This list comes from
                // config, not from the page, so listed types the page doesn't show are deselected
                // as well.
                val insuranceListToDeselect = multipleInsuranceConfig.prebookInsuranceOrderList
                    .mapNotNull { orderedListOfInsurance ->
                        SelectedInsuranceType.values().firstOrNull { it.name == orderedListOfInsurance }
                    }
                    .toMutableList()

                if (insuranceListToDeselect.contains(SelectedInsuranceType.ASSURED)) {
                    insuranceListToDeselect.add(SelectedInsuranceType.ASSURED_MAX)
                }

                if (insuranceListToDeselect.contains(SelectedInsuranceType.FCF)) {
                    insuranceListToDeselect.add(SelectedInsuranceType.FCF_MAX)
                }

                // Every listed type except the new selection is deselected, including types that
                // were not selected. For each one, the state manager is updated before the card
                // state. shouldMakeApiCall = false keeps these bulk deselections local.
                insuranceListToDeselect.filter { it != insuranceType }
                    .forEach { insuranceToDeselect ->
                        // Record the deselection in the insurance state manager
                        insuranceStateManager.handleUserAction(
                            InsuranceUserAction(
                                isInsuranceOpted = false,
                                insuranceSource = InsuranceSource.MultipleInsuranceDeselection,
                                selectedInsuranceType = insuranceToDeselect,
                                isApiCallNeeded = false,
                                lastUserAction = LastUserActionOnInsurance.UNSELECTED,
                            ),
                        )

                        // Update the UI state for the deselected insurance
                        when (insuranceToDeselect) {
                            // The as cast throws ClassCastException if the holder's current state
                            // is not a GenericInsuranceOnPageCardState. The same holds for every
                            // branch below.
                            SelectedInsuranceType.FLEX -> {
                                val currentFlexState = currentState.flexStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewFlexState(currentFlexState)
                                currentState.flexStateHolder.updateState(newState)
                            }

                            // FCF and FCF_MAX share one card holder. The new card state is
                            // computed with insuranceType, the type that stays selected, so
                            // switching between FCF and FCF_MAX goes through here too.
                            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> {
                                val currentFcfState = currentState.fcfStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewFcfState(currentFcfState, insuranceType)
                                // handleTwidOnFcfRemoved runs only when the new selection is
                                // outside the FCF family. It runs once for each FCF-family entry
                                // in the list, so twice when both FCF and FCF_MAX are listed.
                                if (insuranceType != SelectedInsuranceType.FCF &&
                                    insuranceType != SelectedInsuranceType.FCF_MAX
                                ) {
                                    handleTwidOnFcfRemoved(insuranceSource)
                                }
                                currentState.fcfStateHolder.updateState(newState)
                            }

                            // ASSURED and ASSURED_MAX share one card holder. As with FCF, the new
                            // state is computed from the type that stays selected.
                            SelectedInsuranceType.ASSURED, SelectedInsuranceType.ASSURED_MAX -> {
                                val currentAssuredState = currentState.assuredStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewAssuredState(currentAssuredState, insuranceType)
                                currentState.assuredStateHolder.updateState(newState)
                            }

                            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                                val currentTgState = currentState.tgStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewTgState(currentTgState)
                                currentState.tgStateHolder.updateState(newState)
                            }

                            else -> {}
                        }
                    }
            }
        }

        // VARIANT_B does not check which insurances the page shows. It sends no switch event or
        // toast, and it does not call handleTwidOnFcfRemoved when deselecting FCF types.
        MultipleInsuranceVariant.VARIANT_B -> {
            if (isInsuranceSelected) {
                // Same name-to-type mapping with the MAX types appended as in VARIANT_A. For
                // example, ["ASSURED","TRAVEL_GUARANTEE"] becomes [ASSURED, TRAVEL_GUARANTEE,
                // ASSURED_MAX].
                val prioritizedInsuranceType = multipleInsuranceConfig.prebookInsuranceOrderList
                    .mapNotNull { orderedListOfInsurance ->
                        SelectedInsuranceType.values().firstOrNull { it.name == orderedListOfInsurance }
                    }
                    .toMutableList()

                if (prioritizedInsuranceType.contains(SelectedInsuranceType.ASSURED)) {
                    prioritizedInsuranceType.add(SelectedInsuranceType.ASSURED_MAX)
                }

                if (prioritizedInsuranceType.contains(SelectedInsuranceType.FCF)) {
                    prioritizedInsuranceType.add(SelectedInsuranceType.FCF_MAX)
                }

                // Every listed type except the new selection gets an UNSELECTED action and a
                // recomputed card, whether or not it was selected.
                prioritizedInsuranceType.filter { it != insuranceType }
                    .forEach { insuranceToDeselect ->
                        // Record the deselection in the insurance state manager
                        insuranceStateManager.handleUserAction(
                            InsuranceUserAction(
                                isInsuranceOpted = false,
                                insuranceSource = InsuranceSource.MultipleInsuranceDeselection,
                                selectedInsuranceType = insuranceToDeselect,
                                isApiCallNeeded = false,
                                lastUserAction = LastUserActionOnInsurance.UNSELECTED,
                            ),
                        )

                        // Update the UI state for the deselected insurance
                        when (insuranceToDeselect) {
                            SelectedInsuranceType.FLEX -> {
                                val currentFlexState = currentState.flexStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewFlexState(currentFlexState)
                                currentState.flexStateHolder.updateState(newState)
                            }

                            // Unlike VARIANT_A, this branch only recomputes the FCF card.
                            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> {
                                val currentFcfState = currentState.fcfStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewFcfState(currentFcfState, insuranceType)
                                currentState.fcfStateHolder.updateState(newState)
                            }

                            SelectedInsuranceType.ASSURED, SelectedInsuranceType.ASSURED_MAX -> {
                                val currentAssuredState = currentState.assuredStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewAssuredState(currentAssuredState, insuranceType)
                                currentState.assuredStateHolder.updateState(newState)
                            }

                            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                                val currentTgState = currentState.tgStateHolder.state.value as GenericInsuranceOnPageCardState
                                val newState = calculateNewTgState(currentTgState)
                                currentState.tgStateHolder.updateState(newState)
                            }

                            else -> {}
                        }
                    }
            } else {
                // Runs when the user deselects an insurance in VARIANT_B. It walks the full list,
                // including the type just deselected, and it changes only insuranceStateManager,
                // leaving every card state holder untouched.
                val prioritizedInsuranceType = multipleInsuranceConfig.prebookInsuranceOrderList
                    .mapNotNull { orderedListOfInsurance ->
                        SelectedInsuranceType.values().firstOrNull { it.name == orderedListOfInsurance }
                    }
                    .toMutableList()

                if (prioritizedInsuranceType.contains(SelectedInsuranceType.ASSURED)) {
                    prioritizedInsuranceType.add(SelectedInsuranceType.ASSURED_MAX)
                }

                if (prioritizedInsuranceType.contains(SelectedInsuranceType.FCF)) {
                    prioritizedInsuranceType.add(SelectedInsuranceType.FCF_MAX)
                }

                // The state map is read again on each pass, so a deselection recorded earlier in
                // this loop is seen by later passes.
                prioritizedInsuranceType.forEach { insuranceToDeselect ->
                    val currentSource = insuranceStateManager
                        .stateOfInsuranceTypeWithSource
                        .value[insuranceToDeselect]
                        ?.source
                    // Only entries whose recorded source is one of these five pages are cleared. A
                    // type missing from the map has a null source, which matches none of them, so
                    // it is skipped.
                    if (currentSource == InsuranceSource.SRP ||
                        currentSource == InsuranceSource.HomePageForm ||
                        currentSource == InsuranceSource.TrainDetailPage ||
                        currentSource == InsuranceSource.Perpetual ||
                        currentSource == InsuranceSource.HomeTnc
                    ) {
                        insuranceStateManager.handleUserAction(
                            InsuranceUserAction(
                                isInsuranceOpted = false,
                                insuranceSource = InsuranceSource.MultipleInsuranceDeselection,
                                selectedInsuranceType = insuranceToDeselect,
                                isApiCallNeeded = false,
                                lastUserAction = LastUserActionOnInsurance.UNSELECTED,
                            ),
                        )
                    }
                }
            }
        }
    }
}
