/*
 * Builds the starting state of each insurance card (Assured, FCF, Flex, travel guarantee) from the
 * selection map in insuranceStateManager, which is read again on every call rather than cached.
 * When multipleInsuranceConfig turns the feature on, the state of a selected product comes from
 * multipleInsuranceFeatureManager. That result is narrowed by a safe cast to the product's own
 * state type, and the card falls back to a collapsed state if the cast fails. Each initial-state
 * method passes its result to updateLastSeenUserAction before returning it. The class also maps
 * insurance type strings to content requests, orders insurance models by a configured priority,
 * and picks a per-partner replacement product for travel guarantee.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidPointsOnFcf
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.FreeCancellationEnum
import com.jalrono.sdk.trains.ui.internal.features.insurance.utils.InsuranceEnum
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * An Orbit view model over InsuranceState. multipleInsuranceConfig decides which path every
 * initial-state method takes, and the per-product configs supply the content request fields and
 * the fallback eligibility.
 */
internal class InsuranceViewModel(
    private val flexConfig: InsuranceConfig,
    private val assuredAndAssuredMaxConfig: AssuredAndAssuredMaxConfig,
    val freeCancellationConfig: FreeCancellationConfig,
    val travelGuaranteeConfig: TravelGuaranteeConfig,
    val insuranceStateManager: InsuranceStateManager,
    private val trainsSdkConfiguration: TrainsSdkConfiguration,
    val multipleInsuranceConfig: MultipleInsuranceConfig,
    private val multipleInsuranceFeatureManager: MultipleInsuranceFeatureManager,
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>() {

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
                            isTgShownToUser = isTgShownToUser,
                            isWaitlisted = isWaitlisted(),
                            selectedInsuranceType = SelectedInsuranceType.ASSURED,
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
                            isTgShownToUser = isTgShownToUser,
                            isWaitlisted = isWaitlisted(),
                            selectedInsuranceType = SelectedInsuranceType.FCF,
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
                            isTgShownToUser = isTgShownToUser,
                            isWaitlisted = isWaitlisted(),
                            selectedInsuranceType = SelectedInsuranceType.FLEX,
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
                        reduce {
                            state.copy(initialTgState = initialTgState())
                        }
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
                version = flexConfig.contentVariant,
                planName = flexConfig.insurancePlanName,
                insuranceType = flexConfig.insuranceType.value
            )
            FreeCancellationEnum.FCF.value, FreeCancellationEnum.FCFMAX.value -> {
                InsuranceContentRequest(
                    version = freeCancellationConfig.getFcfContentVariant().toString(),
                    planName = freeCancellationConfig.getFcfPlanDetails().planName,
                    insuranceType = freeCancellationConfig.getFcfContentType()
                )
            }

            // This branch condition is a runtime value. If it equals a string matched by an
            // earlier branch, the earlier branch is used instead.
            travelGuaranteeConfig.getInsuranceType() -> InsuranceContentRequest(
                version = travelGuaranteeConfig.getContentVariant(),
                planName = travelGuaranteeConfig.getTgRequestParams().getTgPlanName(),
                insuranceType = travelGuaranteeConfig.getInsuranceType()
            )
            assuredAndAssuredMaxConfig.getInsuranceTypeForAssured().value,
            assuredAndAssuredMaxConfig.getInsuranceTypeForAssuredMax().value -> InsuranceContentRequest(
                version = assuredAndAssuredMaxConfig.contentVariant,
                planName = assuredAndAssuredMaxConfig.insurancePlanNameForAssured,
                insuranceType = assuredAndAssuredMaxConfig.getInsuranceTypeForAssured().value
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
            when(multipleInsuranceConfig.getVariant()){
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
            if ( it.insuranceType != assuredAndAssuredMaxConfig.getInsuranceTypeForAssuredMax().value &&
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
            multipleInsuranceConfig.getPrebookInsuranceOrderList().forEach {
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
        return when (trainsSdkConfiguration.getAppDetails().getPartnerName()) {
            TrainsSdkConfiguration.Partner.JALRONO -> when {
                flexConfig.isEnabled -> SelectedInsuranceType.FLEX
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
}
