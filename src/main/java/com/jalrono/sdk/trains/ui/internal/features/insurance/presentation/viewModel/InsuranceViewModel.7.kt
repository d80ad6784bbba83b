/*
 * Decides, once insurance cards have loaded, whether to show one insurance rationale pop-up or to
 * go straight to the pre-book call. The view model reads the insurance list from the Success
 * state, the shared per-type selection data in insuranceStateManager, and each card's on-page
 * state holder. It walks a priority list of type names taken from config or a default. Only the
 * first type in that list that has a card on the page is judged: that card either ends in the
 * pre-book call, or in a ShowInsuranceRationalePopUp side effect plus a pop-up timestamp written
 * to preferences and analytics events. Each call therefore ends in at most one pop-up or one
 * pre-book call.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.analytics.event.SdkInsuranceDialogShown
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

/**
 * Starts in Loading, so the pop-up logic below does nothing until a Success state with the
 * insurance list has been set.
 */
internal class InsuranceViewModel(
    initialState: InsuranceState = InsuranceState.Loading,
) : TrainSdkBaseViewModel<InsuranceState, InsuranceSideEffectsToTheSubscriber, InsuranceIntentsByUser>(
    initialState = initialState
) {

    /**
     * Dependencies come from sdkComponent rather than the constructor, so they are shared with
     * whatever else reads the same component.
     */
    private val assuredAndAssuredMaxConfig = sdkComponent.assuredAndAssuredMaxConfig

    private val freeCancellationConfig = sdkComponent.freeCancellationConfig
    private val travelGuaranteeConfig = sdkComponent.travelGuaranteeConfig
    /**
     * Holds the selection data shared across screens; the pop-up logic reads both its per-type
     * source map and its plain selected map.
     */
    private val insuranceStateManager = sdkComponent.insuranceStateManager

    private val assuredSharedPreference = sdkComponent.assuredSharedPreference
    private val freeCancellationSharedPreference = sdkComponent.freeCancellationSharedPreference
    private val tgSharedPreference = sdkComponent.tgSharedPreference
    /**
     * Like the other preference fields, it is written with the current time whenever a pop-up for
     * its type is chosen, and the matching shouldShow…PopUpAfterNo check in insuranceStateManager
     * decides the NoSelected case.
     */
    private val flexSharedPreference = sdkComponent.flexSharedPreference
    private val multipleInsuranceConfig = sdkComponent.multipleInsuranceConfig
    /**
     * Used here only to report personalization flags in analytics events.
     */
    private val insuranceUrgencyNudgeHelper = sdkComponent.insuranceUrgencyNudgeHelper

    // if assured or max is selected from home srp variant B
    private var isAssuredSelectedFromHomeSrpVariantB: AssuredStateFromHomeSrpVariantB? = null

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
                                        freeCancellationPlanId = freeCancellationConfig.fcfPlanDetails.planName,
                                        isWaitlisted = isWaitlisted(),
                                        discountedPremiumStripEnabled = isFcfDiscountedStripShown(
                                            (insuranceModelForCurrentInsuranceType as? InsuranceModel.Fcf)?.fcfData
                                        ),
                                        personalizationModelEnabled = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(success.listOfInsurance)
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
                                    freeCancellationPlanId = freeCancellationConfig.fcfPlanDetails.planName,
                                    isWaitlisted = isWaitlisted(),
                                    discountedPremiumStripEnabled = isFcfDiscountedStripShown(
                                        (insuranceModelForCurrentInsuranceType as? InsuranceModel.Fcf)?.fcfData
                                    ),
                                    personalizationModelEnabled = insuranceUrgencyNudgeHelper.getFcfModelPersonalizedType(success.listOfInsurance)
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
                    insuranceModelChanged = insuranceModelForCurrentInsuranceType,
                    stateOfInsOnPageCard = insuranceOnPageCardState,
                    fromHomeSrpVariantB = isAssuredSelectedFromHomeSrpVariantB,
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
                            insuranceDialogType = dialogType,
                            insurancePlanName = travelGuaranteeConfig.tgPlanName,
                            isPersonalizationModelEnabled = insuranceUrgencyNudgeHelper.getTgModelPersonalizedType(success.listOfInsurance),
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
                            insuranceDialogType = dialogType,
                            insurancePlanName = assuredAndAssuredMaxConfig.insurancePlanNameForAssured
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

}
