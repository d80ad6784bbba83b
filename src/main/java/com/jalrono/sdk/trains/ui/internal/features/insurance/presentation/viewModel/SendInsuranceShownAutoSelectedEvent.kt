/*
 * Finds the first insurance in the given list whose card is currently in a selected state and
 * reports it once as shown auto-selected on the passenger page. List order decides which type
 * wins, and each model type reads its own state holder from the Success state. Nothing is sent
 * when the state is not Success or no card is selected.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.sendInsuranceShownAutoSelectedEvent(
    insuranceModelList: List<InsuranceModel>,
    viewModel: InsuranceViewModel
) {
    // Outside Success there are no state holders to read, so no event is sent.
    val currentState = state as? InsuranceState.Success ?: return

    var selectedInsurance: SelectedInsuranceType? = null

    // The labeled run lets return@loop stop the whole scan at the first match, while
    // return@forEach only skips to the next model.
    run loop@{
        insuranceModelList.forEach { insuranceModel ->
            when(insuranceModel) {
                is InsuranceModel.TravelGuarantee -> {
                    val genericCurrentState = currentState.tgStateHolder.state.value
                    // Only SelectedCollapsed counts as chosen for travel guarantee; any other card
                    // state moves on.
                    if (genericCurrentState is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed) {
                        selectedInsurance = SelectedInsuranceType.TRAVEL_GUARANTEE
                        return@loop
                    } else {
                        return@forEach
                    }
                }

                is InsuranceModel.Flex -> {
                    val genericCurrentState =
                        currentState.flexStateHolder.state.value
                    if (genericCurrentState is GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed) {
                        selectedInsurance = SelectedInsuranceType.FLEX
                        return@loop
                    } else {
                        return@forEach
                    }

                }

                is InsuranceModel.Assured -> {
                    val genericCurrentState =
                        currentState.assuredStateHolder.state.value
                    // Assured has two selected forms: AssuredCollapsed reports ASSURED and
                    // AssuredMaxExpanded reports ASSURED_MAX, so [unselected Flex, Assured in
                    // MaxExpanded] yields ASSURED_MAX.
                    if (genericCurrentState is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed) {
                        selectedInsurance = SelectedInsuranceType.ASSURED
                        return@loop
                    } else if(genericCurrentState is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded) {
                        selectedInsurance = SelectedInsuranceType.ASSURED_MAX
                        return@loop
                    } else {
                        return@forEach
                    }
                }

                is InsuranceModel.Fcf -> {
                    val genericCurrentState =
                        currentState.fcfStateHolder.state.value
                    // Fcf follows the same pattern: FcfCollapsed gives FCF and FcfMaxExpanded
                    // gives FCF_MAX.
                    if (genericCurrentState is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed) {
                        selectedInsurance = SelectedInsuranceType.FCF
                        return@loop
                    } else if(genericCurrentState is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded) {
                        selectedInsurance = SelectedInsuranceType.FCF_MAX
                        return@loop
                    } else {
                        return@forEach
                    }
                }
            }
        }
    }
    // The enum name becomes the event's label, and the same type is passed alongside it.
    selectedInsurance?.let { selectedInsuranceType ->
        viewModel.sendInsuranceRelatedEvent(
            InsuranceEventsSdk.InsuranceShownAutoSelectedOnPassengerPage(selectedInsuranceType.name),
            selectedInsuranceType
        )
    }
}
