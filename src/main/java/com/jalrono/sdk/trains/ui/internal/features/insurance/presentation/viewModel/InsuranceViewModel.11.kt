/*
 * Tracks which insurance products the booking review screen shows, records an Assured or
 * free-cancellation selection carried in under a multiple-insurance variant, and picks the single
 * sticky nudge to show. Selection state comes from InsuranceStateManager through two flows.
 * insuranceState maps each type to a Boolean, and stateOfInsuranceTypeWithSource maps each type to
 * a selection flag with its source. The two update methods only write private fields. The nudge
 * decision runs as an Orbit intent that acts only in the Success state and posts a side effect
 * plus analytics events.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceVariant
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

/**
 * Hilt supplies the partner configuration, the product configs and the shared
 * InsuranceStateManager, so selection state is read from the manager rather than held here.
 */
@HiltViewModel
internal class InsuranceViewModel @Inject constructor(
    private val trainsSdkConfiguration: TrainsSdkConfiguration,
    private val freeCancellationConfig: FreeCancellationConfig,
    private val insuranceStateManager: InsuranceStateManager,
    private val multipleInsuranceConfig: MultipleInsuranceConfig,
    private val travelGuaranteeConfig: TravelGuaranteeConfig,
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>() {

    /**
     * Null until the variant-B check finds a selected Assured or FCF type. The shown code only
     * assigns it a non-null value, so once set it keeps its last value.
     */
    private var isAssuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB? = null
    /**
     * Null until updateInsurancesShownOnBookingReview runs, and each call replaces the whole list.
     */
    private var listOfInsuranceTypesShownOnBookingReview: List<SelectedInsuranceType>? = null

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
        if (tgShownToUser && multipleInsuranceConfig.isFeatureEnabled) {
            when (multipleInsuranceConfig.getVariant()) {
                MultipleInsuranceVariant.VARIANT_B -> {
                    if (trainsSdkConfiguration.appDetails.partnerName == TrainsSdkConfiguration.Partner.JALRONO) {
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

                    } else if (trainsSdkConfiguration.appDetails.partnerName == TrainsSdkConfiguration.Partner.BRADEVIK) {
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
    private fun showTheRequiredStickyNudge(listOfInsurance: List<InsuranceModel>): Job = intent {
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
            if (multipleInsuranceConfig.isFeatureEnabled) multipleInsuranceConfig.getInsuranceStickyNudgePref() else getDefaultInsuranceOrderList()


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
}
