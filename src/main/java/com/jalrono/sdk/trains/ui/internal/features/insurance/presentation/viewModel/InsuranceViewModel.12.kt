/*
 * Backs the train booking-review insurance cards. It turns each card's on-page state into a user
 * action, works out whether discount strips, info icons and shaking nudges appear, picks the Flex
 * exit dialog, and clears booking-review selections whose retention is off. All selection state
 * lives in InsuranceStateManager. Methods read the current value of its insuranceState flow (type
 * to selected flag) or its stateOfInsuranceTypeWithSource flow (type to isSelected, source and
 * isUserOverridden). They write back only through handleUserAction. Feature switches come from
 * InsuranceConfig and FreeCancellationConfig, and urgency-nudge rules from
 * InsuranceUrgencyNudgeHelper.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.insurance.InsuranceUserAction
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.DiscountVariant
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FlexInsuranceDialogType
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.ProceedWithOnPageCardSelectionNo
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.syntax.simple.intent

/**
 * Orbit-based view model whose public helpers are stateless calculations over the injected configs
 * and the manager's current flow values. The only mutable fields are the two lateinit values,
 * which must be assigned before they are used.
 */
internal class InsuranceViewModel(
    private val flexConfig: InsuranceConfig,
    private val freeCancellationConfig: FreeCancellationConfig,
    private val insuranceStateManager: InsuranceStateManager,
    private val insuranceUrgencyNudgeHelper: InsuranceUrgencyNudgeHelper,
) :
    TrainSdkBaseViewModel<InsuranceState,
            InsuranceSideEffectsToTheSubscriber,
            InsuranceIntentsByUser>() {
    /**
     * Assigned only through setBookingReviewLaunchArguments. Because it is lateinit, any read
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingReviewLaunchArguments: BookingReviewLaunchArguments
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
                    insuranceType = selectedInsuranceType,
                    isUserOverridden = currentInsuranceState.isUserOverridden,
                    lastUserActionOnInsurance = lastUserActionOnInsurance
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
                    proceedWithOnPageCardSelectionNo = flexConfig.dialogToShowOnProceedWithOnPageCardNoSelection
                )
            }

            is GenericInsuranceOnPageCardState.FlexInsuranceState.UnSelected -> {
                FlexInsuranceDialogType.WithoutSelection(
                    proceedWithoutSelection = flexConfig.dialogToShowOnProceedWithoutOnPageCardSelection
                )
            }

            else -> {
                FlexInsuranceDialogType.WithOnPageCardSelectionNo(
                    proceedWithOnPageCardSelectionNo = ProceedWithOnPageCardSelectionNo.DIALOG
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
                                insuranceType = insuranceType,
                                isUserOverridden = true,
                                lastUserActionOnInsurance = LastUserActionOnInsurance.UNSELECTED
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
        return intent { insuranceRelatedEventBlock(insuranceEventData, insuranceType) }
    }

    /**
     * Must be called before anything reads bookingReviewLaunchArguments. A later call replaces the
     * earlier value.
     */
    fun setBookingReviewLaunchArguments(value: BookingReviewLaunchArguments) {
        bookingReviewLaunchArguments = value
    }
}
