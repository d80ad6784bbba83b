/*
 * Drives the insurance part of booking review by reading the current InsuranceState.Success list
 * and the per-type selection maps in InsuranceStateManager, then reporting analytics events,
 * TrainSdkCallback properties and side effects to subscribers. makePrebookApiCall is the main
 * path. It launches intents that set the switched flag, send the APD event and set the TG
 * personalised type, then posts personalised-type side effects and finally ProceedToPrebook. Each
 * state read returns early unless the state is Success, so nothing is reported while the section
 * is in another state. The three private fields are shared between these helpers, and
 * bookingReviewLaunchArguments must be assigned before the APD event is built.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

@Suppress("LongParameterList", "TooManyFunctions")
internal class InsuranceViewModel(
    internal val insuranceStateManager: InsuranceStateManager,
    internal val multipleInsuranceConfig: MultipleInsuranceConfig,
    private val trainSdkCallback: TrainSdkCallback,
    internal val insuranceUrgencyNudgeHelper: InsuranceUrgencyNudgeHelper,
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>() {
    /**
     * Read only for journeyDate in setApdValueAndUpdate; being lateinit, reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingReviewLaunchArguments: BookingReviewLaunchArguments
    /**
     * Baseline for setInsuranceSwitchedProperty; while it is null the switched flag sent to the
     * callback is always false.
     */
    private var initialSelectedInsuranceInVariantA: SelectedInsuranceType? = null
    /**
     * Forwarded unchanged as the source of ProceedToPrebook, so null here reaches the subscriber
     * as null.
     */
    private var isAssuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB? = null

    fun makePrebookApiCall() =
        intent {
            setInsuranceSwitchedProperty()
            setApdValueAndUpdate()
            setTgPersonalisedNudgeTypeValue()

            // Without a Success state none of the side effects below are posted, including
            // ProceedToPrebook, so the subscriber never proceeds from this call.
            val currentState = state as? InsuranceState.Success ?: return@intent
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.SetPersonalizedType(
                    fcfPersonalizedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                        listOfInsuranceModel = currentState.listOfInsurance
                    )
                )
            )
            // Unlike the previous side effect, this one carries the TG personalised type as well,
            // and both types are derived from the same list snapshot.
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.SetPersonalizedType(
                    fcfPersonalizedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                        listOfInsuranceModel = currentState.listOfInsurance
                    ),
                    tgPersonalizedTypeValue = insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(
                        listOfInsuranceModel = currentState.listOfInsurance
                    )
                )
            )
            // isTgShownToUser yields a nullable result; null is treated as not opted in.
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ProceedToPrebook(
                    optInForTg = currentState.isTgShownToUser() ?: false,
                    source = isAssuredSelectedFromHomeSrpVariantB
                )
            )
        }

    /**
     * Wrapped in an intent so the body can run inside the container's scope.
     */
    fun sendInsuranceShownAutoSelectedEvent(insuranceModelList: List<InsuranceModel>) =
        intent {
            sendShownAutoSelectedEventBody(insuranceModelList)
        }

    /**
     * Runs outside any intent and reads no state. Events are sent only when eligible is exactly
     * true, so a null result or null flag sends nothing. The earn-reward case carries its sticky
     * text, and both events are tagged FCF.
     */
    fun sendTwidShownEventIfRequired(data: InsuranceEligibilityAndContentFcfFilled) {
        val twidOnFcfEligibilityResult = data.twidOnFcfEligibilityResult
        if (twidOnFcfEligibilityResult?.eligible == true) {
            if (twidOnFcfEligibilityResult.isEarnReward) {
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.TwidEarnRewardShown(twidOnFcfEligibilityResult.earnStickyText),
                    insuranceType = SelectedInsuranceType.FCF
                )
            } else {
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.TwidFcfApplyShown,
                    insuranceType = SelectedInsuranceType.FCF
                )
            }
        }
    }

    private fun setApdValueAndUpdate() =
        intent {
            val currentState = state as? InsuranceState.Success ?: return@intent
            // The event is always tagged TRAVEL_GUARANTEE, whatever is in the list.
            val insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
            // Based on a TravelGuarantee model being present in the list, not on the selection
            // map.
            val isTgSelected = currentState.listOfInsurance.any { it is InsuranceModel.TravelGuarantee }

            // Missing TG entries, Unknown and MultipleInsuranceDeselection all become null, so the
            // event carries a source only for a meaningful selection. For example, a TG entry with
            // source Unknown gives selectionSource null.
            val selectionSource =
                insuranceStateManager.stateOfInsuranceTypeWithSource.value[SelectedInsuranceType.TRAVEL_GUARANTEE]?.source?.let {
                    if (it != InsuranceSource.Unknown && it != InsuranceSource.MultipleInsuranceDeselection) {
                        it
                    } else {
                        null
                    }
                }

            // isFcfMaxSelected looks only at the first Assured model and is true when its
            // assuredMaxContentFilled is non-null.
            val insuranceEventsSdk = InsuranceEventsSdk.SendAndUpdateApd(
                isTgSelected = isTgSelected,
                selectionSource = selectionSource,
                isFcfMaxSelected = currentState.listOfInsurance.filterIsInstance<InsuranceModel.Assured>()
                    .firstOrNull()?.assuredData?.assuredMaxContentFilled != null,
                journeyDate = bookingReviewLaunchArguments.journeyDate
            )
            sendInsuranceRelatedEvent(insuranceEventsSdk, insuranceType)
        }

    private fun setInsuranceSwitchedProperty() =
        intent {
            // Outside variant A, or with the feature off, the callback is not called at all.
            if (multipleInsuranceConfig.isFeatureEnabled() &&
                multipleInsuranceConfig.variant == MultipleInsuranceVariant.VARIANT_A
            ) {
                val currentState = state as? InsuranceState.Success ?: return@intent
                // Collect the insurance types available in the current list
                val selectedInsuranceTypes = mutableListOf<SelectedInsuranceType>()
                // Each Assured or Fcf model adds both its base and MAX type, so a MAX selection
                // counts as offered whenever its base model is listed.
                currentState.listOfInsurance.forEach {
                    when (it) {
                        is InsuranceModel.Assured -> {
                            selectedInsuranceTypes.add(SelectedInsuranceType.ASSURED)
                            selectedInsuranceTypes.add(SelectedInsuranceType.ASSURED_MAX)
                        }
                        is InsuranceModel.Fcf -> {
                            selectedInsuranceTypes.add(SelectedInsuranceType.FCF)
                            selectedInsuranceTypes.add(SelectedInsuranceType.FCF_MAX)
                        }
                        is InsuranceModel.Flex -> {
                            selectedInsuranceTypes.add(SelectedInsuranceType.FLEX)
                        }
                        is InsuranceModel.TravelGuarantee -> {
                            selectedInsuranceTypes.add(SelectedInsuranceType.TRAVEL_GUARANTEE)
                        }
                    }
                }

                // Keeps only types that are selected, were last acted on with SELECTED, and are
                // still offered by the list.
                val currentSelectionWithSource =
                    insuranceStateManager.stateOfInsuranceTypeWithSource.value
                        .filter {
                            it.value.isSelected() &&
                                it.value.lastUserAction == LastUserActionOnInsurance.SELECTED &&
                                selectedInsuranceTypes.contains(it.key)
                        }

                // Only the first match in the map's iteration order is compared, even when several
                // types qualify.
                val currentlySelectedInsurance = currentSelectionWithSource.keys.firstOrNull()
                // The flag is true only when a baseline and a current selection both exist,
                // differ, and checkIfFromAndToAreMaxOfEachOther accepts the pair. For example, a
                // baseline of FCF with FCF still selected gives false without calling the check.
                trainSdkCallback.setInsuranceSwitched(
                    initialSelectedInsuranceInVariantA != null &&
                        currentlySelectedInsurance != null &&
                        initialSelectedInsuranceInVariantA != currentlySelectedInsurance &&
                        checkIfFromAndToAreMaxOfEachOther(
                            previouslySelectedInsurance = initialSelectedInsuranceInVariantA!!,
                            currentlySelectedInsurance
                        )
                )
            }
        }

    private fun setTgPersonalisedNudgeTypeValue() =
        intent {
            // No callback call when the state is not Success, so the TG personalised type keeps
            // whatever value it had.
            val currentState = state as? InsuranceState.Success ?: return@intent
            trainSdkCallback.setTgPersonalisedType(
                insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(currentState.listOfInsurance)
            )
        }

    /**
     * Null data is passed straight to setTwidEligibilityBody inside the intent.
     */
    fun setTwidEligibilityIfRequired(fcfFinalData: InsuranceEligibilityAndContentFcfFilled?) =
        intent {
            setTwidEligibilityBody(fcfFinalData)
        }

    // True if any insurance that is still offered after the list update is currently selected
    private fun showInsuranceRemovalToastIfNeeded(currentState: InsuranceState.Success): Boolean {
        // The state's list is copied before being handed to updateInsuranceListIfRequired. Each
        // remaining model is then reduced to its base type.
        val availableInsuranceState = currentState.listOfInsurance.toMutableList().let {
            updateInsuranceListIfRequired(it).map {
                when (it) {
                    is InsuranceModel.Assured -> {
                        SelectedInsuranceType.ASSURED
                    }
                    is InsuranceModel.Fcf -> {
                        SelectedInsuranceType.FCF
                    }
                    is InsuranceModel.Flex -> {
                        SelectedInsuranceType.FLEX
                    }
                    is InsuranceModel.TravelGuarantee -> {
                        SelectedInsuranceType.TRAVEL_GUARANTEE
                    }
                }
            }.toMutableList()
        }
        // MAX types are added only alongside their base type, matching the expansion used in
        // setInsuranceSwitchedProperty.
        if (availableInsuranceState.contains(SelectedInsuranceType.ASSURED)) {
            availableInsuranceState.add(SelectedInsuranceType.ASSURED_MAX)
        }

        if (availableInsuranceState.contains(SelectedInsuranceType.FCF)) {
            availableInsuranceState.add(SelectedInsuranceType.FCF_MAX)
        }

        // Uses the Boolean insuranceState map rather than stateOfInsuranceTypeWithSource. A
        // missing key counts as unselected, and an empty list returns false.
        return availableInsuranceState.any { insuranceType ->
            insuranceStateManager.insuranceState.value[insuranceType] == true
        }
    }
}
