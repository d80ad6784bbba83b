/*
 * Reacts to a TG fallback by offering the first Assured, FCF or Flex insurance of the loaded list
 * again, flagged with isTGFallback. Each handler runs as an Orbit intent and only acts when the
 * state is Success. It resets that insurance's card state holder, posts the flagged model to the
 * subscriber and, unless that insurance type is already selected, posts a rationale pop-up. The
 * pop-up reads the holder after the reset, so it always shows the freshly reset card state.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

/**
 * Starts in InsuranceState.InitState; the logger defaults to the one held by
 * TrainSdkUiDependencyResolver.
 */
class InsuranceViewModel(
    private val insuranceDelegate: InsuranceDelegate,
    private val logger: ITrainSdkLogger? = TrainSdkUiDependencyResolver.logger,

) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>(logger = logger, initialState = InsuranceState.InitState) {

    private fun handleShowingAssuredAsTgFallbackInsurance() = intent(
        registerIdling = false
    ) {
        // Any state other than Success ends the intent silently, so nothing is reset or posted
        // before the insurance list has loaded.
        val successState = this.state as? InsuranceState.Success ?: return@intent

        // Only the first Assured entry is used; with no Assured entry in the list, the holder is
        // left untouched and no side effect is sent.
        val foundFirstAssuredInsurance =
            successState.listOfInsurance.firstOrNull { it is InsuranceModel.Assured }
                ?: return@intent
        // This must run before the holder's state is read for the pop-up below.
        successState.assuredStateHolder.updateState(getInitialStateForAssuredForTgFallback())

        // If metaDetails is null, the safe call keeps it null, so the copy carries no isTGFallback
        // flag.
        val assured = (foundFirstAssuredInsurance as InsuranceModel.Assured).copy(
            metaDetails = foundFirstAssuredInsurance.metaDetails?.copy(
                isTGFallback = true
            )
        )
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.ShowTgFallbackInsurance(
                assured
            )
        )
        // The pop-up is skipped when either Assured or Assured Max is already selected, yet it is
        // always typed as ASSURED.
        if (!checkIfInsuranceIsAlreadySelected(SelectedInsuranceType.ASSURED) && !checkIfInsuranceIsAlreadySelected(
                SelectedInsuranceType.ASSURED_MAX
            )
        ) {
            // The cast throws if the holder's current value is not a
            // GenericInsuranceOnPageCardState.
            val bottomSheetPriceDetailsState = successState.assuredStateHolder.state.value as GenericInsuranceOnPageCardState
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ShowInsuranceRationalePopUp(
                    SelectedInsuranceType.ASSURED,
                    assured,
                    bottomSheetPriceDetailsState
                )
            )
        }
    }

    private fun handleShowingFcfAsTgFallbackInsurance() = intent(
        registerIdling = false
    ) {
        val successState = this.state as? InsuranceState.Success ?: return@intent

        val foundFirstFcfInsurance =
            successState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf }
                ?: return@intent
        // FCF resets to its TG-fallback-specific initial state.
        successState.fcfStateHolder.updateState(getInitialStateForFcfForTgFallback())

        val fcf = (foundFirstFcfInsurance as InsuranceModel.Fcf).copy(
            metaDetails = foundFirstFcfInsurance.metaDetails?.copy(
                isTGFallback = true
            )
        )
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.ShowTgFallbackInsurance(
                fcf
            )
        )
        // FCF alone also tells the subscriber that FCF is no longer auto-opted.
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(false)
        )

        if (!checkIfInsuranceIsAlreadySelected(SelectedInsuranceType.FCF)) {
            val bottomSheetPriceDetailsState = successState.fcfStateHolder.state.value as GenericInsuranceOnPageCardState
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ShowInsuranceRationalePopUp(
                    SelectedInsuranceType.FCF,
                    fcf,
                    bottomSheetPriceDetailsState
                )
            )
        }
    }

    private fun handleShowingFlexAsTgFallbackInsurance() = intent(
        registerIdling = false
    ) {
        val successState = this.state as? InsuranceState.Success ?: return@intent

        val foundFirstFlexInsurance =
            successState.listOfInsurance.firstOrNull { it is InsuranceModel.Flex }
                ?: return@intent
        // Flex resets with getInitialStateForFlex rather than a TG-fallback variant.
        successState.flexStateHolder.updateState(getInitialStateForFlex())

        val flex = (foundFirstFlexInsurance as InsuranceModel.Flex).copy(
            metaDetails = foundFirstFlexInsurance.metaDetails?.copy(
                isTGFallback = true
            )
        )
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.ShowTgFallbackInsurance(
                flex
            )
        )
        // Only a prior Flex selection suppresses the Flex pop-up.
        if (!checkIfInsuranceIsAlreadySelected(SelectedInsuranceType.FLEX)) {
            val bottomSheetPriceDetailsState = successState.flexStateHolder.state.value as GenericInsuranceOnPageCardState
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ShowInsuranceRationalePopUp(
                    SelectedInsuranceType.FLEX,
                    flex,
                    bottomSheetPriceDetailsState
                )
            )
        }
    }
}
