/*
 * Answers the multiple-insurance questions that the booking UI asks: whether the results-page
 * banner shows, whether a sticky nudge may be shown again, what state each insurance card starts
 * in, and how one bulk opt-in or opt-out spreads to the separate insurance types. Every decision
 * reads multipleInsuranceConfig and the current value of InsuranceStateManager's two maps. One
 * map, stateOfInsuranceTypeWithSource, holds a per-type record with isSelected, lastUserAction and
 * isUserOverridden; the other, insuranceState, holds a plain Boolean per type. ASSURED and FCF are
 * repeatedly widened to also cover ASSURED_MAX and FCF_MAX, so selecting a higher tier counts as
 * selecting the base type. Only handleMultipleInsuranceSelectionAction writes state, through
 * handleUserAction; the other methods only read state and map types to
 * GenericInsuranceOnPageCardState values.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature

import javax.inject.Inject
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceModel
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference

/**
 * Holds no state of its own, so every result reflects the config and the InsuranceStateManager
 * values as they are at the moment of the call.
 */
internal class DefaultMultipleInsuranceFeatureManager @Inject constructor(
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
    private val multipleInsuranceConfig: MultipleInsuranceConfig
) : MultipleInsuranceFeatureManager {

    /**
     * Returns true when any type in insuranceSelectionPref, after MAX widening, has both
     * isSelected true and lastUserAction SELECTED. For example, with pref ["ASSURED"] and an
     * ASSURED_MAX entry that is selected with action SELECTED, the list widens to
     * ["ASSURED","ASSURED_MAX"] and the method returns true. A type with no map entry counts as
     * false.
     */
    override fun getMultipleInsuranceSrpBannerState(): Boolean {
        // The config list is copied into a mutable list so that adding MAX tiers never changes the
        // config's own list.
        val requiredInsuranceTypes = multipleInsuranceConfig.insuranceSelectionPref.toMutableList()
        val currentInsuranceState = insuranceStateManager.stateOfInsuranceTypeWithSource.value

        return when (multipleInsuranceConfig.variant) {
            MultipleInsuranceVariant.VARIANT_A -> {
                // The MAX tier is added only when its base type is listed, so a preference naming
                // only ASSURED_MAX is not widened back to ASSURED.
                if (requiredInsuranceTypes.contains("ASSURED")) {
                    requiredInsuranceTypes.add("ASSURED_MAX")
                }

                if (requiredInsuranceTypes.contains("FCF")) {
                    requiredInsuranceTypes.add("FCF_MAX")
                }

                // Each preference string is matched exactly against SelectedInsuranceType constant
                // names, and a string with no matching constant counts as false. isSelected
                // alone is not enough: the last action must also be SELECTED.
                requiredInsuranceTypes.any { selectionPref ->
                    SelectedInsuranceType.values().find { it.name == selectionPref }?.let { currentInsuranceState[it] }?.let { source ->
                        source.isSelected && source.lastUserAction == LastUserActionOnInsurance.SELECTED
                    } ?: false
                }
            }

            // VARIANT_B applies the same widening and the same test as VARIANT_A, so both variants
            // return the same answer for the same state.
            MultipleInsuranceVariant.VARIANT_B -> {
                if (requiredInsuranceTypes.contains("ASSURED")) {
                    requiredInsuranceTypes.add("ASSURED_MAX")
                }

                if (requiredInsuranceTypes.contains("FCF")) {
                    requiredInsuranceTypes.add("FCF_MAX")
                }

                val multipleInsuranceState =
                    insuranceStateManager.stateOfInsuranceTypeWithSource.value[SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED]

                requiredInsuranceTypes.any { selectionPref ->
                    SelectedInsuranceType.values().find { it.name == selectionPref }?.let { currentInsuranceState[it] }?.let { source ->
                        source.isSelected && source.lastUserAction == LastUserActionOnInsurance.SELECTED
                    } ?: false
                }
            }
        }
    }

    /**
     * Returns true if the nudge's own type is true in insuranceState, or if any shown insurance
     * that also appears in prebookInsuranceOrderList (both lists MAX-widened) is true. For
     * example, with prebook ["FCF","FLEX"] and shown [Assured, Fcf], the present list becomes
     * [ASSURED, FCF, ASSURED_MAX, FCF_MAX], the threshold list becomes [FCF, FLEX, FCF_MAX], and
     * the filtered list is [FCF, FCF_MAX]; FCF_MAX being true is then enough.
     */
    override fun checkIfStickyNudgeForInsuranceCanBeReshown(
        stickyNudgeInsuranceType: SelectedInsuranceType,
        listOfInsurancesShown: List<InsuranceModel>
    ): Boolean {
        val insOptionOrder = multipleInsuranceConfig.prebookInsuranceOrderList
        // Config names that match no enum constant are silently dropped here, instead of throwing
        // as valueOf does elsewhere.
        val preBookThresholdIndex = insOptionOrder.mapNotNull { item ->
            SelectedInsuranceType.values().find { it.name == item }
        }.toMutableList()

        if (preBookThresholdIndex.contains(SelectedInsuranceType.ASSURED)) {
            preBookThresholdIndex.add(SelectedInsuranceType.ASSURED_MAX)
        }
        if (preBookThresholdIndex.contains(SelectedInsuranceType.FCF)) {
            preBookThresholdIndex.add(SelectedInsuranceType.FCF_MAX)
        }

        // Only the four listed InsuranceModel subtypes map to a type; any other model becomes null
        // and is dropped.
        val presentInsurancesOptions = listOfInsurancesShown.mapNotNull {
            when (it) {
                is InsuranceModel.Flex -> SelectedInsuranceType.FLEX
                is InsuranceModel.Fcf -> SelectedInsuranceType.FCF
                is InsuranceModel.Assured -> SelectedInsuranceType.ASSURED
                is InsuranceModel.TravelGuarantee -> SelectedInsuranceType.TRAVEL_GUARANTEE
                else -> null
            }
        }.toMutableList()

        if (presentInsurancesOptions.contains(SelectedInsuranceType.ASSURED)) {
            presentInsurancesOptions.add(SelectedInsuranceType.ASSURED_MAX)
        }
        if (presentInsurancesOptions.contains(SelectedInsuranceType.FCF)) {
            presentInsurancesOptions.add(SelectedInsuranceType.FCF_MAX)
        }

        val filteredInsuranceOptions = presentInsurancesOptions.filter { preBookThresholdIndex.contains(it) }

        // Reads the Boolean insuranceState map, not the source map, and a missing key is simply
        // not equal to true.
        val stateOfInsuranceTypeWithSource = insuranceStateManager.insuranceState.value
        return filteredInsuranceOptions.any {
            stateOfInsuranceTypeWithSource[it] == true
        } || stateOfInsuranceTypeWithSource[stickyNudgeInsuranceType] == true
    }

    /**
     * Returns true only when all three hold: the feature is enabled, previousState is the
     * UnSelected state for insuranceType, and at least one shown insurance has lastUserAction
     * SELECTED. find is used only as an existence test; the model it returns is discarded.
     */
    override fun checkToSeeIfAnyOtherInsurancesShownIsSelected(
        previousState: GenericInsuranceOnPageCardState,
        shownInsurances: List<InsuranceModel>,
        insuranceType: SelectedInsuranceType
    ): Boolean {
        val insuranceSelectionAndSourceMap = insuranceStateManager.stateOfInsuranceTypeWithSource.value

        val isFlexTheOnlyOneShown = shownInsurances.find { insuranceModel ->
            when (insuranceModel) {
                is InsuranceModel.Assured -> {
                    // Only lastUserAction is checked, not isSelected. For Assured and Fcf, a
                    // SELECTED action on either the base type or its MAX tier counts.
                    insuranceSelectionAndSourceMap[SelectedInsuranceType.ASSURED]?.lastUserAction == LastUserActionOnInsurance.SELECTED || insuranceSelectionAndSourceMap[SelectedInsuranceType.ASSURED_MAX]?.lastUserAction == LastUserActionOnInsurance.SELECTED
                }

                is InsuranceModel.Fcf -> {
                    insuranceSelectionAndSourceMap[SelectedInsuranceType.FCF]?.lastUserAction == LastUserActionOnInsurance.SELECTED || insuranceSelectionAndSourceMap[SelectedInsuranceType.FCF_MAX]?.lastUserAction == LastUserActionOnInsurance.SELECTED
                }

                is InsuranceModel.Flex -> {
                    insuranceSelectionAndSourceMap[SelectedInsuranceType.FLEX]?.lastUserAction == LastUserActionOnInsurance.SELECTED
                }

                is InsuranceModel.TravelGuarantee -> {
                    insuranceSelectionAndSourceMap[SelectedInsuranceType.TRAVEL_GUARANTEE]?.lastUserAction == LastUserActionOnInsurance.SELECTED
                }
            }

        } != null


        // Every type other than FLEX, FCF and ASSURED, TRAVEL_GUARANTEE included, gives false
        // here, so the whole method returns false for those types.
        val hasUnselectedInsurance = when (insuranceType) {
            SelectedInsuranceType.FLEX -> previousState == GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
            SelectedInsuranceType.FCF -> previousState == GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
            SelectedInsuranceType.ASSURED -> previousState == GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
            else -> false
        }

        val enabledMultipleInsuranceFeatures =
            multipleInsuranceConfig.isFeatureEnabled()

        return enabledMultipleInsuranceFeatures && hasUnselectedInsurance && isFlexTheOnlyOneShown
    }

    /**
     * Decides the starting card state of a secondary insurance. It is the selected collapsed
     * state, except when TG is shown, the booking is waitlisted, the variant is VARIANT_A, TG is
     * selected, the secondary type is selected and the user has not overridden it; that case gives
     * the UnSelected state. For example, with isTgShown and isWaitlisted true, TG and FCF true,
     * and FCF not overridden, the result is FcfInsuranceState.UnSelected. If FCF had been
     * overridden, the result would be FcfCollapsed.
     */
    override fun getInitialStateForSecondaryInsuranceSelectedForVariantA(
        isTgShown: Boolean,
        isWaitlisted: Boolean,
        insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        if (!isTgShown) {
            return getSelectedStateForInsuranceType(insuranceType)
        }

        // Only handle sticky nudge logic for TG rendering case (Variant A)
        if (!isWaitlisted) {
            return getSelectedStateForInsuranceType(insuranceType)
        }
        // The variant is checked again here, so a direct call while VARIANT_B is configured falls
        // through to the selected state.
        if (multipleInsuranceConfig.variant == MultipleInsuranceVariant.VARIANT_A) {
            // If TG is selected and user did not change its settings for insurance type - return unselected state
            // i.e. set initial state as unselected for other sticky nudge
            val insuranceStates = insuranceStateManager.insuranceState.value
            val isTgSelected = insuranceStates[SelectedInsuranceType.TRAVEL_GUARANTEE] == true
            val isSecondaryInsuranceSelected = insuranceStates[insuranceType] == true
            val insuranceSourceMap = insuranceStateManager.stateOfInsuranceTypeWithSource.value
            // A type with no source entry counts as not overridden, so it can still be reset to
            // UnSelected.
            val isUserOverridden =
                insuranceSourceMap[insuranceType]?.isUserOverridden == true

            if (isTgSelected && isSecondaryInsuranceSelected && !isUserOverridden) {
                return getUnSelectedStateForInsuranceType(insuranceType)
            } else {
                return getSelectedStateForInsuranceType(insuranceType)
            }
        }
        return getSelectedStateForInsuranceType(insuranceType)
    }

    /**
     * Under VARIANT_B the secondary card always starts in its selected collapsed state, whatever
     * the TG or waitlist situation.
     */
    override fun getInitialStateForSecondaryInsuranceSelectedForVariantB(
        insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        return getSelectedStateForInsuranceType(insuranceType)
    }

    /**
     * Both branches return the TG SelectedCollapsed state, so the result does not depend on the
     * variant.
     */
    override fun getInitialStateForTgSelectedForVariantA(): GenericInsuranceOnPageCardState {
        return if (multipleInsuranceConfig.variant == MultipleInsuranceVariant.VARIANT_A) {
            getSelectedStateForInsuranceType(SelectedInsuranceType.TRAVEL_GUARANTEE)
        } else
            getSelectedStateForInsuranceType(SelectedInsuranceType.TRAVEL_GUARANTEE)
    }

    /**
     * Dispatches on the configured variant. Only the VARIANT_A path uses isTgShown and
     * isWaitlisted; VARIANT_B ignores them.
     */
    override fun getInitialStateForSecondaryInsuranceSelected(
        isTgShown: Boolean,
        isWaitlisted: Boolean,
        insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        return when (multipleInsuranceConfig.variant) {

            MultipleInsuranceVariant.VARIANT_A -> {
                getInitialStateForSecondaryInsuranceSelectedForVariantA(
                    isTgShown = isTgShown,
                    isWaitlisted = isWaitlisted,
                    insuranceType = insuranceType
                )
            }

            MultipleInsuranceVariant.VARIANT_B -> {
                getInitialStateForSecondaryInsuranceSelectedForVariantB(
                    insuranceType = insuranceType
                )
            }
        }
    }

    /**
     * First records the bulk choice under MULTIPLE_INSURANCE_SELECTED with the fourth argument
     * true, then records each preference type with false. On opt-out, FCF also clears FCF_MAX and
     * ASSURED also clears ASSURED_MAX. For example, pref ["FCF","FLEX"] with opt-out produces
     * calls in the order MULTIPLE_INSURANCE_SELECTED, FCF, FCF_MAX, FLEX.
     */
    override fun handleMultipleInsuranceSelectionAction(
        isInsuranceOpted: Boolean,
        insuranceSource: InsuranceSource
    ) {
        val insuranceSelectionPref = multipleInsuranceConfig.insuranceSelectionPref

        // Selection of Multiple insurance selection will globally select all the insurance types present in selection pref
        insuranceStateManager.handleUserAction(
            InsuranceUserAction(
                isInsuranceOpted,
                insuranceSource,
                SelectedInsuranceType.MULTIPLE_INSURANCE_SELECTED,
                true,
                if (isInsuranceOpted) LastUserActionOnInsurance.SELECTED else LastUserActionOnInsurance.UNSELECTED
            )
        )

        // Items are handled one at a time, so an unknown name skips only that item; writes made
        // for earlier items stay in place.
        insuranceSelectionPref.forEach { item ->
            try {
                val selectedInsuranceType = SelectedInsuranceType.valueOf(item)
                insuranceStateManager.handleUserAction(
                    InsuranceUserAction(
                        isInsuranceOpted,
                        insuranceSource,
                        selectedInsuranceType,
                        false,
                        if (isInsuranceOpted) LastUserActionOnInsurance.SELECTED else LastUserActionOnInsurance.UNSELECTED
                    )
                )
                // MAX tiers are cleared only on opt-out; an opt-in selects the base types and
                // leaves the MAX tiers as they were.
                if (!isInsuranceOpted) {
                    if (selectedInsuranceType == SelectedInsuranceType.FCF) {
                        // isInsuranceOpted is always false inside this block, so the action passed
                        // to these calls is always UNSELECTED.
                        insuranceStateManager.handleUserAction(
                            InsuranceUserAction(
                                isInsuranceOpted,
                                insuranceSource,
                                SelectedInsuranceType.FCF_MAX,
                                false,
                                if (isInsuranceOpted) LastUserActionOnInsurance.SELECTED else LastUserActionOnInsurance.UNSELECTED
                            )
                        )
                    }
                    if (selectedInsuranceType == SelectedInsuranceType.ASSURED) {
                        insuranceStateManager.handleUserAction(
                            InsuranceUserAction(
                                isInsuranceOpted,
                                insuranceSource,
                                SelectedInsuranceType.ASSURED_MAX,
                                false,
                                if (isInsuranceOpted) LastUserActionOnInsurance.SELECTED else LastUserActionOnInsurance.UNSELECTED
                            )
                        )
                    }
                }
            } catch (e: IllegalArgumentException) {
                // Unknown insurance types in the preference list are skipped
            }
        }

    }

    /**
     * Ignores both arguments and always returns GenericInsuranceOnPageCardState.Nothing.
     */
    override fun getNewStateForInsuranceAfterChange(
        newState: GenericInsuranceOnPageCardState,
        insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        return GenericInsuranceOnPageCardState.Nothing
    }

    /**
     * Maps a type to its selected collapsed card state: FCF and ASSURED use FcfCollapsed and
     * AssuredCollapsed, while FLEX and TG use SelectedCollapsed.
     */
    private fun getSelectedStateForInsuranceType(
        insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        return when (insuranceType) {
            SelectedInsuranceType.FLEX -> GenericInsuranceOnPageCardState.FlexInsuranceState.SelectedCollapsed
            SelectedInsuranceType.FCF -> GenericInsuranceOnPageCardState.FcfInsuranceState.FcfCollapsed
            SelectedInsuranceType.ASSURED -> GenericInsuranceOnPageCardState.AssuredInsuranceState.AssuredCollapsed
            SelectedInsuranceType.TRAVEL_GUARANTEE -> GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.SelectedCollapsed
            else -> {
                GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
            }
        }
    }

    /**
     * Maps a type to its UnSelected card state. It has the same Flex UnSelected fallback as
     * getSelectedStateForInsuranceType, so both helpers return the same value for any type they
     * don't list.
     */
    private fun getUnSelectedStateForInsuranceType(
        insuranceType: SelectedInsuranceType
    ): GenericInsuranceOnPageCardState {
        return when (insuranceType) {
            SelectedInsuranceType.FLEX -> GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
            SelectedInsuranceType.FCF -> GenericInsuranceOnPageCardState.FcfInsuranceState.UnSelected
            SelectedInsuranceType.ASSURED -> GenericInsuranceOnPageCardState.AssuredInsuranceState.UnSelected
            SelectedInsuranceType.TRAVEL_GUARANTEE -> GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState.UnSelected
            else -> {
                GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected
            }
        }
    }

}
