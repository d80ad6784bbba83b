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
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceUrgencyNudgeData
import com.jalrono.sdk.trains.ui.analytics.event.SdkInsuranceDialogShown
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidPointsOnFcf
import com.jalrono.sdk.trains.ui.api.features.common.helper.InsurancePreOptManager
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.ASSURED
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.ASSURED_MAX
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.FCF
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.FCF_MAX
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.FLEX
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType.TRAVEL_GUARANTEE
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeAction
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.core.util.AvailabilityParser
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceSelectionAndSource
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk.TwidFcfOpted
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DiscountVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FlexInsuranceDialogType
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.ProceedWithOnPageCardSelectionNo
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.TwidOnFcfConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.DefaultGenericInsuranceOnPageCardStateHolder
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FcfInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgeState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TwidOnFcfState
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FreeCancellationEnum
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Receives every config, preference and helper as a constructor argument. The type parameters of
 * TrainSdkBaseViewModel fix the state, side-effect and intent types that intent and reduce operate
 * on.
 */
internal class InsuranceViewModel(
    internal val repository: InsuranceEligibilityRepository,
    internal val flexConfig: InsuranceConfig,
    internal val assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    internal val freeCancellationConfig: FreeCancellationConfig,
    internal val travelGuaranteeConfig: TravelGuaranteeConfig,
    internal val insuranceStateManager: InsuranceStateManager,
    internal val assuredSharedPreference: AssuredSharedPreference,
    internal val freeCancellationSharedPreference: FreeCancellationSharedPreference,
    internal val tgSharedPreference: TgSharedPreference,
    internal val flexSharedPreference: InsuranceSharedPreference,
    internal val trainsSdkConfiguration: TrainsSdkConfiguration,
    internal val multipleInsuranceConfig: MultipleInsuranceConfig,
    internal val multipleInsuranceFeatureManager: MultipleInsuranceFeatureManager,
    internal val trainSdkCallback: TrainSdkCallback,
    internal val twidOnFcfConfig: TwidOnFcfConfig,
    internal val insuranceUrgencyNudgeHelper: InsuranceUrgencyNudgeHelper,
    internal val insuranceUrgencyNudgeRemoteConfig: InsuranceUrgencyNudgeRemoteConfig,
    internal val insurancePreOptManager: InsurancePreOptManager
) : TrainSdkBaseViewModel<
        InsuranceState,
        InsuranceSideEffectsToTheSubscriber,
        InsuranceIntentsByUser>() {

    /**
     * Set by captureInitialInsuranceConfigurationForVariantA to one actively selected type that
     * has a card on the page, or to null when there is none.
     */
    private var initialSelectedInsuranceInVariantA: SelectedInsuranceType? = null

    /**
     * Each holder is fixed to a single insurance type when it is built and is given
     * viewModelScope, the scope Android cancels when this view model is cleared.
     */
    internal val assuredStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(
            viewModelScope,
            SelectedInsuranceType.ASSURED
        )

    internal val flexStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(
            viewModelScope,
            SelectedInsuranceType.FLEX
        )

    internal val fcfStateHolder =
        DefaultGenericInsuranceOnPageCardStateHolder(
            viewModelScope,
            SelectedInsuranceType.FCF
        )

    internal val tgStateHolder =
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
    internal fun calculateNewAssuredState(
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
    internal fun calculateNewFcfState(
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
    internal fun calculateNewFlexState(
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
    internal fun calculateNewTgState(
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
    internal fun captureInitialInsuranceConfigurationForVariantA() = intent {
        // Runs only when the multiple-insurance feature is on with variant A. Otherwise
        // initialSelectedInsuranceInVariantA keeps whatever value it already had.
        if (multipleInsuranceConfig.isFeatureEnabled() &&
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
            this@InsuranceViewModel.initialSelectedInsuranceInVariantA = currentSelectedInsurance.keys.firstOrNull()
        }
    }

    // Hides the FCF urgency strip once the insurance is selected.
    internal fun changeTheFcfUrgencyStripState(isInsuranceSelected: Boolean) = intent {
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
    internal fun checkIfFromAndToAreMaxOfEachOther(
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



    /**
     * While this is null, getIsFcfAutoOpted treats VARIANT_B as not auto-opted, because
     * null?.isSelected == true evaluates to false.
     */
    private var isAssuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB? = null

    /**
     * Assured is checked before Assured Max, so a map with both keys true takes the Assured
     * branch. A missing key counts as not selected, since the lookup gives null and null == true
     * is false. isTgShownToUser only matters on the multiple-insurance path, and
     * isTravelGuaranteeFlowFromSrp only on the single-insurance path.
     */
    fun getInitialStateForAssured(
        isTravelGuaranteeFlowFromSrp: Boolean,
        isTgShownToUser: Boolean = false,
    ): GenericInsuranceOnPageCardState.AssuredInsuranceState {

        val isAssuredEnabled = insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.ASSURED] == true
        val isAssuredMaxEnabled = insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.ASSURED_MAX] == true

        val result = when {
            isAssuredEnabled -> {
                if (multipleInsuranceConfig.isFeatureEnabled()) {
                    // The manager returns a general card state. The as? cast keeps it only if it
                    // is an Assured state, so a state of another product family becomes
                    // AssuredCollapsed instead of throwing.
                    val secondaryInsuranceState =
                        multipleInsuranceFeatureManager.getInitialStateForSecondaryInsuranceSelected(
                            isTgShown = isTgShownToUser,
                            isWaitlisted = isWaitlisted(),
                            insuranceType = SelectedInsuranceType.ASSURED,
                        ) as? GenericInsuranceOnPageCardState.AssuredInsuranceState
                            ?: GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed

                    secondaryInsuranceState
                } else {
                    // Coming from the travel guarantee flow opens a preselected Assured card
                    // expanded. Otherwise it shows collapsed.
                    if (isTravelGuaranteeFlowFromSrp) {
                        GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded
                    } else {
                        GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed
                    }
                }
            }

            isAssuredMaxEnabled -> GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded

            else -> GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
        }

        // The Assured and Assured Max keys both receive the same result, so the two share one
        // recorded state for this card.
        updateLastSeenUserAction(SelectedInsuranceType.ASSURED,result)
        updateLastSeenUserAction(SelectedInsuranceType.ASSURED_MAX,result)
        return result
    }

    /**
     * Unlike getInitialStateForAssured, this ignores the multiple-insurance feature and always
     * expands a preselected Assured. For example, ASSURED=true gives AssuredExpanded even when the
     * feature is on.
     */
    private fun getInitialStateForAssuredForTgFallback(): GenericInsuranceOnPageCardState.AssuredInsuranceState {
        val result = when {
            insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.ASSURED] == true  ->
                GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded
            insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.ASSURED_MAX] == true    ->
                GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded
            else                                                        ->
                GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
        }
        updateLastSeenUserAction(SelectedInsuranceType.ASSURED,result)
        updateLastSeenUserAction(SelectedInsuranceType.ASSURED_MAX,result)
        return result
    }

    /**
     * Same resolution as for Assured, applied to FCF: FCF wins over FCF_MAX. For example, with
     * FCF=true, the feature off and isTravelGuaranteeFlowFromSrp false, the result is
     * FcfCollapsed.
     */
    fun getInitialStateForFcf(isTravelGuaranteeFlowFromSrp: Boolean ,
                              isTgShownToUser: Boolean = false
                              ): GenericInsuranceOnPageCardState.FcfInsuranceState {
        val result =
        when {
            insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.FCF] == true  -> {

                if(multipleInsuranceConfig.isFeatureEnabled()){
                    // A manager result that is not an FCF state falls back to FcfCollapsed.
                    val secondaryInsuranceState =
                        multipleInsuranceFeatureManager.getInitialStateForSecondaryInsuranceSelected(
                            isTgShown = isTgShownToUser,
                            isWaitlisted = isWaitlisted(),
                            insuranceType = SelectedInsuranceType.FCF,
                        ) as? GenericInsuranceOnPageCardState.FcfInsuranceState
                            ?: GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed
                    secondaryInsuranceState
                }else{
                    if (isTravelGuaranteeFlowFromSrp) {
                        GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded
                    } else {
                        GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed
                    }
                }
            }

            insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.FCF_MAX] == true    ->
                GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded

            else                                                        ->
                GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
        }
        // FCF and FCF_MAX share the recorded state, as Assured and Assured Max do.
        updateLastSeenUserAction(SelectedInsuranceType.FCF,result)
        updateLastSeenUserAction(SelectedInsuranceType.FCF_MAX,result)
        return result


    }

    /**
     * Ignores the multiple-insurance feature: a selected FCF always expands and a selected FCF_MAX
     * gives FcfMaxExpanded.
     */
    private fun getInitialStateForFcfForTgFallback(): GenericInsuranceOnPageCardState.FcfInsuranceState {
        val result =
            when {
                insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.FCF] == true  ->
                    GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded

                insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.FCF_MAX] == true    ->
                    GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded

                else                                                        ->
                    GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
            }
        updateLastSeenUserAction(SelectedInsuranceType.FCF,result)
        updateLastSeenUserAction(SelectedInsuranceType.FCF_MAX,result)
        return result
    }

    /**
     * A null eligibility and a null issuerType both return the empty string, so the result cannot
     * tell the two cases apart.
     */
    private fun getTwidIssuerType(eligibility: TwidOnFcfEligibilityResult?): String {
        return eligibility?.issuerType ?: ""
    }

    /**
     * Wraps the three values as given, with no checks on the strings.
     */
    private fun createTwidPointsOnFcf(
        isTwidApplied: Boolean,
        insuranceType: String,
        issuerType: String
    ): TwidPointsOnFcf {
        return TwidPointsOnFcf(
            isTwidApplied = isTwidApplied,
            insuranceType = insuranceType,
            issuerType = issuerType
        )
    }



    /**
     * Flex has no Max variant and takes no travel guarantee flag. A selected Flex shows
     * SelectedCollapsed unless the multiple-insurance manager returns some other Flex state.
     */
    fun getInitialStateForFlex(isTgShownToUser: Boolean = false): GenericInsuranceOnPageCardState.FlexInsuranceState {
        var result = when {
            insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.FLEX] == true ->
                if (multipleInsuranceConfig.isFeatureEnabled()) {
                    val secondaryInsuranceState =
                        multipleInsuranceFeatureManager.getInitialStateForSecondaryInsuranceSelected(
                            isTgShown = isTgShownToUser,
                            isWaitlisted = isWaitlisted(),
                            insuranceType = SelectedInsuranceType.FLEX,
                        ) as? GenericInsuranceOnPageCardState.FlexInsuranceState
                        ?: GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed
                    secondaryInsuranceState
                } else {
                    GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed
                }

            else ->
                GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
        }

        updateLastSeenUserAction(SelectedInsuranceType.FLEX,result)
        return result
    }

    /**
     * Only the TRAVEL_GUARANTEE key is read here, and only one key receives the recorded result.
     */
    @Suppress("ComplexCondition", "ReasonableComplexCondition")
    fun getInitialStateForTg(): GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState {
        var result =
            when {
                insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.TRAVEL_GUARANTEE] == true -> {
                    // The Orbit intent is launched on the container's scope, so the copy of
                    // initialTgState into the view model state may be applied after this method
                    // has already returned its card state.
                    intent {
                        this.initialTgState()
                    }
                    if (multipleInsuranceConfig.isFeatureEnabled()) {
                        // Asks the manager's variant A method for the state. A result that is not
                        // a travel guarantee state becomes SelectedCollapsed.
                        multipleInsuranceFeatureManager.getInitialStateForTgSelectedForVariantA() as?
                            GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState
                            ?: GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed
                    } else {
                        GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed
                    }
                }

                else ->
                    GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected
            }
        updateLastSeenUserAction(SelectedInsuranceType.TRAVEL_GUARANTEE,result)
        return result
    }



    /**
     * The when compares the type string against values read from the configs at call time, top to
     * bottom, so the first matching branch wins. FCF and FCF Max produce the same FCF request.
     * Assured Max reuses Assured's plan name and type, so both give an identical request. A string
     * matching no branch throws IllegalArgumentException.
     */
    private fun getInsuranceContentRequest(insuranceType: String): InsuranceContentRequest {
        return when (insuranceType) {
            InsuranceEnum.FLEX.value -> InsuranceContentRequest(
                contentVariant = flexConfig.contentVariant,
                planName = flexConfig.insurancePlanName,
                insuranceType = flexConfig.insuranceType.value
            )
            FreeCancellationEnum.FCF.value, FreeCancellationEnum.FCFMAX.value -> {
                InsuranceContentRequest(
                    contentVariant = freeCancellationConfig.getFcfContentVariant().toString(),
                    planName = freeCancellationConfig.fcfPlanDetails.planName,
                    insuranceType = freeCancellationConfig.getFcfContentType()
                )
            }

            // This branch condition is a runtime value. If it equals a string matched by an
            // earlier branch, the earlier branch is used instead.
            travelGuaranteeConfig.getInsuranceType() -> InsuranceContentRequest(
                contentVariant = travelGuaranteeConfig.getContentVariant(),
                planName = travelGuaranteeConfig.tgPlanName,
                insuranceType = travelGuaranteeConfig.getInsuranceType()
            )
            assuredAndAssuredMaxConfig.insuranceTypeForAssured.value,
            assuredAndAssuredMaxConfig.insuranceTypeForAssuredMax.value -> InsuranceContentRequest(
                contentVariant = assuredAndAssuredMaxConfig.contentVariant,
                planName = assuredAndAssuredMaxConfig.insurancePlanNameForAssured,
                insuranceType = assuredAndAssuredMaxConfig.insuranceTypeForAssured.value
            )

            else -> throw IllegalArgumentException("Unsupported insurance type: $insuranceType")
        }
    }

    /**
     * With the feature off, returns true when FCF or FCF_MAX is selected in the state map. With it
     * on, VARIANT_A never auto-opts, and VARIANT_B follows the stored Assured selection. The inner
     * when has no else, so it must cover every MultipleInsuranceVariant.
     */
    fun getIsFcfAutoOpted(): Boolean{
        return if (multipleInsuranceConfig.isFeatureEnabled()){
            when(multipleInsuranceConfig.variant){
                MultipleInsuranceVariant.VARIANT_A -> {
                    false
                }
                MultipleInsuranceVariant.VARIANT_B -> {
                    isAssuredSelectedFromHomeSrpVariantB?.isSelected == true
                }
            }
        } else {
            (insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.FCF] == true) ||
                    (insuranceStateManager.getInsuranceState().value[SelectedInsuranceType.FCF_MAX] == true)
        }
    }


    /**
     * Assured Max and FCF Max plans are skipped because their requests would repeat those of
     * Assured and FCF. A repeated insurance type overwrites the same key, and any other
     * unsupported type lets getInsuranceContentRequest's exception escape.
     */
    private fun getMapOfInsuranceTypeAndInsuranceContentRequest(insuranceEligibilityRequest: InsuranceEligibilityRequest): MutableMap<String, InsuranceContentRequest> {
        val map: MutableMap<String, InsuranceContentRequest> = mutableMapOf()
        insuranceEligibilityRequest.insurancePlans.forEach {
            if ( it.insuranceType != assuredAndAssuredMaxConfig.insuranceTypeForAssuredMax.value &&
                it.insuranceType != freeCancellationConfig.getFcfMaxPlanDetails().planType
            ) {
                map[it.insuranceType] = getInsuranceContentRequest(it.insuranceType)
            }
        }
        return map
    }

    /**
     * With the feature on, models named in the prebook order list come first, in list order, and
     * names missing from the map are skipped. The remaining models follow in the map's iteration
     * order. For example, order [FCF, FLEX] with a map holding ASSURED then FLEX gives [FLEX,
     * ASSURED]. The second loop removes repeats by equals, so equal models under different keys
     * appear once.
     */
    fun getOrderInsuranceListByConfig(insuranceModelMap: Map<String, InsuranceModel>): List<InsuranceModel>{
        return if (multipleInsuranceConfig.isFeatureEnabled()) {
            val list = mutableListOf<InsuranceModel>()
            multipleInsuranceConfig.prebookInsuranceOrderList.forEach {
                insuranceModelMap[it]?.let { insuranceModel ->
                    list.add(insuranceModel)
                }
            }
            insuranceModelMap.values.forEach { insuranceModel ->
                if (!list.contains(insuranceModel)) {
                    list.add(insuranceModel)
                }
            }
            list
        } else {
            // With the feature off, the map's own value order is returned unchanged.
            insuranceModelMap.values.toMutableList()
        }
    }

    /**
     * A fixed priority by type name, with travel guarantee first and Assured last.
     */
    private fun getDefaultInsuranceOrderList(): List<String> {
        return listOf("TRAVEL_GUARANTEE", "FLEX", "FCF", "ASSURED")
    }

    /**
     * Chooses a replacement for travel guarantee by partner. One partner prefers Flex and then
     * Assured, while the other can only get FCF. null means no candidate is enabled. The outer
     * when has no else, so it must cover every Partner.
     */
    private fun getFallBackInsuranceForTg(): SelectedInsuranceType? {
        return when (trainsSdkConfiguration.partner) {
            TrainsSdkConfiguration.Partner.JALRONO -> when {
                flexConfig.isEnabled() -> SelectedInsuranceType.FLEX
                assuredAndAssuredMaxConfig.isAssuredEnabled -> SelectedInsuranceType.ASSURED
                else -> null
            }

            TrainsSdkConfiguration.Partner.BRADEVIK ->
                if (freeCancellationConfig.isEnabled) SelectedInsuranceType.FCF else null
        }
    }
    /**
     * On coupon selection, any Assured state other than UnSelected, including null, becomes
     * NoSelected, so AssuredExpanded gives NoSelected. UnSelected stays UnSelected.
     */
    private fun getRequiredAssuredStateOnCouponSelection(value: GenericInsuranceOnPageCardState.AssuredInsuranceState?) =
        if (value != GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected) GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected
        else GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected

    /**
     * Same rule as for Assured, applied to FCF: FcfMaxExpanded or null gives NoSelected.
     */
    private fun getRequiredFcfStateOnCouponSelection(value: GenericInsuranceOnPageCardState.FcfInsuranceState?) =
        if (value != GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected) GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected
        else GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected

    /**
     * Same rule for Flex: SelectedCollapsed gives NoSelected, and UnSelected is kept.
     */
    private fun getRequiredFlexStateOnCouponSelection(value: GenericInsuranceOnPageCardState.FlexInsuranceState?) =
        if (value != GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected) GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected
        else GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected

    /**
     * Same rule for travel guarantee: any state other than UnSelected, null included, becomes
     * NoSelected.
     */
    private fun getRequiredTgStateOnCouponSelection(value: GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState?) =
        if (value != GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected) GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected
        else GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected



    /**
     * The when below is checked top to bottom, so the collapsed check on the old state wins over
     * every newState case.
     */
    internal fun handleAssuredInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        bottomShownInsuranceSource: InsuranceSource
    ) = intent {
        // Outside Success nothing happens, not even the holder update, so the card keeps its old
        // state.
        val currentState = (this.state as? InsuranceState.Success) ?: return@intent
        // Read before any updateState call, so the NoSelected branch can pass the state as it was
        // before this change to the multiple-insurance check.
        val oldState = assuredStateHolder.state.value
        when {
            // Any change away from AssuredCollapsed is only stored: for example, old
            // AssuredCollapsed with new AssuredExpanded gives no analytics event, no manager
            // action and no coupon side effect.
            oldState == GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed -> {
                assuredStateHolder.updateState(newState)
            }

            // Assured and AssuredMax exclude each other: expanding Assured applies ASSURED and
            // removes ASSURED_MAX, both with an API call, and the multiple-insurance handling
            // below repeats the same pair.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded -> {
                assuredStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(isSelected = true),
                    insuranceType = SelectedInsuranceType.ASSURED
                )
                // ASSURED is applied before ASSURED_MAX is removed; both actions carry the
                // caller's bottomShownInsuranceSource, while the multiple-insurance calls below
                // always use OnPageCard.
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = true,
                        insuranceSource = bottomShownInsuranceSource,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED,
                        isApiCallNeeded = true,
                        lastUserAction = LastUserActionOnInsurance.SELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = bottomShownInsuranceSource,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED_MAX,
                        isApiCallNeeded = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )

                // Tells the subscriber to drop any coupon offer, mirroring
                // handleCouponOfferSelected, which removes insurances when a coupon is chosen.
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                        selectedInsuranceType = SelectedInsuranceType.ASSURED,
                        source = InsuranceSource.OnPageCard
                    )
                )
            }

            // Mirror of the expanded case with the roles swapped: ASSURED is removed first, then
            // ASSURED_MAX is applied, and the coupon side effect names ASSURED_MAX.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded -> {
                assuredStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(isSelected = true),
                    insuranceType = SelectedInsuranceType.ASSURED_MAX
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = bottomShownInsuranceSource,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED,
                        isApiCallNeeded = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = true,
                        insuranceSource = bottomShownInsuranceSource,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED_MAX,
                        isApiCallNeeded = true,
                        lastUserAction = LastUserActionOnInsurance.SELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                        selectedInsuranceType = SelectedInsuranceType.ASSURED_MAX,
                        source = InsuranceSource.OnPageCard
                    )
                )
            }

            // No analytics event is sent here, and only ASSURED reaches the manager, marked
            // UNSELECTED and without isApiCallNeeded set; ASSURED_MAX is still passed to the
            // multiple-insurance handling as not selected.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected -> {
                assuredStateHolder.updateState(newState)
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = bottomShownInsuranceSource,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED,
                        lastUserAction = LastUserActionOnInsurance.UNSELECTED
                    )
                )

                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            // An explicit no on the card: the event goes out with insuranceSelected = false before
            // the multiple-insurance check is consulted.
            newState is GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected -> {
                assuredStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(isSelected = false),
                    insuranceType = SelectedInsuranceType.ASSURED
                )
                // toMutableList hands a copy to updateInsuranceListIfRequired, so whatever it does
                // to the list leaves currentState.listOfInsurance untouched.
                val isMultipleInsuranceFeatureDeselectedNothing = multipleInsuranceFeatureManager.checkToSeeIfAnyOtherInsurancesShownIsSelected(
                    previousState = oldState,
                    shownInsurances = updateInsuranceListIfRequired(currentState.listOfInsurance.toMutableList()),
                    insuranceType = SelectedInsuranceType.ASSURED
                )
                // When the check returns true the intent stops here, and neither assured type is
                // removed from the manager; the holder already shows NoSelected and the event has
                // already been sent.
                if (isMultipleInsuranceFeatureDeselectedNothing) return@intent
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = bottomShownInsuranceSource,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED,
                        isApiCallNeeded = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = bottomShownInsuranceSource,
                        selectedInsuranceType = SelectedInsuranceType.ASSURED_MAX,
                        isApiCallNeeded = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // Suspends only this intent's coroutine for one second, so the multiple-insurance
                // handling runs a second after both removals have been handed to the manager.
                delay(1000)
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.ASSURED_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            else -> assuredStateHolder.updateState(newState)
        }
    }

    /**
     * Only the partner compared here gets the AttachListenerForFcfStrikethrough side effect; for
     * every other partner the intent completes with no output.
     */
    internal fun handleAttachingListenerForFcfStrikeThrough() = intent {
        if (trainsSdkConfiguration.partner == TrainsSdkConfiguration.Partner.BRADEVIK) {
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.AttachListenerForFcfStrikethrough
            )
        }
    }

    /**
     * Runs couponOfferDeSelectedSteps inside an intent, so it executes in the view model's
     * container rather than in the caller.
     */
    private fun handleCouponOfferDeSelected() = intent {
        this.handleCouponOfferDeSelected()
    }

    /**
     * Clears every listed insurance when a coupon is applied. The toast decision is made before
     * any holder changes, so showInsuranceRemovalToastIfNeeded sees the state as it was before the
     * coupon.
     */
    private fun handleCouponOfferSelected() = intent {
        val currentState = (this.state as? InsuranceState.Success) ?: return@intent
        if (showInsuranceRemovalToastIfNeeded(currentState = currentState)) {
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ShowToast(
                    message = "Since you've applied the coupon code, the selected insurance has been removed."
                )
            )
        }

        // Insurances are handled in list order; a type that is not in the list keeps its holder
        // state and gets no manager action.
        for (insurance in currentState.listOfInsurance) {
            when (insurance) {
                is InsuranceModel.Assured -> {
                    // Uses the holders carried in the Success state, not this view model's own
                    // fields. The as cast throws ClassCastException unless the holder holds an
                    // AssuredInsuranceState.
                    currentState.assuredStateHolder.updateState(
                        getRequiredAssuredStateOnCouponSelection(
                            currentState.assuredStateHolder.state.value as GenericInsuranceOnPageCardState.AssuredInsuranceState
                        )
                    )
                    // The source is Coupon and isApiCallNeeded is left unset, unlike the actions
                    // sent from the card handler above.
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isInsuranceOpted = false,
                            insuranceSource = InsuranceSource.Coupon,
                            selectedInsuranceType = SelectedInsuranceType.ASSURED
                        )
                    )
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isInsuranceOpted = false,
                            insuranceSource = InsuranceSource.Coupon,
                            selectedInsuranceType = SelectedInsuranceType.ASSURED_MAX
                        )
                    )
                }

                is InsuranceModel.Fcf -> {
                    currentState.fcfStateHolder.updateState(
                        getRequiredFcfStateOnCouponSelection(currentState.fcfStateHolder.state.value as GenericInsuranceOnPageCardState.FcfInsuranceState)
                    )
                    // FCF and FCF_MAX are both removed, as ASSURED and ASSURED_MAX are in the
                    // Assured case.
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isInsuranceOpted = false,
                            insuranceSource = InsuranceSource.Coupon,
                            selectedInsuranceType = SelectedInsuranceType.FCF
                        )
                    )
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isInsuranceOpted = false,
                            insuranceSource = InsuranceSource.Coupon,
                            selectedInsuranceType = SelectedInsuranceType.FCF_MAX
                        )
                    )
                }

                is InsuranceModel.Flex -> {
                    currentState.flexStateHolder.updateState(
                        getRequiredFlexStateOnCouponSelection(currentState.flexStateHolder.state.value as GenericInsuranceOnPageCardState.FlexInsuranceState)
                    )
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isInsuranceOpted = false,
                            insuranceSource = InsuranceSource.Coupon,
                            selectedInsuranceType = SelectedInsuranceType.FLEX
                        )
                    )
                }

                is InsuranceModel.TravelGuarantee -> {
                    currentState.tgStateHolder.updateState(
                        getRequiredTgStateOnCouponSelection(currentState.tgStateHolder.state.value as GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState)
                    )
                    insuranceStateManager.handleUserAction(
                        insuranceUserAction = InsuranceUserAction(
                            isInsuranceOpted = false,
                            insuranceSource = InsuranceSource.Coupon,
                            selectedInsuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
                        )
                    )
                }
            }
        }

        // The new state is the snapshot taken at the start of this intent with only
        // hasUserTappedCouponCode set to true; the reducer does not read its own current state.
        reduce {
            currentState.copy(
                hasUserTappedCouponCode = true
            )
        }
    }

    /**
     * Wraps dataNullSituationSteps in an intent, so the steps run asynchronously in the view
     * model's container rather than in the caller.
     */
    internal fun handleDataNullSituation() = intent {
        this.handleDataNullSituation()
    }


    // Reacts to a change of the FCF on-page card state: refreshes the FCF urgency nudge in the
    // insurance list and sends the matching events, user actions and side effects.
    internal fun handleFcfInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ) = intent {
        // Nothing runs unless the view model is in Success, not even the card holder update. The
        // snapshot taken here is what every later reduce and event in this intent works from.
        val currentState = state as? InsuranceState.Success ?: return@intent
        // This is read before any branch calls updateState, so it holds the previous card state.
        // The NoSelected branch passes it on to the multiple-insurance check.
        val currentFcfState =
            fcfStateHolder.state.value as GenericInsuranceOnPageCardState
        // Branch order matters because a collapsed previous state wins over every new state. For
        // example, going from FcfCollapsed to FcfExpanded only stores the new state, with no nudge
        // change, event or user action.
        when {
            currentFcfState == GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed -> {
                // already in collapsed state, just internal update and return
                fcfStateHolder.updateState(newState)
            }

            // The holder is updated before the FCF lookup. It therefore moves to the new state
            // even when the list has no Fcf entry and the rest of the branch returns early.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                // Marks the nudge as applied and shows the negative CTA, falling back to "Remove"
                // when the FCF data has none. If the meta details or the nudge model are null, the
                // copies stay null and the entry keeps a null nudge.
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    insuranceUrgencyNudgeState = InsuranceUrgencyNudgeState.APPLIED,
                    ctaText = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgeNegativeCta
                        ?: "Remove"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                // All Fcf entries are removed and one updated entry is appended, so the FCF entry
                // moves to the end: [A, Fcf, B] becomes [A, B, Fcf'].
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                // The new state is built from the entry snapshot, not from the reducer's own
                // state. The whole Success state is replaced with that snapshot plus the new list.
                reduce { currentState.copy(listOfInsurance = newList) }
                val insuranceType = SelectedInsuranceType.FCF
                // currentState still holds the list from before the reduce, so the personalized
                // type is worked out from the old FCF entry.
                sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.FcfOptionSelected(
                        personalisedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                            currentState.listOfInsurance
                        )
                    ),
                    insuranceType = insuranceType
                )
                // Selecting FCF and then deselecting FCF_MAX keeps only one of the two plans
                // selected in the state manager. Both actions carry the caller's source and are
                // marked as upfront selected and paid.
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = true,
                        insuranceSource = source,
                        selectedInsuranceType = insuranceType,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserAction = LastUserActionOnInsurance.SELECTED
                    )
                )
                // unselect FCF Max
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.FCF_MAX,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // Unlike the user actions, this side effect and the multiple-insurance calls below
                // always name OnPageCard as the source, whatever source was passed in.
                postSideEffect(InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(selectedInsuranceType = insuranceType, source = InsuranceSource.OnPageCard))
                // Runs for both types in the same order as the user actions: select FCF, then
                // clear FCF_MAX.
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = insuranceType,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            // Mirrors the expanded branch with the roles swapped. The nudge is marked applied the
            // same way, but FCF is deselected and FCF_MAX selected.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    insuranceUrgencyNudgeState = InsuranceUrgencyNudgeState.APPLIED,
                    ctaText = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgeNegativeCta ?: "Remove"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                reduce { currentState.copy(listOfInsurance = newList) }
                val insuranceType = SelectedInsuranceType.FCF
                // This event takes no personalized type, unlike the FCF-selected and no-option
                // events.
                sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.FcfMaxOptionSelected,
                    insuranceType = insuranceType
                )
                // FCF is deselected before FCF_MAX is selected. insuranceType here is still FCF,
                // while fcfMaxInsuranceType names the plan being chosen.
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = source,
                        selectedInsuranceType = insuranceType,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                val fcfMaxInsuranceType = SelectedInsuranceType.FCF_MAX
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = true,
                        insuranceSource = source,
                        selectedInsuranceType = fcfMaxInsuranceType,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserAction = LastUserActionOnInsurance.SELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = insuranceType,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = fcfMaxInsuranceType,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                // Here the side effects come after the multiple-insurance handling, and only this
                // branch also asks the subscriber to remove the sticky nudge.
                postSideEffect(InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(selectedInsuranceType = fcfMaxInsuranceType, source = InsuranceSource.OnPageCard))
                postSideEffect(InsuranceSideEffectsToTheSubscriber.RemoveStickyNudge)
            }

            // Resets the nudge to not applied with the positive CTA, falling back to "Continue".
            // This branch sends no event and posts no side effect.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    insuranceUrgencyNudgeState = InsuranceUrgencyNudgeState.NOT_APPLIED,
                    ctaText = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgePositiveCta ?: "Continue"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                reduce { currentState.copy(listOfInsurance = newList) }
                // Both plans are cleared with UNSELECTED rather than DESELECTED, and without the
                // upfront flag, so that flag keeps whatever default InsuranceUserAction gives it.
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.FCF,
                        lastUserAction = LastUserActionOnInsurance.UNSELECTED
                    )
                )
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.FCF_MAX,
                        lastUserAction = LastUserActionOnInsurance.UNSELECTED
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }

            // Sets the nudge back to not applied as the UnSelected branch does, then reports that
            // the user chose no cover.
            newState is GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected -> {
                fcfStateHolder.updateState(newState)
                val currentFcfInsuranceData =
                    currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
                        ?: return@intent
                val metaDetails = currentFcfInsuranceData.metaDetails
                val insuranceUrgencyNudgesUiModel = metaDetails?.insuranceUrgencyNudgesUiModel
                val newUrgencyNudgesUiModel = insuranceUrgencyNudgesUiModel?.copy(
                    insuranceUrgencyNudgeState = InsuranceUrgencyNudgeState.NOT_APPLIED,
                    ctaText = currentFcfInsuranceData.fcfData?.insuranceUrgencyNudgeData?.onPageNudgePositiveCta ?: "Continue"
                )
                val newMetaDetails = metaDetails?.copy(
                    insuranceUrgencyNudgesUiModel = newUrgencyNudgesUiModel
                )
                val newFcfInsuranceData = currentFcfInsuranceData.copy(
                    metaDetails = newMetaDetails
                )
                val newList = currentState.listOfInsurance.toMutableList().apply {
                    removeAll { it is InsuranceModel.Fcf }
                    add(newFcfInsuranceData)
                }
                reduce { currentState.copy(listOfInsurance = newList) }
                val insuranceType = SelectedInsuranceType.FCF
                sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.FcfNoOptionSelected(
                        personalisedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                            currentState.listOfInsurance
                        )
                    ),
                    insuranceType = insuranceType
                )
                // The previous card state and a copy of the pre-reduce list, passed through
                // updateInsuranceListIfRequired, decide whether another shown insurance is still
                // selected.
                val isShouldDeselectAllTheInsurances = multipleInsuranceFeatureManager.checkToSeeIfAnyOtherInsurancesShownIsSelected(
                    previousState = currentFcfState,
                    shownInsurances = updateInsuranceListIfRequired(currentState.listOfInsurance.toMutableList()),
                    insuranceType = SelectedInsuranceType.FCF
                )
                // When the check is true, the branch stops here. The list update and the event
                // above have already happened, but no deselect actions, multiple-insurance
                // handling or Twid handling run.
                if (isShouldDeselectAllTheInsurances) {
                    return@intent
                }
                // Both plans are marked DESELECTED with the upfront flag, the same form the
                // expanded branches use for their deselections.
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.FCF,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // unselect FCF Max
                insuranceStateManager.handleUserAction(
                    insuranceUserAction = InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.FCF_MAX,
                        isUpfrontSelectedAndPaymentDone = true,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
                    )
                )
                // FCF and FCF_MAX are both passed as not selected, so the multiple-insurance logic
                // sees the whole FCF choice withdrawn from the on-page card.
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FCF_MAX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
                // Runs last, after both plans are cleared, and only this branch calls it.
                handleTwidOnFcfRemoved(source = InsuranceSource.OnPageCard)
            }

            else -> {
                // Any other card state is only stored in the holder. The list, events and user
                // actions are left as they are.
                fcfStateHolder.updateState(newState)
            }
        }
    }



    // Dismissing a sticky nudge is handled by the view model extension
    // handleInsuranceStickyNudgeDismissed, which stores the close time per insurance type.

    private fun handleInsuranceStickyNudgeMerged(
        userIntent: InsuranceIntentsByUser.StickyNudgeMerged
    ): Job = intent(registerIdling = false) {
        this@InsuranceViewModel.handleInsuranceStickyNudgeMerged(userIntent, this)
    }

    /**
     * Reacts to a selection callback from the listener by logging real changes, running the
     * multi-insurance handling, and reordering the list when another type is already selected.
     */
    private fun handleInsuranceSelectionFromListener(
        userIntent: InsuranceIntentsByUser.HandleInsuranceSelectionFromListener
    ): Job = intent(registerIdling = false) {
        this@InsuranceViewModel.handleInsuranceSelectionFromListener(this, userIntent)
    }

    private fun handleFcfOnPageCardIsNowVisible(): Job = intent(registerIdling = false) {
        this.handleFcfOnPageCardIsNowVisible()
    }

    private fun handleInsuranceUrgencyNudgeStateChange(
        insuranceType: SelectedInsuranceType,
        insuranceUrgencyNudgeState: InsuranceUrgencyNudgeState
    ): Job = intent(registerIdling = false) {
        this@InsuranceViewModel.handleInsuranceUrgencyNudgeStateChange(insuranceType, insuranceUrgencyNudgeState, this)

    }

    /**
     * Logs the FCF card's "No" tap, but only once insurance data has loaded.
     */
    private fun handleFcfOnPageCardNoSelected() : Job = intent(registerIdling = false) {
        if (state !is InsuranceState.Success) {
            return@intent
        }
        sendInsuranceRelatedEvent(
            insuranceEventData = InsuranceEventsSdk.FcfOnPageCardNoClicked,
            insuranceType = SelectedInsuranceType.FCF
        )
    }

    private fun handleInsuranceSelectedFromStickyNudge(
        insuranceType: SelectedInsuranceType,
        stickyNudgeAction: StickyNudgeAction
    ): Job = intent(registerIdling = false) {
        this@InsuranceViewModel.handleInsuranceSelectedFromStickyNudge(this, insuranceType, stickyNudgeAction)
    }

    private fun handleInsuranceActionTakenFromRationalePopUp(
        userIntent: InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp
    ): Job = intent(registerIdling = false) {
        this.handleInsuranceActionTakenFromRationalePopUp(this@InsuranceViewModel, userIntent)
    }

    /**
     * Moves the Flex on-page card to newState; each target state decides which analytics,
     * state-manager updates and multi-insurance handling follow.
     */
    internal fun handleFlexInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ): Job = intent(registerIdling = false) {
        // Exits silently unless the state is Success, so the holder is not updated while loading.
        val currentState = state as? InsuranceState.Success ?: return@intent
        // Read before any updateState call so that the NoSelected branch compares against the
        // card's old state.
        val previousState = flexStateHolder.state.value
        when (newState) {
            is GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed -> {
                // Selecting runs in this order: store the state, log the action, record the
                // selection with a blocking loader, tell the subscriber to deselect the coupon
                // offer for Flex, then handle multiple insurances.
                flexStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(true),
                    insuranceType = SelectedInsuranceType.FLEX,
                )

                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted = true,
                        insuranceSource = source,
                        selectedInsuranceType = SelectedInsuranceType.FLEX,
                        isApiCallNeeded = true,
                        lastUserAction = LastUserActionOnInsurance.SELECTED
                    )
                )

                postSideEffect(
                    InsuranceSideEffectsToTheSubscriber.DeselectCouponOffer(
                        selectedInsuranceType = SelectedInsuranceType.FLEX,
                        source = InsuranceSource.OnPageCard
                    )
                )
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = true,
                    insuranceType = SelectedInsuranceType.FLEX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }
            is GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedExpanded -> {
                // Expanding an already selected card only changes its display state.
                flexStateHolder.updateState(newState)
            }
            is GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected -> {
                // Unselected updates the holder and runs the multi-insurance handling, but sends
                // no event and makes no state-manager call.
                flexStateHolder.updateState(newState)
                handleMultipleInsuranceScenarioIfRequired(
                    isInsuranceSelected = false,
                    insuranceType = SelectedInsuranceType.FLEX,
                    insuranceSource = InsuranceSource.OnPageCard
                )
            }
            is GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected -> {
                flexStateHolder.updateState(newState)
                sendInsuranceRelatedEvent(
                    insuranceEventData = InsuranceEventsSdk.InsuranceOnPageCardAction(false),
                    insuranceType = SelectedInsuranceType.FLEX,
                )

                // The check gets a mutable copy of the current list, passed through
                // updateInsuranceListIfRequired. When it reports another shown insurance as
                // selected, the deselection is not recorded and only the holder update and the
                // event above remain.
                if (multipleInsuranceFeatureManager.checkToSeeIfAnyOtherInsurancesShownIsSelected(
                        previousState = previousState,
                        shownInsurances = updateInsuranceListIfRequired(
                            currentState
                                .listOfInsurance.toMutableList()
                        ),
                        insuranceType = SelectedInsuranceType.FLEX
                    )) {
                    // Block multiple, dont allow change
                } else {
                    // Otherwise the deselection is recorded, followed by the multi-insurance
                    // handling with isInsuranceSelected false.
                    insuranceStateManager.handleUserAction(
                        InsuranceUserAction(
                            isInsuranceOpted = false,
                            insuranceSource = source,
                            selectedInsuranceType = SelectedInsuranceType.FLEX,
                            isApiCallNeeded = true,
                            lastUserAction = LastUserActionOnInsurance.DESELECTED
                        )
                    )
                    handleMultipleInsuranceScenarioIfRequired(
                        isInsuranceSelected = false,
                        insuranceType = SelectedInsuranceType.FLEX,
                        insuranceSource = InsuranceSource.OnPageCard
                    )
                }

            }
            else -> {
                // Any other card state is stored without side effects.
                flexStateHolder.updateState(newState)
            }
        }
    }

    /**
     * The return type is inferred as the Job from intent, like the other handlers.
     */
    private fun handleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
        insuranceType: SelectedInsuranceType,
        insuranceSelected: Boolean
    ) = intent(registerIdling = false) {
        this.handleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
            insuranceType, this@InsuranceViewModel, insuranceSelected
        )
    }

    /**
     * The FCF and TG urgency-nudge handlers share one shape: the selection flag, source and final
     * card state go to their Action function together with this view model.
     */
    internal fun handleInsuranceActionTakenFromUrgencyNudgeForFcf(
        source: InsuranceSource,
        isInsuranceSelected: Boolean,
        finalState: GenericInsuranceOnPageCardState
    ): Job = intent(registerIdling = false) {
        this.handleInsuranceActionTakenFromUrgencyNudgeForFcf(this@InsuranceViewModel, isInsuranceSelected, source,
            finalState)

    }

    /**
     * Entry point once eligibility and content data arrive. The SRP travel guarantee flag and
     * optional launch arguments are forwarded unchanged.
     */
    internal fun handleInsuranceDataSuccess(
        insuranceData: InsuranceEligibilityAndContentCombinedFilled,
        isTravelGuaranteeFlowFromSrp: Boolean,
        bookingReviewLaunchArguments: BookingReviewLaunchArguments?
    ): Job = intent(registerIdling = false) {
        InsuranceViewModelHandleInsuranceDataSuccessLambda(isTravelGuaranteeFlowFromSrp, this@InsuranceViewModel, insuranceData, bookingReviewLaunchArguments)(this)

    }

    internal fun handleFcfUrgencyNudgeApiData(
        insuranceNudgeDataForFcf: InsuranceUrgencyNudgeData?
    ): Job = intent(registerIdling = false) {
        this.handleFcfUrgencyNudgeApiData(insuranceNudgeDataForFcf, this@InsuranceViewModel)
    }

    internal fun handleInsuranceActionTakenFromUrgencyNudgeForTg(
        source: InsuranceSource,
        isInsuranceSelected: Boolean,
        finalState: GenericInsuranceOnPageCardState
    ): Job = intent(registerIdling = false) {
        this.handleInsuranceActionTakenFromUrgencyNudgeForTg(this@InsuranceViewModel, isInsuranceSelected, source,
            finalState)

    }

    /**
     * The nudge result may be null; the Action function receives it as is.
     */
    internal fun handleInsuranceUrgencyNudgeDataSuccess(
        insuranceUrgencyNudgesResult: InsuranceUrgencyNudgesResult?
    ): Job = intent(registerIdling = false) {
        this@InsuranceViewModel.handleInsuranceUrgencyNudgeDataSuccess(insuranceUrgencyNudgesResult ?: return@intent, this)
    }

    /**
     * A generic state change for any insurance type, unlike handleFlexInsuranceStateChange, which
     * is fixed to Flex.
     */
    internal fun handleInsuranceStateChange(
        insuranceType: SelectedInsuranceType,
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ): Job = intent(registerIdling = false) {
        this@InsuranceViewModel.handleInsuranceStateChange(this, insuranceType, newState, source)

    }

    /**
     * Fetches urgency nudges only when the helper can build a request, logging the personalised
     * nudge events first.
     */
    internal fun handleInsuranceNudgeApiHit() = intent(registerIdling = false) {
        // With no request there are no events and no fetch.
        val request = insuranceUrgencyNudgeHelper.getInsuranceUrgencyNudgesRequest() ?: run {
            return@intent
        }

        // The FCF event is always sent once a request exists, while the travel guarantee event
        // depends on shouldShowUrgencyNudge.
        sendInsuranceRelatedEvent(
            insuranceEventData = InsuranceEventsSdk.PersonalisedNudge,
            insuranceType = SelectedInsuranceType.FCF
        )

        if (insuranceUrgencyNudgeHelper.shouldShowUrgencyNudge(SelectedInsuranceType.TRAVEL_GUARANTEE)) {
            sendInsuranceRelatedEvent(
                insuranceEventData = InsuranceEventsSdk.PersonalisedNudge,
                insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
            )
        }

        // collect suspends this intent until the flow completes, and each emission goes to a
        // collector bound to this view model.
        repository.getInsuranceUrgencyNudgeData(request)
            .collect(InsuranceViewModelHandleInsuranceNudgeApiHitLambda(this@InsuranceViewModel))

    }

    /**
     * Internal so that Action functions and the other handlers can call it. Each call returns the
     * Job of its own intent instead of running inside the caller's intent.
     */
    internal fun handleMultipleInsuranceScenarioIfRequired(
        isInsuranceSelected: Boolean,
        insuranceType: SelectedInsuranceType,
        insuranceSource: InsuranceSource,
    ): Job = intent(registerIdling = false) {
        this@InsuranceViewModel.handleMultipleInsuranceScenarioIfRequired(this, isInsuranceSelected, insuranceType, insuranceSource)
    }





    /**
     * Wraps the call in an Orbit intent, so it runs inside the view model's container and can read
     * state and post side effects.
     */
    private fun handleShowingUrgencyNudgeOnNoSelection(
        insuranceType: SelectedInsuranceType,
        variant: InsuranceUrgencyNudgeNoSelectedUiVariant,
    ) = intent {
        showUrgencyNudgeOnNoSelection(
            insuranceType = insuranceType,
            model = this@InsuranceViewModel,
            variant = variant,
        )
    }

    /**
     * Entry point for the pop-up decision; it must run after the Success state is in place, or it
     * returns without calling pre-book.
     */
    private fun handleShowingInsuranceRationalePopUpsIfNeeded() = intent {
        // Any state other than Success, for example Loading, ends the intent with no pop-up and no
        // pre-book call.
        val success = state as? InsuranceState.Success ?: return@intent
        // Entries are SelectedInsuranceType names as strings; order is priority, and only the
        // first entry whose type has a card on the page is ever judged.
        val insurancePopUpPriority = if (multipleInsuranceConfig.isFeatureEnabled()) {
            multipleInsuranceConfig.insuranceRationalePopupPreference
        } else {
            getDefaultInsuranceOrderList()
        }

        // A mutable copy is passed so updateInsuranceListIfRequired can work on it without
        // touching the list held by the state.
        val orderedInsuranceModelList = success.listOfInsurance.toMutableList()
        val updatedOrderedInsuranceList = updateInsuranceListIfRequired(orderedInsuranceModelList)
        // Takes a snapshot of the current value; later changes to the flow during this intent are
        // not seen.
        val allInsuranceTypeWithSource = insuranceStateManager.stateOfInsuranceTypeWithSource.value

        // Assured and Fcf cards count as selected if either their base or MAX variant has SELECTED
        // as its last user action, so picking the MAX plan also stops every pop-up.
        val anyInsuranceSelectedByUser = updatedOrderedInsuranceList.any {
            when (it) {
                is InsuranceModel.Assured -> allInsuranceTypeWithSource[SelectedInsuranceType.ASSURED]?.lastUserAction == LastUserActionOnInsurance.SELECTED ||
                    allInsuranceTypeWithSource[SelectedInsuranceType.ASSURED_MAX]?.lastUserAction == LastUserActionOnInsurance.SELECTED

                is InsuranceModel.Fcf -> allInsuranceTypeWithSource[SelectedInsuranceType.FCF]?.lastUserAction == LastUserActionOnInsurance.SELECTED ||
                    allInsuranceTypeWithSource[SelectedInsuranceType.FCF_MAX]?.lastUserAction == LastUserActionOnInsurance.SELECTED

                is InsuranceModel.Flex -> allInsuranceTypeWithSource[SelectedInsuranceType.FLEX]?.lastUserAction == LastUserActionOnInsurance.SELECTED
                is InsuranceModel.TravelGuarantee -> allInsuranceTypeWithSource[SelectedInsuranceType.TRAVEL_GUARANTEE]?.lastUserAction == LastUserActionOnInsurance.SELECTED
            }
        }

        // Checked before the priority loop so a user who has already chosen any cover is never
        // interrupted.
        if (anyInsuranceSelectedByUser) {
            // if any insurance is already selected by the user, no pop up to be shown.
            makePrebookApiCall()
            return@intent
        }

        // Example: priority ["ASSURED_MAX", "FLEX", "TRAVEL_GUARANTEE"] with Flex and TG cards on
        // the page. ASSURED_MAX parses, but the lookup below maps it to false and skips it; FLEX
        // matches a card and decides the outcome; TRAVEL_GUARANTEE is never reached.
        for (insurancePopUp in insurancePopUpPriority) {
            // Names that are not enum constants throw IllegalArgumentException and are skipped, so
            // unknown config entries are ignored rather than failing the flow.
            val insuranceType = try {
                SelectedInsuranceType.valueOf(insurancePopUp)
            } catch (e: IllegalArgumentException) {
                continue
            }

            // Only the four base types can match a card; ASSURED_MAX, FCF_MAX and any other type
            // fall to false and are skipped.
            val insuranceModelForCurrentInsuranceType = updatedOrderedInsuranceList.find {
                when (insuranceType) {
                    SelectedInsuranceType.TRAVEL_GUARANTEE -> it is InsuranceModel.TravelGuarantee
                    SelectedInsuranceType.FLEX -> it is InsuranceModel.Flex
                    SelectedInsuranceType.ASSURED -> it is InsuranceModel.Assured
                    SelectedInsuranceType.FCF -> it is InsuranceModel.Fcf
                    else -> false
                }
            } ?: continue

            // if the insurance of the current type is selected. If yes, do not show any pop up for this or any other type.
            val isInsuranceSelected = insuranceStateManager.insuranceState.value[insuranceType] == true
            // Uses the plain selected map, unlike the last-action check above; a true here ends
            // the whole loop, so lower-priority types are not tried.
            if (isInsuranceSelected) {
                makePrebookApiCall()
                return@intent
            }

            /**
             * Check if the conditions for showing the pop up for the current insurance type
             * are fulfilled. If yes, show the pop up; if not, make the pre book call without one.
             */
            val isPopUpShownForCurrentInsuranceType = when (insuranceType) {
                // In each type's branch, NoSelected shows the pop-up only if the state manager
                // allows it after a "no", UnSelected always shows it, and any other card state
                // shows nothing.
                SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                    when (success.tgStateHolder.state.value) {
                        GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected -> {
                            // When allowed, the time is stamped here and again after the side
                            // effect below, so both writes hold the current time.
                            val isPopUpEnabled = insuranceStateManager.shouldShowTgPopUpAfterNo()
                            if (isPopUpEnabled) tgSharedPreference.setTgPopUpNoSelectTime(
                                System.currentTimeMillis()
                            )
                            isPopUpEnabled
                        }

                        GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected -> {
                            true
                        }

                        else -> {
                            // Any other card state means no pop-up; because of the return below,
                            // the next priority type is not considered.
                            false
                        }
                    }
                }

                SelectedInsuranceType.FLEX -> {
                    when (success.flexStateHolder.state.value) {
                        GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected -> {
                            val isPopUpEnabled = insuranceStateManager.shouldShowFlexPopUpAfterNo()
                            if (isPopUpEnabled) flexSharedPreference.setFlexPopUpNoSelectTime(
                                System.currentTimeMillis()
                            )
                            isPopUpEnabled
                        }

                        GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected -> {
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }

                SelectedInsuranceType.ASSURED -> {
                    when (success.assuredStateHolder.state.value) {
                        GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected -> {
                            val isPopUpEnabled = insuranceStateManager.shouldShowAssuredPopUpAfterNo()
                            if (isPopUpEnabled) {
                                assuredSharedPreference.setAssuredPopUpNoSelectTime(System.currentTimeMillis())
                            }
                            isPopUpEnabled
                        }

                        GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected -> {
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }

                SelectedInsuranceType.FCF -> {
                    when (success.fcfStateHolder.state.value) {
                        // The Fcf branch also sends FcfPopUpShownEvent here, before the side
                        // effect is posted; for NoSelected only when the pop-up is allowed.
                        GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected -> {
                            val isPopUpEnabled = insuranceStateManager.shouldShowFcfPopUpAfterNo()
                            if (isPopUpEnabled) {
                                // The discounted-strip flag is computed from the Fcf card's data;
                                // the safe cast yields null if the matched model is not Fcf.
                                sendInsuranceRelatedEvent(
                                    InsuranceEventsSdk.FcfPopUpShownEvent(
                                        planName = freeCancellationConfig.fcfPlanDetails.planName,
                                        isWaitlistPopUp = isWaitlisted(),
                                        isFcfDiscountedStripShown = isFcfDiscountedStripShown(
                                            (insuranceModelForCurrentInsuranceType as? InsuranceModel.Fcf)?.fcfData
                                        ),
                                        personalisedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(success.listOfInsurance)
                                    ),
                                    insuranceType = SelectedInsuranceType.FCF
                                )
                                freeCancellationSharedPreference.setFcPopUpNoSelectTime(System.currentTimeMillis())
                            }
                            isPopUpEnabled
                        }

                        GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected -> {
                            // UnSelected always leads to the pop-up, so the shown event is sent
                            // without a further check.
                            sendInsuranceRelatedEvent(
                                InsuranceEventsSdk.FcfPopUpShownEvent(
                                    planName = freeCancellationConfig.fcfPlanDetails.planName,
                                    isWaitlistPopUp = isWaitlisted(),
                                    isFcfDiscountedStripShown = isFcfDiscountedStripShown(
                                        (insuranceModelForCurrentInsuranceType as? InsuranceModel.Fcf)?.fcfData
                                    ),
                                    personalisedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(success.listOfInsurance)
                                ),
                                insuranceType = SelectedInsuranceType.FCF
                            )
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }

                else -> {
                    // Unreachable for types skipped by the lookup above, but required for an
                    // exhaustive when.
                    false
                }
            }

            // A type that matched a card but is not eligible ends the flow with pre-book; no
            // fallback to a lower-priority type.
            if (!isPopUpShownForCurrentInsuranceType) {
                makePrebookApiCall()
                return@intent
            }

            // The else branch cannot be hit, because only the four types handled here can get past
            // the card lookup.
            val insuranceOnPageCardState = when (insuranceType) {
                SelectedInsuranceType.TRAVEL_GUARANTEE -> success.tgStateHolder.state.value
                SelectedInsuranceType.FLEX -> success.flexStateHolder.state.value
                SelectedInsuranceType.ASSURED -> success.assuredStateHolder.state.value
                SelectedInsuranceType.FCF -> success.fcfStateHolder.state.value
                else -> error("Unknown insurance type")
            }

            // The subscriber receives the card model, its current on-page state and the home SRP
            // flag, and it is the subscriber that shows the dialog.
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ShowInsuranceRationalePopUp(
                    insuranceType = insuranceType,
                    insuranceModel = insuranceModelForCurrentInsuranceType,
                    currentState = insuranceOnPageCardState,
                    isAssuredSelectedFromHomeSrpVariantB = isAssuredSelectedFromHomeSrpVariantB ?: AssuredStateFromHomeSrpVariantB(),
                )
            )

            // Runs after the side effect; each type stamps its pop-up time, and TG and Assured
            // also log the dialog type.
            when (insuranceType) {
                SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                    tgSharedPreference.setTgPopUpNoSelectTime(System.currentTimeMillis())
                    // PopUpV2 marks a pop-up shown after the user had chosen "no" on the card; an
                    // untouched card logs PopUp.
                    val dialogType: SdkInsuranceDialogShown.Type =
                        if (success.tgStateHolder.state.value == GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected) {
                            SdkInsuranceDialogShown.Type.PopUpV2
                        } else {
                            SdkInsuranceDialogShown.Type.PopUp
                        }
                    sendInsuranceRelatedEvent(
                        InsuranceEventsSdk.InsuranceDialogShown(
                            popup = dialogType,
                            planName = travelGuaranteeConfig.tgPlanName,
                            personalisedType = insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(success.listOfInsurance),
                        ),
                        insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE
                    )
                }

                // Flex stamps only its time; no dialog-shown event is sent for Flex here.
                SelectedInsuranceType.FLEX -> {
                    flexSharedPreference.setFlexPopUpNoSelectTime(System.currentTimeMillis())
                }

                SelectedInsuranceType.ASSURED -> {
                    assuredSharedPreference.setAssuredPopUpNoSelectTime(System.currentTimeMillis())
                    val dialogType: SdkInsuranceDialogShown.Type =
                        if (success.assuredStateHolder.state.value == GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected) {
                            SdkInsuranceDialogShown.Type.PopUpV2
                        } else {
                            SdkInsuranceDialogShown.Type.PopUp
                        }
                    sendInsuranceRelatedEvent(
                        InsuranceEventsSdk.InsuranceDialogShown(
                            popup = dialogType,
                            planName = assuredAndAssuredMaxConfig.insurancePlanNameForAssured
                        ),
                        insuranceType = SelectedInsuranceType.ASSURED
                    )
                }

                // Fcf's shown event was already sent while checking eligibility, so only the time
                // is stamped here.
                SelectedInsuranceType.FCF -> {
                    freeCancellationSharedPreference.setFcPopUpNoSelectTime(
                        System.currentTimeMillis()
                    )
                }

                else -> Unit
            }
            // Returns after one pop-up so pre-book is not called; it is left to whatever handles
            // the pop-up result.
            return@intent
        }

        // if no pop up is shown, make pre book call
        makePrebookApiCall()
    }



    /**
     * Forwards the new travel guarantee card state and its source to the success state's handler.
     */
    internal fun handleTgInsuranceStateChange(
        newState: GenericInsuranceOnPageCardState,
        source: InsuranceSource
    ) = intent {
        this.handleTgInsuranceStateChange(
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
        reduce { successState.copy(updatedList, isTgShownToUser = false) }
    }

    internal fun handleTgUrgencyNudgeApiData(insuranceNudgeDataForTg: InsuranceUrgencyNudgeData?) =
        intent {
            this.handleTgUrgencyNudgeApiData(
                insuranceNudgeDataForTg,
                this@InsuranceViewModel
            )
        }

    /**
     * Does nothing unless the state is Success.
     */
    private fun handleTncClicked(userIntent: InsuranceIntentsByUser.TncClicked) = intent {
        if (state is InsuranceState.Success) {
            this.handleTncClicked(userIntent)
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
        when (val state = successState.fcfStateHolder.state.value as? FcfInsuranceState ?: return@intent) {
            is FcfInsuranceState.UnSelected,
            is FcfInsuranceState.NoSelected -> {
                successState.fcfStateHolder.updateState(FcfInsuranceState.FcfExpanded)
                // Selecting FCF and then deselecting FCF_MAX leaves only the standard FCF option
                // chosen in the manager.
                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted = true,
                        insuranceSource = source,
                        selectedInsuranceType = FCF,
                        lastUserAction = LastUserActionOnInsurance.SELECTED
                    )
                )

                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted = false,
                        insuranceSource = source,
                        selectedInsuranceType = FCF_MAX,
                        lastUserAction = LastUserActionOnInsurance.DESELECTED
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
            successState.copy(twidOnFcfState = TwidOnFcfState.Applied)
        }

        // Takes the first Fcf entry. If there is none, a null eligibility goes to both
        // getTwidIssuerType and the side effect.
        val fcfInsurance = successState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
        val twidPointsOnFcf = createTwidPointsOnFcf(
            isTwidApplied = true,
            insuranceType = FCF.insuranceName,
            issuerType = getTwidIssuerType(fcfInsurance?.metaDetails?.twidOnFcfUiContent?.twidOnFcfEligibilityResult)

        )
        // Tells the subscriber that TWID points now apply to FCF, along with the eligibility
        // result used above.
        postSideEffect(
            InsuranceSideEffectsToTheSubscriber.TwidStateChanged(
                twidPointsOnFcf = twidPointsOnFcf,
                twidOnFcfEligibilityResult = fcfInsurance?.metaDetails?.twidOnFcfUiContent?.twidOnFcfEligibilityResult
            )
        )
    }



    // region initializations
    private lateinit var bookingReviewLaunchArguments: BookingReviewLaunchArguments
    // endregion

    // region on TWID FCF removed
    fun handleTwidOnFcfRemoved(source: InsuranceSource) = intent {
        // Snapshot the state once so the later copy and the FCF lookup both use the same Success
        // value.
        val currentState = state
        // While loading or in any other non-Success state there is no TWID state to clear, so
        // nothing happens.
        if (currentState !is InsuranceState.Success) return@intent
        // The removal event fires only when TWID was applied, so a repeated removal sends no
        // second event.
        if (currentState.twidOnFcfState is TwidOnFcfState.Applied) {
            sendInsuranceRelatedEvent(InsuranceEventsSdk.TwidFcfRemoved, SelectedInsuranceType.FCF)
        }
        reduce {
            currentState.copy(twidOnFcfState = TwidOnFcfState.UnApplied)
        }
        // Takes the first Fcf entry; if there is none, the eligibility passed on below is null.
        val fcfInsurance = currentState.listOfInsurance
            .firstOrNull { it is InsuranceModel.Fcf } as? InsuranceModel.Fcf
        val twidPointsOnFcf = createTwidPointsOnFcf(
            isTwidApplied = false,
            insuranceType = SelectedInsuranceType.FCF.insuranceName,
            issuerType = getTwidIssuerType(
                fcfInsurance
                    ?.metaDetails
                    ?.twidOnFcfUiContent
                    ?.twidOnFcfEligibilityResult
            )
        )
        // Posted whether or not TWID was applied before, so the subscriber always learns of the
        // unapplied state.
        postSideEffect(
            sideEffect = InsuranceSideEffectsToTheSubscriber.TwidStateChanged(
                twidPointsOnFcf,
                fcfInsurance?.metaDetails?.twidOnFcfUiContent?.twidOnFcfEligibilityResult
            )
        )
    }
    // endregion

    // region utility functions
    private fun hasTravelGuarantee(insuranceModelList: List<InsuranceModel>) =
        insuranceModelList.any { it is InsuranceModel.TravelGuarantee }

    // A type counts as selected only when its map value is exactly true; a missing key or false
    // does not. For example, {FLEX=false, FCF=true} gives true.
    private fun isAnyInsuranceSelected() =
        run {
            val insuranceMapList = insuranceStateManager.insuranceState.value
            insuranceMapList[SelectedInsuranceType.FLEX] == true ||
                insuranceMapList[SelectedInsuranceType.FCF] == true ||
                insuranceMapList[SelectedInsuranceType.FCF_MAX] == true ||
                insuranceMapList[SelectedInsuranceType.ASSURED] == true ||
                insuranceMapList[SelectedInsuranceType.ASSURED_MAX] == true ||
                insuranceMapList[SelectedInsuranceType.TRAVEL_GUARANTEE] == true
        }

    // True only when the config flag is on and the availability is neither available nor RAC. The
    // FCF and Flex versions below follow the same rule with their own configs.
    fun isAssuredQuickTipForWaitlistEnabled(): Boolean {
        if (assuredAndAssuredMaxConfig.isQuickTipForWaitListEnabled) {
            return !AvailabilityParser.isTrainStatusAvailableOrRAC(
                bookingReviewLaunchArguments.availabilityInfo.availability
            )
        }
        return false
    }

    fun isFcfQuickTipForWaitlistEnabled(): Boolean {
        if (freeCancellationConfig.isQuickTipForWaitListEnabled()) {
            return !AvailabilityParser.isTrainStatusAvailableOrRAC(
                bookingReviewLaunchArguments.availabilityInfo.availability
            )
        }
        return false
    }

    fun isFlexQuickTipForWaitlistEnabled(): Boolean {
        if (flexConfig.isQuickTipForWaitListEnabled()) {
            return !AvailabilityParser.isTrainStatusAvailableOrRAC(
                bookingReviewLaunchArguments.availabilityInfo.availability
            )
        }
        return false
    }

    // Each type reads its own config flag; any other type gets false, so it never keeps a
    // selection from booking review.
    private fun isRetentionFromBookingReviewEnabled(insuranceType: SelectedInsuranceType): Boolean {
        return when (insuranceType) {
            SelectedInsuranceType.FLEX -> flexConfig.retainSelectionFromBookingReview()
            SelectedInsuranceType.ASSURED -> assuredAndAssuredMaxConfig.retainAssuredSelectionFromBookingReview()
            SelectedInsuranceType.ASSURED_MAX -> assuredAndAssuredMaxConfig.retainAssuredMaxSelectionFromBookingReview()
            SelectedInsuranceType.FCF -> freeCancellationConfig.retainFcfSelectionFromBookingReview()
            SelectedInsuranceType.FCF_MAX -> freeCancellationConfig.retainFcfMaxSelectionFromBookingReview()
            SelectedInsuranceType.TRAVEL_GUARANTEE -> travelGuaranteeConfig.isRetainTgSelectionEnabled()
            else -> false
        }
    }

    private fun isSourceFromBookingReview(
        currentInsuranceState: Map<SelectedInsuranceType, InsuranceSelectionAndSource?>,
        insuranceTYpe: SelectedInsuranceType
    ): Boolean {
        // Any source counts but those of the pages before booking review (home, search results,
        // train details) and the pre-opts from another booking; a missing entry or source gives
        // false.
        return currentInsuranceState[insuranceTYpe]?.source?.let {
            it !in listOf(
                InsuranceSource.ReturnTrip, InsuranceSource.SubsequentBooking, InsuranceSource.HomePageForm, InsuranceSource.SRP,
                InsuranceSource.HomeTnc, InsuranceSource.TrainMainFeature, InsuranceSource.TrainDetailPage, InsuranceSource.Perpetual
            )
        } ?: false
    }

    // Unlike the quick-tip checks, this ignores config and depends only on the availability.
    fun isWaitlisted(): Boolean {
        return !AvailabilityParser.isTrainStatusAvailableOrRAC(
            bookingReviewLaunchArguments.availabilityInfo.availability
        )
    }
    // endregion

    // region fetching insurance
    private fun loadInsurance(
        insuranceEligibilityRequest: InsuranceEligibilityRequest,
        isTravelGuaranteeFlowFromSrp: Boolean = false,
        bookingReviewLaunchArguments: BookingReviewLaunchArguments
    ) = intent {
        // Loading is set before collecting, so the UI shows progress until the first emission
        // arrives.
        reduce { InsuranceState.Loading(loadingMessage = "loading insurances...") }
        // collectLatest cancels the collector's work for an earlier emission when a newer one
        // arrives, so only the latest result is fully processed.
        repository.getInsuranceEligibilityAndContent(
            insuranceEligibilityRequest,
            insuranceContentRequest = getMapOfInsuranceTypeAndInsuranceContentRequest(
                insuranceEligibilityRequest
            )
        ).collectLatest(
            { result -> this.handleLoadInsuranceResult(
                result = result,
                model = this@InsuranceViewModel,
                isTravelGuaranteeFlowFromSrp = isTravelGuaranteeFlowFromSrp,
                bookingReviewLaunchArguments = bookingReviewLaunchArguments
            ) }
        )
    }
    // endregion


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
                    personalisedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                        listOfInsurance = currentState.listOfInsurance
                    )
                )
            )
            // Unlike the previous side effect, this one carries the TG personalised type as well,
            // and both types are derived from the same list snapshot.
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.SetPersonalizedType(
                    personalisedType = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(
                        listOfInsurance = currentState.listOfInsurance
                    ),
                    tgPersonalisedType = insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(
                        listOfInsurance = currentState.listOfInsurance
                    )
                )
            )
            // isTgShownToUser yields a nullable result; null is treated as not opted in.
            postSideEffect(
                InsuranceSideEffectsToTheSubscriber.ProceedToPrebook(
                    isTgShownToUser = currentState.isTgShownToUser ?: false,
                    isAssuredSelectedFromHomeSrpVariantB = isAssuredSelectedFromHomeSrpVariantB ?: AssuredStateFromHomeSrpVariantB()
                )
            )
        }

    /**
     * Wrapped in an intent so the body can run inside the container's scope.
     */
    fun sendInsuranceShownAutoSelectedEvent(insuranceModelList: List<InsuranceModel>) =
        intent {
            this.sendInsuranceShownAutoSelectedEvent(insuranceModelList, this@InsuranceViewModel)
        }

    /**
     * Runs outside any intent and reads no state. Events are sent only when eligible is exactly
     * true, so a null result or null flag sends nothing. The earn-reward case carries its sticky
     * text, and both events are tagged FCF.
     */
    fun sendTwidShownEventIfRequired(data: InsuranceEligibilityAndContentFcfFilled) {
        val twidOnFcfEligibilityResult = data.twidOnFcfEligibilityResult
        if (twidOnFcfEligibilityResult?.eligible == true) {
            if (twidOnFcfEligibilityResult.isEarnReward()) {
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
                isTgVisible = isTgSelected,
                tgSource = selectionSource,
                assuredMaxVisible = currentState.listOfInsurance.filterIsInstance<InsuranceModel.Assured>()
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
                            it.value.isSelected &&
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
                            from = initialSelectedInsuranceInVariantA!!,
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
            this.setTwidEligibilityIfRequired(fcfFinalData ?: return@intent)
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


    /**
     * Maps each shown model to its type, then appends the derived MAX types, which have no model
     * of their own. For example, [Fcf, Flex] becomes [FCF, FLEX, FCF_MAX]. Two Assured models give
     * ASSURED twice but ASSURED_MAX only once, and an empty input stores an empty list, not null.
     */
    internal fun updateInsurancesShownOnBookingReview(listOfInsuranceModelShown: List<InsuranceModel>) {
        val insuranceTypesShown = listOfInsuranceModelShown.map {
            // The when has no else branch, so adding a new InsuranceModel subtype makes it fail to
            // compile until that subtype is mapped here.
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
        if (insuranceTypesShown.contains(SelectedInsuranceType.ASSURED)) insuranceTypesShown.add(
            SelectedInsuranceType.ASSURED_MAX
        )
        if (insuranceTypesShown.contains(SelectedInsuranceType.FCF)) insuranceTypesShown.add(
            SelectedInsuranceType.FCF_MAX
        )
        listOfInsuranceTypesShownOnBookingReview = insuranceTypesShown

    }

    /**
     * Acts only when travel guarantee was shown, the multiple-insurance feature is on and the
     * variant is VARIANT_B. For JALRONO it checks Assured, for BRADEVIK it checks FCF, and for any
     * other partner it does nothing. If these conditions fail, the field keeps whatever it held
     * before.
     */
    internal fun updateForMultipleInsuranceFeatureIfAssuredIsAutoSelectedWhenTgShown(
        tgShownToUser: Boolean,
        orderedInsuranceList: MutableList<InsuranceModel>,
    ) {
        if (tgShownToUser && multipleInsuranceConfig.isFeatureEnabled()) {
            when (multipleInsuranceConfig.variant) {
                MultipleInsuranceVariant.VARIANT_B -> {
                    if (trainsSdkConfiguration.partner == TrainsSdkConfiguration.Partner.JALRONO) {
                        val assuredModel: InsuranceModel? =
                            orderedInsuranceList.find { it is InsuranceModel.Assured }
                        if (assuredModel is InsuranceModel.Assured) {
                            val assuredState =
                                insuranceStateManager.stateOfInsuranceTypeWithSource.value[SelectedInsuranceType.ASSURED]
                            if (assuredState?.isSelected == true) {
                                isAssuredSelectedFromHomeSrpVariantB =
                                    AssuredStateFromHomeSrpVariantB(
                                        true,
                                        assuredState.source ?: InsuranceSource.Unknown
                                    )
                            }
                        }

                    } else if (trainsSdkConfiguration.partner == TrainsSdkConfiguration.Partner.BRADEVIK) {
                        val fcfModel: InsuranceModel? =
                            orderedInsuranceList.find { it is InsuranceModel.Fcf }
                        if (fcfModel is InsuranceModel.Fcf) {
                            val fcfState =
                                insuranceStateManager.stateOfInsuranceTypeWithSource.value[SelectedInsuranceType.FCF]
                            val fcfMaxState =
                                insuranceStateManager.stateOfInsuranceTypeWithSource.value[SelectedInsuranceType.FCF_MAX]
                            // FCF and FCF_MAX are checked in sequence without else, so when both
                            // are selected the FCF_MAX source, written second, is the one kept.
                            if (fcfState?.isSelected == true) {
                                isAssuredSelectedFromHomeSrpVariantB =
                                    AssuredStateFromHomeSrpVariantB(
                                        true,
                                        fcfState.source ?: InsuranceSource.Unknown
                                    )
                            }
                            if (fcfMaxState?.isSelected == true) {
                                isAssuredSelectedFromHomeSrpVariantB =
                                    AssuredStateFromHomeSrpVariantB(
                                        true,
                                        fcfMaxState.source ?: InsuranceSource.Unknown
                                    )
                            }
                        }

                    }
                }

                else -> {}
            }
        }

    }

    /**
     * Launched as an Orbit intent, so the work runs inside the container and the caller gets a
     * Job. Outside the Success state nothing is posted.
     */
    internal fun showTheRequiredStickyNudge(listOfInsurance: List<InsuranceModel>): Job = intent {
        if (state !is InsuranceState.Success) return@intent

        // No nudge when any of the given insurances is already selected
        val selectedInsuranceStates = insuranceStateManager.insuranceState.value
        // For example, with models [Fcf, Assured] and FCF_MAX selected, this is true and no nudge
        // is posted for any product.
        val isAnyInsuranceSelected = listOfInsurance.any { insuranceModel ->
            when (insuranceModel) {
                is InsuranceModel.Assured -> selectedInsuranceStates[SelectedInsuranceType.ASSURED] == true || selectedInsuranceStates[SelectedInsuranceType.ASSURED_MAX] == true
                is InsuranceModel.Fcf -> selectedInsuranceStates[SelectedInsuranceType.FCF] == true || selectedInsuranceStates[SelectedInsuranceType.FCF_MAX] == true
                is InsuranceModel.Flex -> selectedInsuranceStates[SelectedInsuranceType.FLEX] == true
                is InsuranceModel.TravelGuarantee -> selectedInsuranceStates[SelectedInsuranceType.TRAVEL_GUARANTEE] == true
            }
        }
        if (isAnyInsuranceSelected) return@intent

        // The priority is a list of strings. Entries must equal the keys written below
        // (TRAVEL_GUARANTEE, FLEX, FCF, ASSURED), and any other string finds nothing and is
        // skipped.
        val listOfInsuranceOrderList =
            if (multipleInsuranceConfig.isFeatureEnabled()) multipleInsuranceConfig.insuranceStickyNudgePref else getDefaultInsuranceOrderList()


        // Keyed by type name, so if the input holds two models of one type, the later one replaces
        // the earlier.
        val insuranceModelMap =
            LinkedHashMap<String, InsuranceModel>() // LinkedHashMap to maintain order

        listOfInsurance.forEach { insuranceModel ->
            when (insuranceModel) {
                is InsuranceModel.TravelGuarantee -> insuranceModelMap["TRAVEL_GUARANTEE"] =
                    insuranceModel

                is InsuranceModel.Flex -> insuranceModelMap["FLEX"] = insuranceModel
                is InsuranceModel.Fcf -> insuranceModelMap["FCF"] = insuranceModel
                is InsuranceModel.Assured -> insuranceModelMap["ASSURED"] = insuranceModel
            }
        }

        // Show next available model in priority order
        for (insurance in listOfInsuranceOrderList) {
            // Types not offered on this screen are absent from the map, so the loop moves on to
            // the next priority.
            val insuranceModel = insuranceModelMap[insurance]
            if (insuranceModel != null) {
                // Every branch breaks once the first present type is reached, whether or not its
                // nudge was posted. With order [FCF, ASSURED], both present and
                // shouldShowFcfStickyNudge false, nothing is shown and Assured is never
                // considered.
                when (insuranceModel) {
                    is InsuranceModel.TravelGuarantee -> {
                        // Posts only if travel guarantee is unselected and the manager's TG gate
                        // allows a nudge.
                        if (insuranceStateManager.insuranceState.value[SelectedInsuranceType.TRAVEL_GUARANTEE] != true && insuranceStateManager.shouldShowTgStickyNudge()) {
                            postSideEffect(
                                InsuranceSideEffectsToTheSubscriber.ShowTheRequiredStickyNudge(
                                    insuranceModel,
                                    SelectedInsuranceType.TRAVEL_GUARANTEE
                                )
                            )

                            // The travel guarantee nudge logs two events: the generic visibility
                            // event and FcfStickyNudgeShown carrying the travel guarantee plan
                            // name.
                            sendInsuranceRelatedEvent(
                                InsuranceEventsSdk.StickyNudgeVisible,
                                SelectedInsuranceType.TRAVEL_GUARANTEE
                            )
                            sendInsuranceRelatedEvent(
                                InsuranceEventsSdk.FcfStickyNudgeShown(
                                    travelGuaranteeConfig.tgPlanName
                                ),
                                SelectedInsuranceType.TRAVEL_GUARANTEE
                            )
                        }
                        break
                    }

                    is InsuranceModel.Flex -> {
                        // Flex has a single type, so only FLEX is checked before the manager's
                        // flex gate.
                        if (insuranceStateManager.insuranceState.value[SelectedInsuranceType.FLEX] != true && insuranceStateManager.shouldShowFlexStickyNudge()) {
                            postSideEffect(
                                InsuranceSideEffectsToTheSubscriber.ShowTheRequiredStickyNudge(
                                    insuranceModel,
                                    SelectedInsuranceType.FLEX
                                )
                            )

                            sendInsuranceRelatedEvent(
                                InsuranceEventsSdk.StickyNudgeVisible,
                                SelectedInsuranceType.FLEX
                            )
                        }
                        break
                    }

                    is InsuranceModel.Fcf -> {
                        // FCF is treated as taken if either the FCF or the FCF_MAX tier is
                        // selected.
                        if (insuranceStateManager.insuranceState.value[SelectedInsuranceType.FCF] != true && insuranceStateManager.insuranceState.value[SelectedInsuranceType.FCF_MAX] != true && insuranceStateManager.shouldShowFcfStickyNudge()) {
                            postSideEffect(
                                InsuranceSideEffectsToTheSubscriber.ShowTheRequiredStickyNudge(
                                    insuranceModel,
                                    SelectedInsuranceType.FCF
                                )
                            )
                            // The FCF branch logs only FcfStickyNudgeShown with the
                            // free-cancellation plan name, not StickyNudgeVisible.
                            sendInsuranceRelatedEvent(
                                InsuranceEventsSdk.FcfStickyNudgeShown(freeCancellationConfig.fcfPlanDetails.planName),
                                SelectedInsuranceType.FCF
                            )
                        }
                        break
                    }

                    is InsuranceModel.Assured -> {
                        // As with FCF, either the ASSURED or the ASSURED_MAX tier counts as
                        // selected and blocks the Assured nudge.
                        if (insuranceStateManager.insuranceState.value[SelectedInsuranceType.ASSURED] != true && insuranceStateManager.insuranceState.value[SelectedInsuranceType.ASSURED_MAX] != true && insuranceStateManager.shouldShowAssuredStickyNudge()) {
                            postSideEffect(
                                InsuranceSideEffectsToTheSubscriber.ShowTheRequiredStickyNudge(
                                    insuranceModel,
                                    SelectedInsuranceType.ASSURED
                                )
                            )

                            // Assured logs only the generic visibility event, tagged with the
                            // ASSURED type.
                            sendInsuranceRelatedEvent(
                                InsuranceEventsSdk.StickyNudgeVisible,
                                SelectedInsuranceType.ASSURED
                            )

                        }
                        break
                    }

                }
            }
        }
    }

    /**
     * handleRetentionFromBookingSummary checks isInitialized first, so until this list is assigned
     * the retention reset does nothing.
     */
    private lateinit var listOfInsuranceTypesShownOnBookingReview: List<SelectedInsuranceType>
    /**
     * Maps the card's on-page state to a LastUserActionOnInsurance. It then re-reports the
     * manager's current selection for this type with that last action attached. Example: an
     * AssuredMaxExpanded card with selectedInsuranceType ASSURED yields UNSELECTED, because the
     * card shows the other tier.
     */
    private fun updateLastSeenUserAction(
        selectedInsuranceType: SelectedInsuranceType,
        initialState: GenericInsuranceOnPageCardState
    ) {
        "selectedInsuranceType: $selectedInsuranceType"
        "initialState: $initialState"
        // A null here means the manager has no record for this type yet, and then nothing is
        // reported.
        val currentInsuranceState = insuranceStateManager.stateOfInsuranceTypeWithSource.value
            .get(selectedInsuranceType)
        "Current specific insurance state: $currentInsuranceState"
        // The when is an expression with no else branch, so the compiler requires every card state
        // to be covered. A new state must get a branch here.
        val lastUserActionOnInsurance =
            when (initialState) {
                // NoSelected (the user chose "no") maps to DESELECTED, which is kept distinct from
                // UnSelected (nothing chosen), which maps to UNSELECTED.
                GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected -> {
                    LastUserActionOnInsurance.DESELECTED
                }

                GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed -> {
                    LastUserActionOnInsurance.SELECTED
                }

                GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedExpanded -> {
                    LastUserActionOnInsurance.SELECTED
                }

                GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected -> {
                    LastUserActionOnInsurance.UNSELECTED
                }

                // For tiered cards, SELECTED is reported only when the card's tier matches the
                // type passed in. Otherwise the result is UNSELECTED, even though the card itself
                // shows a selection.
                GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed -> {
                    if (selectedInsuranceType == SelectedInsuranceType.ASSURED) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredExpanded -> {
                    if (selectedInsuranceType == SelectedInsuranceType.ASSURED) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxCollapsed -> {
                    if (selectedInsuranceType == SelectedInsuranceType.ASSURED_MAX) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredMaxExpanded -> {
                    if (selectedInsuranceType == SelectedInsuranceType.ASSURED_MAX) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.AssuredInsuranceState.NoSelected -> {
                    LastUserActionOnInsurance.DESELECTED
                }

                GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected -> {
                    LastUserActionOnInsurance.UNSELECTED
                }

                GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed -> {
                    if (selectedInsuranceType == SelectedInsuranceType.FCF) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.FcfInsuranceState.FcfExpanded -> {
                    if (selectedInsuranceType == SelectedInsuranceType.FCF) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxCollapsed -> {
                    if (selectedInsuranceType == SelectedInsuranceType.FCF_MAX) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.FcfInsuranceState.FcfMaxExpanded -> {
                    if (selectedInsuranceType == SelectedInsuranceType.FCF_MAX) {
                        LastUserActionOnInsurance.SELECTED
                    } else {
                        LastUserActionOnInsurance.UNSELECTED
                    }
                }

                GenericInsuranceOnPageCardState.FcfInsuranceState.NoSelected -> {
                    LastUserActionOnInsurance.DESELECTED
                }

                GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected -> {
                    LastUserActionOnInsurance.UNSELECTED
                }

                // Nothing, meaning no card is shown, is reported as UNSELECTED.
                GenericInsuranceOnPageCardState.Nothing -> {
                    LastUserActionOnInsurance.UNSELECTED
                }

                GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.NoSelected -> {
                    LastUserActionOnInsurance.DESELECTED
                }

                GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed -> {
                    LastUserActionOnInsurance.SELECTED
                }

                GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedExpanded -> {
                    LastUserActionOnInsurance.SELECTED
                }

                GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected -> {
                    LastUserActionOnInsurance.UNSELECTED
                }
            }
        "Calculated lastUserActionOnInsurance: $lastUserActionOnInsurance"
        // isInsuranceOpted and isUserOverridden are passed through unchanged. Only
        // lastUserActionOnInsurance, and possibly the source, differ from what the manager already
        // holds.
        if (currentInsuranceState != null) {
            "  selectedInsuranceType: $selectedInsuranceType"
            "  isInsuranceOpted: ${currentInsuranceState.isSelected}"
            "  insuranceSource: ${currentInsuranceState.source}"
            "  isUserOverridden: ${currentInsuranceState.isUserOverridden}"
            "  lastUserAction: $lastUserActionOnInsurance"
            insuranceStateManager.handleUserAction(
                InsuranceUserAction(
                    isInsuranceOpted = currentInsuranceState.isSelected,
                    // An unselected insurance coming from the payments page is reported with an unknown source
                    insuranceSource = if (currentInsuranceState.source == InsuranceSource.PaymentsPage &&
                        !currentInsuranceState.isSelected
                    ) {
                        // Example: source PaymentsPage with isSelected false becomes Unknown.
                        // PaymentsPage with isSelected true keeps PaymentsPage.
                        InsuranceSource.Unknown
                    } else {
                        currentInsuranceState.source
                    },
                    selectedInsuranceType = selectedInsuranceType,
                    isUserOverridden = currentInsuranceState.isUserOverridden,
                    lastUserAction = lastUserActionOnInsurance
                )
            )
        }
    }
    /**
     * Returns true only when the nudge helper allows shaking for this card and nothing in the
     * card's funnel is selected. A type missing from the map counts as not selected, because of
     * the == true comparison.
     */
    fun shouldShowShakingAnimation(insuranceType: SelectedInsuranceType): Boolean {
        val insuranceState = insuranceStateManager.insuranceState.value
        val isInsuranceSelectedInThisBrandedFunnel = when (insuranceType) {
            // FCF looks at both tiers, so a selected FCF_MAX also stops the FCF card from shaking.
            // All other types, including ASSURED, look only at their own key.
            SelectedInsuranceType.FCF -> {
                val fcfInsuranceState = insuranceState.get(SelectedInsuranceType.FCF) == true
                val fcfMaxInsuranceState =
                    insuranceState.get(SelectedInsuranceType.FCF_MAX) == true
                fcfInsuranceState || fcfMaxInsuranceState
            }

            else -> {
                val insuranceState = insuranceState.get(insuranceType) == true
                insuranceState
            }
        }

        val shouldShowShakingAnimationForInsurance = insuranceUrgencyNudgeHelper.shouldShowShakingAnimationForOnPageCard(
                insuranceType = insuranceType
        ) && !isInsuranceSelectedInThisBrandedFunnel
        return shouldShowShakingAnimationForInsurance
    }
    /**
     * Returns whether to show the FCF discount label, paired with the configured DiscountVariant.
     * The variant is returned even when the flag is false. Example: a discount of 25, discount
     * enabled in config and no Twid result give (true, variant). A discount of 0 gives (false,
     * variant).
     */
    fun calculateDiscountLabelConfigForFcf(
        fcfEligibilityData: InsuranceEligibilityAndContentFcfFilled?
    ): Pair<Boolean, DiscountVariant> {
        val totalDiscountOnPremium = fcfEligibilityData?.fcfEligibilityData
            ?.insuranceCharges?.totalDiscountOnPremium?.toDouble()

        // The Twid check passes when the eligibility result is absent or its eligible field is
        // null or false. Only an explicit true hides the discount.
        val shouldShowDiscount = totalDiscountOnPremium != null
                && freeCancellationConfig.isDiscountOnFcfEnabled()
                && totalDiscountOnPremium != 0.0
                && (fcfEligibilityData?.twidOnFcfEligibilityResult?.eligible != true)

        val discountVariant = freeCancellationConfig.discountVariant

        return Pair(
            first = shouldShowDiscount,
            second = discountVariant
        )
    }
    /**
     * Checks if the insurance data is not null for the given insurance type.
     *
     * @param stickyNudgeInsuranceType The insurance type for which the data needs to be checked.
     * @param insuranceData The data of the insurance type.
     * @return true if the data is not null, false otherwise.
     */
    fun checkIfInsuranceDataIsNotNull(
        stickyNudgeInsuranceType: SelectedInsuranceType,
        insuranceData: InsuranceModel
    ): Boolean {
        // Returns false only when the type names a model and the given model is a different
        // subclass or has a null payload. UNKNOWN and MULTIPLE_INSURANCE_SELECTED fall into the
        // else branch and always return true. ASSURED_MAX and FCF_MAX are checked against the same
        // model classes as their base tiers.
        when (stickyNudgeInsuranceType) {
            SelectedInsuranceType.FLEX -> {
                if (insuranceData !is InsuranceModel.Flex || insuranceData.flexData == null) return false
            }

            SelectedInsuranceType.ASSURED, SelectedInsuranceType.ASSURED_MAX -> {
                if (insuranceData !is InsuranceModel.Assured || insuranceData.assuredData == null) return false
            }

            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> {
                if (insuranceData !is InsuranceModel.Fcf || insuranceData.fcfData == null) return false
            }

            SelectedInsuranceType.TRAVEL_GUARANTEE -> {
                if (insuranceData !is InsuranceModel.TravelGuarantee || insuranceData.tgData == null) return false
            }

            else -> {}
        }
        return true
    }

    /**
     * Retrieves the insurance data from the state for the given insurance type.
     *
     * @param stickyNudgeInsuranceType The insurance type for which the data needs to be retrieved.
     * @param currentState The current state of the ViewModel.
     * @return The insurance data of the specified type from the state, or null if not found.
     */
    fun getDataForInsuranceTypeFromState(
        stickyNudgeInsuranceType: SelectedInsuranceType,
        currentState: InsuranceState.Success
    ): InsuranceModel? {
        // Both tiers of Assured and of FCF resolve to one shared model. If the list holds several
        // models of one class, the first one wins. The result is also null when no model of the
        // class is present.
        return when (stickyNudgeInsuranceType) {
            SelectedInsuranceType.FLEX -> currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Flex }
            SelectedInsuranceType.ASSURED,
            SelectedInsuranceType.ASSURED_MAX,
                -> currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Assured }

            SelectedInsuranceType.FCF, SelectedInsuranceType.FCF_MAX -> currentState.listOfInsurance.firstOrNull { it is InsuranceModel.Fcf }
            SelectedInsuranceType.TRAVEL_GUARANTEE -> currentState.listOfInsurance.firstOrNull { it is InsuranceModel.TravelGuarantee }
            SelectedInsuranceType.UNKNOWN, SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED -> return null
        }
    }

    /**
     * Determines the type of dialog to show for Flex insurance based on the current onPageCardState.
     *
     * @param onPageCardState The current state of the Flex insurance card.
     * @return The appropriate FlexInsuranceDialogType.
     */
    fun getDialogTypeForFlexInsurance(
        onPageCardState: GenericInsuranceOnPageCardState.FlexInsuranceState
    ): FlexInsuranceDialogType {
        // NoSelected and UnSelected take their dialog choice from flexConfig. Every other state,
        // which means a selected card, always gets the fixed DIALOG choice under the on-page-card
        // "no" variant.
        return  when (onPageCardState) {
            is GenericInsuranceOnPageCardState.FlexInsuranceState.NoSelected -> {
                FlexInsuranceDialogType.WithOnPageCardSelectionNo(
                    type = flexConfig.dialogToShowOnProceedWithOnPageCardNoSelection
                )
            }

            is GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected -> {
                FlexInsuranceDialogType.WithoutSelection(
                    type = flexConfig.dialogToShowOnProceedWithoutOnPageCardSelection
                )
            }

            else -> {
                FlexInsuranceDialogType.WithOnPageCardSelectionNo(
                    type = ProceedWithOnPageCardSelectionNo.DIALOG
                )
            }
        }
    }

    /**
     * Any null along the chain yields null. toInt drops a fractional part, so a charge of 49.9 is
     * shown as ₹49.
     */
    fun getPerPersonChargeText(fcfEligibilityData: InsuranceEligibilityResult?): String? {
        return fcfEligibilityData?.insuranceCharges?.perTravellerCharge
            ?.toInt()?.let { "₹$it" }
    }

    fun getIsInfoIconVisibleOnStickyNudge(
        stickyNudgeInsuranceType: SelectedInsuranceType
    ): Boolean {
        // Only FCF and FCF_MAX consult the config. Every other type never shows the info icon.
        return when (stickyNudgeInsuranceType) {
            SelectedInsuranceType.FCF,
            SelectedInsuranceType.FCF_MAX,
                -> {
                return freeCancellationConfig.showInfoIconOnStickyNudge()
            }

            else ->
                return false
        }
    }

    /**
     * Applies the same conditions as the flag from calculateDiscountLabelConfigForFcf, computed
     * separately, so a change to one rule needs the same change in both. Example: a discount of
     * 10, config enabled and Twid eligible true give false.
     */
    fun isFcfDiscountedStripShown(fcfEligibilityData: InsuranceEligibilityAndContentFcfFilled?): Boolean {
        val totalDiscountOnPremium = fcfEligibilityData?.fcfEligibilityData
            ?.insuranceCharges?.totalDiscountOnPremium?.toDouble()
        val isDiscountConfigEnabled = freeCancellationConfig.isDiscountOnFcfEnabled()
        val isNotZeroDiscount = totalDiscountOnPremium != null && totalDiscountOnPremium != 0.0
        // When there is no Twid result, eligibility is taken as false.
        val isTwidEligible = if (fcfEligibilityData?.twidOnFcfEligibilityResult != null) {
            fcfEligibilityData.twidOnFcfEligibilityResult?.eligible
        } else {
            false
        }
        return isDiscountConfigEnabled && isNotZeroDiscount && !isTwidEligible!!
    }

    /**
     * For every insurance type shown on booking review that is selected, was selected from
     * booking review and has retention from booking review disabled, resets the selection
     * to unselected.
     */
    fun handleRetentionFromBookingSummary() {
        // Read once as a snapshot. Resets issued inside the loop do not change what later
        // iterations see.
        val currentInsuranceState = insuranceStateManager.stateOfInsuranceTypeWithSource.value
        if (::listOfInsuranceTypesShownOnBookingReview.isInitialized) {
            listOfInsuranceTypesShownOnBookingReview.forEach { insuranceType ->
                val selectionInfo = currentInsuranceState[insuranceType]
                // Only types that are currently selected are examined. A type missing from the map
                // or unselected is skipped.
                if (selectionInfo?.isSelected == true) {
                    val isCurrentSelectionFromBookingReview = isSourceFromBookingReview(
                        currentInsuranceState = currentInsuranceState,
                        insuranceTYpe = insuranceType
                    )
                    val isRetentionEnabledForThisType = isRetentionFromBookingReviewEnabled(insuranceType = insuranceType)
                    // Example: FCF selected from booking review with retention disabled is reset.
                    // The same selection with retention enabled, or a selection made elsewhere, is
                    // kept.
                    val shouldResetSelection = isCurrentSelectionFromBookingReview && !isRetentionEnabledForThisType
                    if (shouldResetSelection) {
                        // The reset is recorded as an on-page-card action that the user overrode,
                        // so it reaches the manager like a manual unselect.
                        insuranceStateManager.handleUserAction(
                            InsuranceUserAction(
                                isInsuranceOpted = false,
                                insuranceSource = InsuranceSource.OnPageCard,
                                selectedInsuranceType = insuranceType,
                                isUserOverridden = true,
                                lastUserAction = LastUserActionOnInsurance.UNSELECTED
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs the event block inside an Orbit intent on this view model's container. The returned Job
     * lets a caller join or cancel the dispatch.
     */
    fun sendInsuranceRelatedEvent(
        insuranceEventData: InsuranceEventsSdk, insuranceType: SelectedInsuranceType
    ): Job {
        return intent { this.sendInsuranceRelatedEvent(insuranceEventData, insuranceType) }
    }

    /**
     * Must be called before anything reads bookingReviewLaunchArguments. A later call replaces the
     * earlier value.
     */
    fun setBookingReviewLaunchArguments(value: BookingReviewLaunchArguments) {
        bookingReviewLaunchArguments = value
    }

    /**
     * Null until a coupon value is stored; outside code only sees the read-only flow below.
     */
    private val _travelGuaranteePriceCoupon = MutableStateFlow<TravelGuaranteePriceCoupon?>(null)

    internal val travelGuaranteePriceCoupon = _travelGuaranteePriceCoupon.asStateFlow()

    /**
     * Starts false and is kept apart from the set below, so an empty review set does not on its
     * own show whether reviews were set.
     */
    private var _travelGuaranteeReviewsSet = false

    private val _setOfTravelGuaranteeReviews = mutableSetOf<TravelGuaranteeReview>()

    /**
     * Returns the same set object typed as read-only, so later additions to the backing set show
     * through it.
     */
    private val setOfTravelGuaranteeReviews: Set<TravelGuaranteeReview>
        get() = _setOfTravelGuaranteeReviews

    /**
     * Null until a review list is assigned.
     */
    private var travelGuaranteeReviews: List<TravelGuaranteeReview>? = null

    /**
     * Null until a job is stored.
     */
    private var fetchInsuranceJob: Job? = null

    private var travelGuaranteePriceCouponJob: Job? = null

    // Keeps only the travel guarantee when multiple insurances may not be offered together.
    fun updateInsuranceListIfRequired(
        orderedInsuranceModelList: List<InsuranceModel>,
    ): List<InsuranceModel> =
        if (!multipleInsuranceConfig.isFeatureEnabled()) {
            // The feature is off here, so a travel guarantee hides all other insurances.
            if (hasTravelGuarantee(orderedInsuranceModelList)) {
                // Keeps only elements of the TravelGuarantee subtype and preserves their order;
                // for example, [Assured, Flex, TravelGuarantee] becomes [TravelGuarantee].
                orderedInsuranceModelList.filterIsInstance<InsuranceModel.TravelGuarantee>()
            } else {
                // No travel guarantee in the list, so it is returned unchanged.
                orderedInsuranceModelList
            }
        } else {
            // As an expression with no else, this when must cover every variant, so a newly added
            // variant will not compile until it gets a branch.
            when (multipleInsuranceConfig.variant) {
                // VARIANT_A shows every insurance together, so [Assured, Flex, TravelGuarantee]
                // stays as all three.
                MultipleInsuranceVariant.VARIANT_A -> {
                    orderedInsuranceModelList
                }

                // VARIANT_B gives the same result as the disabled feature: a travel guarantee
                // hides the rest.
                MultipleInsuranceVariant.VARIANT_B -> {
                    if (hasTravelGuarantee(orderedInsuranceModelList)) {
                        orderedInsuranceModelList.filterIsInstance<InsuranceModel.TravelGuarantee>()
                    } else {
                        orderedInsuranceModelList
                    }
                }
            }
        }

    /**
     * Starts as Success with no insurances, no offer and TWID on FCF unapplied, carrying the four
     * holders built above.
     */
    override fun getDefaultState(): InsuranceState =
        InsuranceState.Success(
            listOfInsurance = emptyList(),
            assuredStateHolder = assuredStateHolder,
            flexStateHolder = flexStateHolder,
            fcfStateHolder = fcfStateHolder,
            tgStateHolder = tgStateHolder,
            twidOnFcfState = TwidOnFcfState.UnApplied,
        )

    /**
     * Each branch unpacks the intent's fields into named arguments, or passes the whole intent
     * when the handler reads it directly; intents that carry no data call handlers that take no
     * arguments.
     */
    override fun handleEvent(userIntent: InsuranceIntentsByUser) {
        when (userIntent) {
            is InsuranceIntentsByUser.LoadInsurances -> {
                // Loading needs the eligibility request, the flag for a travel-guarantee flow that
                // came from SRP, and the booking review launch arguments.
                loadInsurance(
                    insuranceEligibilityRequest = userIntent.insuranceEligibilityRequest,
                    isTravelGuaranteeFlowFromSrp = userIntent.isTravelGuaranteeFlowFromSrp,
                    bookingReviewLaunchArguments = userIntent.bookingReviewLaunchArguments,
                )
            }

            is InsuranceIntentsByUser.InsuranceStateChanged -> {
                // The source is passed along with the type and new state, so the handler knows
                // where the change came from.
                handleInsuranceStateChange(
                    insuranceType = userIntent.insuranceType,
                    newState = userIntent.newState,
                    source = userIntent.source,
                )
            }

            is InsuranceIntentsByUser.InsuranceSelectedFromStickyNudge -> {
                handleInsuranceSelectedFromStickyNudge(
                    insuranceType = userIntent.insuranceType,
                    stickyNudgeAction = userIntent.stickyNudgeAction,
                )
            }

            is InsuranceIntentsByUser.InsuranceStickyNudgeDismissed -> {
                handleInsuranceStickyNudgeDismissed(userIntent.insuranceType)
            }

            is InsuranceIntentsByUser.ShowInsuranceRationalePopUpsIfNeeded -> {
                handleShowingInsuranceRationalePopUpsIfNeeded()
            }

            is InsuranceIntentsByUser.StickyNudgeMerged -> {
                handleInsuranceStickyNudgeMerged(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.InsuranceActionTakenFromRationalePopUp -> {
                handleInsuranceActionTakenFromRationalePopUp(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.HandleInsuranceSelectionFromListener -> {
                handleInsuranceSelectionFromListener(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.TgPrebookError -> {
                handleTgPrebookError()
            }

            is InsuranceIntentsByUser.CouponOfferSelected -> {
                handleCouponOfferSelected()
            }

            is InsuranceIntentsByUser.CouponOfferDeSelected -> {
                handleCouponOfferDeSelected()
            }

            is InsuranceIntentsByUser.TncClicked -> {
                handleTncClicked(userIntent = userIntent)
            }

            is InsuranceIntentsByUser.TwidOnFcfApplied -> {
                // Apply and remove both forward only their source.
                handleTwidOnFcfApplied(source = userIntent.source)
            }

            is InsuranceIntentsByUser.TwidOnFcfRemoved -> {
                handleTwidOnFcfRemoved(source = userIntent.source)
            }

            is InsuranceIntentsByUser.FcfOnPageCardIsNowVisible -> {
                handleFcfOnPageCardIsNowVisible()
            }

            is InsuranceIntentsByUser.HandleInsuranceUrgencyNudgeStateChange -> {
                handleInsuranceUrgencyNudgeStateChange(
                    insuranceType = userIntent.insuranceType,
                    insuranceUrgencyNudgeState = userIntent.insuranceUrgencyNudgeState,
                )
            }

            is InsuranceIntentsByUser.HandleShowingUrgencyNudgeOnNoSelection -> {
                // The variant from the intent is forwarded to the handler.
                handleShowingUrgencyNudgeOnNoSelection(
                    insuranceType = userIntent.insuranceType,
                    variant = userIntent.variant,
                )
            }

            is InsuranceIntentsByUser.HandleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected -> {
                // The intent's isInsuranceSelected is renamed to insuranceSelected for the
                // handler.
                handleInsuranceActionFromInsuranceUrgencyNudgeForNoSelected(
                    insuranceType = userIntent.insuranceType,
                    insuranceSelected = userIntent.isInsuranceSelected,
                )
            }

            is InsuranceIntentsByUser.FcfOnPageCardNoSelected -> {
                handleFcfOnPageCardNoSelected()
            }

            is InsuranceIntentsByUser.TgOnPageCardNoSelected -> {
                handleTgOnPageCardNoSelected()
            }
        }
    }

    /**
     * Waitlisted means neither available nor RAC, so any availability string that
     * AvailabilityParser does not classify as one of those two counts as waitlisted.
     */
    fun isWaitlisted(launchArguments: BookingReviewLaunchArguments): Boolean =
        with(launchArguments) {
            !AvailabilityParser.isTrainStatusAvailableOrRAC(availability = availabilityInfo.availability)
        }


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

