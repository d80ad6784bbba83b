/*
 * Holds the insurance section's state as an Orbit MVI view model, reading and replacing
 * InsuranceState through intent and reduce, with four card state holders (Assured, Flex, FCF and
 * Travel Guarantee) living in viewModelScope. The calculateNew* helpers are pure mappings that
 * decide what each card shows after the user clicks some insurance type, so choosing one product
 * collapses or deselects the others. Facts about which types are selected come from the injected
 * InsuranceStateManager, whose maps are only read in this code. Intents that touch screen state
 * return early unless the state is Success, so they do nothing before that state exists.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import androidx.lifecycle.viewModelScope
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.common.helper.InsurancePreOptManager
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.TwidOnFcfConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.DefaultGenericInsuranceOnPageCardStateHolder
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Receives every config, preference and helper as a constructor argument. The type parameters of
 * TrainSdkBaseViewModel fix the state, side-effect and intent types that intent and reduce operate
 * on.
 */
class InsuranceViewModel(
    private val repository: InsuranceEligibilityRepository,
    private val flexConfig: InsuranceConfig,
    private val assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    private val freeCancellationConfig: FreeCancellationConfig,
    private val travelGuaranteeConfig: TravelGuaranteeConfig,
    private val insuranceStateManager: InsuranceStateManager,
    private val assuredSharedPreference: AssuredSharedPreference,
    private val freeCancellationSharedPreference: FreeCancellationSharedPreference,
    private val tgSharedPreference: TgSharedPreference,
    private val flexSharedPreference: InsuranceSharedPreference,
    private val trainsSdkConfiguration: TrainsSdkConfiguration,
    private val multipleInsuranceConfig: MultipleInsuranceConfig,
    private val multipleInsuranceFeatureManager: MultipleInsuranceFeatureManager,
    private val trainSdkCallback: TrainSdkCallback,
    private val twidOnFcfConfig: TwidOnFcfConfig,
    private val insuranceUrgencyNudgeHelper: InsuranceUrgencyNudgeHelper,
    private val insuranceUrgencyNudgeRemoteConfig: InsuranceUrgencyNudgeRemoteConfig,
    private val insurancePreOptManager: InsurancePreOptManager
) : TrainSdkBaseViewModel<
        InsuranceState,
        InsuranceSideEffectsToTheSubscriber,
        InsuranceIntentsByUser>() {

    private var bookingReviewLaunchArguments: BookingReviewLaunchArguments? = null
    /**
     * Set by captureInitialInsuranceConfigurationForVariantA to one actively selected type that
     * has a card on the page, or to null when there is none.
     */
    private var initialSelectedInsuranceInVariantA: SelectedInsuranceType? = null
    private var listOfInsuranceTypesShownOnBookingReview: List<SelectedInsuranceType>? = null
    private var isAssuredSelectedFromHomeSrpVariantB = AssuredStateFromHomeSrpVariantB()

    /**
     * Each holder is fixed to a single insurance type when it is built and is given
     * viewModelScope, the scope Android cancels when this view model is cleared.
     */
    private val assuredStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(
            viewModelScope,
            SelectedInsuranceType.ASSURED
        )

    private val flexStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(
            viewModelScope,
            SelectedInsuranceType.FLEX
        )

    private val fcfStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(
            viewModelScope,
            SelectedInsuranceType.FCF
        )

    private val tgStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(
            viewModelScope,
            SelectedInsuranceType.TRAVEL_GUARANTEE
        )

    /**
     * Maps the Assured card's current state to the state it should take after a click on
     * insuranceTypeJustClicked. UnSelected and NoSelected are returned unchanged, so a card the
     * user never chose or has declined is not reopened. When Assured or Assured Max is selected,
     * collapsed or expanded, the card expands on whichever of the two was clicked. A click on any
     * other type, such as FLEX, makes it UnSelected, as does any state not listed.
     */
    private fun calculateNewAssuredState(
        currentAssuredState: GenericInsuranceOnPageCardState,
        insuranceTypeJustClicked: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        val newState = when(currentAssuredState) {
            is GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected ->
                GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected

            is GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected ->
                GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected

            is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed,
            is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded -> {
                // Both selected branches resolve the same way, so moving between the two variants
                // only changes which one is expanded. For example, AssuredCollapsed followed by an
                // ASSURED_MAX click gives AssuredMaxExpanded.
                if (insuranceTypeJustClicked == SelectedInsuranceType.ASSURED) {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded
                } else if (insuranceTypeJustClicked == SelectedInsuranceType.ASSURED_MAX) {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded
                } else {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
                }
            }

            is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxCollapsed,
            is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded -> {
                if (insuranceTypeJustClicked == SelectedInsuranceType.ASSURED) {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded
                } else if (insuranceTypeJustClicked == SelectedInsuranceType.ASSURED_MAX) {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded
                } else {
                    GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
                }
            }

            else -> GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
        }
        return newState
    }

    /**
     * Applies the same rules as calculateNewAssuredState to the FCF card, using FCF and FCF_MAX.
     * Declined and unselected states persist, and a selected card expands on the clicked variant.
     * Any other click, such as ASSURED, gives UnSelected.
     */
    private fun calculateNewFcfState(
        currentFcfState: GenericInsuranceOnPageCardState,
        insuranceTypeJustClicked: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        val newFcfState = when(currentFcfState) {
            is GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected ->
                GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected

            is GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected ->
                GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected

            is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed,
            is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded -> {
                if (insuranceTypeJustClicked == SelectedInsuranceType.FCF) {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded
                } else if (insuranceTypeJustClicked == SelectedInsuranceType.FCF_MAX) {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded
                } else {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
                }
            }

            is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxCollapsed,
            is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded -> {
                if (insuranceTypeJustClicked == SelectedInsuranceType.FCF) {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded
                } else if (insuranceTypeJustClicked == SelectedInsuranceType.FCF_MAX) {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded
                } else {
                    GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
                }
            }

            else -> GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
        }
        return newFcfState
    }

    /**
     * Takes no clicked type because Flex has a single variant. A selected Flex card, collapsed or
     * expanded, always becomes UnSelected. UnSelected and NoSelected are kept, and any other state
     * also maps to UnSelected.
     */
    private fun calculateNewFlexState(
        currentFlexState: GenericInsuranceOnPageCardState
    ):GenericInsuranceOnPageCardState {
        val newFlexState = when(currentFlexState) {
            is GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected ->
                GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected

            is GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected ->
                GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected

            is GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed,
            is GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedExpanded -> {
                GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
            }

            else -> GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
        }
        return newFlexState
    }

    /**
     * Uses the same rule as calculateNewFlexState for the Travel Guarantee card. A selected card
     * in either form always becomes UnSelected, while unselected and declined states are kept.
     */
    private fun calculateNewTgState(
        currentTgState: GenericInsuranceOnPageCardState
    ):GenericInsuranceOnPageCardState {
        val newTgState = when(currentTgState) {
            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected ->
                GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected

            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected ->
                GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected

            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed,
            is GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedExpanded -> {
                GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected
            }

            else -> GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected
        }
        return newTgState
    }

    /**
     * For multiple insurance variant A, stores the insurance that the user had selected
     * among the insurances present on the page.
     */
    private fun captureInitialInsuranceConfigurationForVariantA() = intent {
        // Runs only when the multiple-insurance feature is on with variant A. Otherwise
        // initialSelectedInsuranceInVariantA keeps whatever value it already had.
        if (multipleInsuranceConfig.isFeatureEnabled &&
            multipleInsuranceConfig.variant == MultipleInsuranceVariant.VARIANT_A) {
            // Needs the Success state because the list of cards shown comes from it.
            val currentState = (state as? InsuranceState.Success) ?: return@intent
            val listOfInsurancePresent = mutableListOf<SelectedInsuranceType>()
            // Each card adds every type it can be selected as, so an Assured card makes both
            // ASSURED and ASSURED_MAX eligible. For example, cards for Assured and Flex give
            // [ASSURED, ASSURED_MAX, FLEX].
            currentState.listOfInsurance.forEach { insuranceModel ->
                when(insuranceModel) {
                    is InsuranceModel.Assured -> {
                        listOfInsurancePresent.add(SelectedInsuranceType.ASSURED)
                        listOfInsurancePresent.add(SelectedInsuranceType.ASSURED_MAX)
                    }
                    is InsuranceModel.Fcf -> {
                        listOfInsurancePresent.add(SelectedInsuranceType.FCF)
                        listOfInsurancePresent.add(SelectedInsuranceType.FCF_MAX)
                    }
                    is InsuranceModel.TravelGuarantee -> {
                        listOfInsurancePresent.add(SelectedInsuranceType.TRAVEL_GUARANTEE)
                    }
                    is InsuranceModel.Flex -> {
                        listOfInsurancePresent.add(SelectedInsuranceType.FLEX)
                    }
                }
            }

            // Keeps only entries the user actively chose (isSelected with last action SELECTED)
            // whose type has a card on this page. A selection held for a product not shown here is
            // therefore ignored.
            val currentSelectedInsurance = insuranceStateManager.stateOfInsuranceTypeWithSource
                .value
                .filter { entry ->
                entry.value.isSelected && entry.value.lastUserAction ==
                        LastUserActionOnInsurance.SELECTED && listOfInsurancePresent
                    .contains(entry.key)
            }
            // Only one key is kept. With no match the field becomes null, and with several matches
            // the one kept depends on the iteration order of the manager's map.
            this.initialSelectedInsuranceInVariantA = currentSelectedInsurance.keys.firstOrNull()
        }
    }

    // Hides the FCF urgency strip once the insurance is selected.
    private fun changeTheFcfUrgencyStripState(isInsuranceSelected: Boolean) = intent {
        // Without a Success state there is no strip flag to change, so the call does nothing.
        val currentState = (state as? InsuranceState.Success) ?: return@intent
        // Passing false sets the flag back to true, which makes the strip visible again.
        reduce { currentState.copy(showFcfUrgencyStrip = !isInsuranceSelected) }
    }

    /**
     * Returns false only for the four ordered pairs that move between a product and its Max
     * variant: ASSURED to ASSURED_MAX and back, and FCF to FCF_MAX and back. Everything else
     * returns true, including same-type pairs such as ASSURED to ASSURED and cross-product pairs
     * such as FCF to FLEX.
     */
    private fun checkIfFromAndToAreMaxOfEachOther(
        from: SelectedInsuranceType,
        to: SelectedInsuranceType
    ): Boolean {
        if (from == SelectedInsuranceType.ASSURED &&
            to == SelectedInsuranceType.ASSURED_MAX) {
            return false
        }
        if (from == SelectedInsuranceType.ASSURED_MAX &&
            to == SelectedInsuranceType.ASSURED) {
            return false
        }
        if (from == SelectedInsuranceType.FCF &&
            to == SelectedInsuranceType.FCF_MAX) {
            return false
        }
        if (from == SelectedInsuranceType.FCF_MAX &&
            to == SelectedInsuranceType.FCF) {
            return false
        } else {
            return true
        }
    }

    private fun checkIfInsuranceIsAlreadySelected(
        selectedInsuranceType: SelectedInsuranceType
    ): Boolean {
        // A type with no entry in the manager's map counts as not selected.
        return insuranceStateManager.insuranceState.value[selectedInsuranceType] ?: false
    }

}
