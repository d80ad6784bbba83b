/*
 * Runs Orbit MVI intents for the travel guarantee and FCF insurance cards. Every handler acts only
 * while the state is InsuranceState.Success and otherwise does nothing. Some handlers pass work to
 * extension functions on the success state, handing the view model back to them. Others rewrite
 * the state through reduce, report choices to the shared InsuranceStateManager or post side
 * effects to the subscriber. In the TWID-on-FCF handler, the manager and card updates come before
 * the reduce and the TWID side effect.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceUrgencyNudgeData
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.ASSURED
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.ASSURED_MAX
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.FCF
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.FCF_MAX
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.FLEX
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.TRAVEL_GUARANTEE
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk.TwidFcfOpted
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FcfInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TwidOnFcfState
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal class InsuranceViewModel(private val insuranceStateManager: InsuranceStateManager) :
    TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>() {

    /**
     * Forwards the new travel guarantee card state and its source to the success state's handler.
     */
    internal fun handleTgInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ) = intent {
        (state as? InsuranceState.Success)?.processTgInsuranceStateChange(
            newState,
            this@InsuranceViewModel,
            source
        )
    }

    /**
     * Only sends the analytics event for the "no" click and leaves the state unchanged.
     */
    private fun handleTgOnPageCardNoSelected() = intent {
        state as? InsuranceState.Success ?: return@intent
        sendInsuranceRelatedEvent(InsuranceEventsSdk.TgNoOptionClicked, TRAVEL_GUARANTEE)
    }

    /**
     * Any fallback type other than the FLEX, ASSURED or FCF variants shows nothing, but travel
     * guarantee is still dropped below.
     */
    private fun handleTgPrebookError() = intent {
        val successState = state as? InsuranceState.Success ?: return@intent
        // Show the fallback insurance and drop the travel guarantee option
        when (getFallBackInsuranceForTg()) {
            FLEX -> handleShowingFlexAsTgFallbackInsurance()
            ASSURED, ASSURED_MAX -> handleShowingAssuredAsTgFallbackInsurance()
            FCF, FCF_MAX -> handleShowingFcfAsTgFallbackInsurance()
            else -> {}
        }
        // Filters a fresh mutable copy, so every TravelGuarantee entry is removed without touching
        // the list held by the old state.
        val updatedList = successState.listOfInsurance.toMutableList()
            .apply { removeAll { insurance -> insurance is InsuranceModel.TravelGuarantee } }
        reduce { successState.copy(updatedList, isTravelGuaranteeSelected = false) }
    }

    internal fun handleTgUrgencyNudgeApiData(insuranceNudgeDataForTg: InsuranceUrgencyNudgeData) =
        intent {
            (state as? InsuranceState.Success)?.processTgUrgencyNudgeApiData(
                insuranceNudgeDataForTg,
                this@InsuranceViewModel
            )
        }

    /**
     * Does nothing unless the state is Success.
     */
    private fun handleTncClicked(userIntent: InsuranceIntentsByUser.TncClicked) = intent {
        if (state is InsuranceState.Success) {
            (state as InsuranceState.Success).processTncClicked(userIntent)
        }
    }

    internal fun handleTwidOnFcfApplied(
        source: InsuranceSource,
    ) = intent {
        // The TwidFcfOpted event is sent before the FCF card state is checked, so it still fires
        // if the cast below returns early.
        val successState = state as? InsuranceState.Success ?: return@intent
        sendInsuranceRelatedEvent(TwidFcfOpted, FCF)

        // If the holder's value is not an FcfInsuranceState, the intent ends here with no reduce
        // or side effects. Any state other than UnSelected or NoSelected is written back
        // unchanged.
        when (val state = successState.fcfStateHolder.getState().value as? FcfInsuranceState ?: return@intent) {
            is FcfInsuranceState.UnSelected,
            is FcfInsuranceState.NoSelected -> {
                successState.fcfStateHolder.updateState(FcfInsuranceState.FcfExpanded)
                // Selecting FCF and then deselecting FCF_MAX leaves only the standard FCF option
                // chosen in the manager.
                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isSelected = true,
                        source = source,
                        type = FCF,
                        updatedInsuranceStateInTrainsSDK = LastUserActionOnInsurance.SELECTED
                    )
                )

                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isSelected = false,
                        source = source,
                        type = FCF_MAX,
                        updatedInsuranceStateInTrainsSDK = LastUserActionOnInsurance.DESELECTED
                    )
                )

                // These calls always pass OnPageCard, whatever source the caller gave.
                handleMultipleInsuranceScenarioIfRequired(true, FCF, InsuranceSource.OnPageCard)
                handleMultipleInsuranceScenarioIfRequired(false, FCF_MAX, InsuranceSource.OnPageCard)
                // The coupon deselection, by contrast, carries the caller's source.
                postSideEffect(InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(FCF, source))
            }

            else -> successState.fcfStateHolder.updateState(state)
        }

        // Copies the successState captured when the intent started, so only twidOnFcState differs
        // from that snapshot.
        reduce {
            successState.copy(twidOnFcState = TwidOnFcfState.Applied)
        }

        // Takes the first Fcf entry. If there is none, a null eligibility goes to both
        // getTwidIssuerType and the side effect.
        val fcfInsurance = successState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
        val twidPointsOnFcf = createTwidPointsOnFcf(
            isTwidApplied = true,
            insuranceType = FCF.insuranceName,
            issuerType = getTwidIssuerType(fcfInsurance?.metaDetails?.twidOnFcfUiContent?.eligibility)

        )
        // Tells the subscriber that TWID points now apply to FCF, along with the eligibility
        // result used above.
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.TwidStateChanged(
                twidPointsOnFcf = twidPointsOnFcf,
                twidOnFcfEligibilityResult = fcfInsurance?.metaDetails?.twidOnFcfUiContent?.eligibility
            )
        )
    }

}
