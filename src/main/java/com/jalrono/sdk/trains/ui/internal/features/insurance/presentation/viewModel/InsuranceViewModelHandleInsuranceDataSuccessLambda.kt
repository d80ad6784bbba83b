/*
 * Turns a successful insurance eligibility and content response into the on-page insurance cards.
 * Each filled product (travel guarantee, flex, FCF, assured) is wrapped in an InsuranceModel and
 * keyed in a map, its initial card state is pushed to the matching state holder on the view model,
 * and a card-shown event is logged. Travel guarantee is handled first because the isTgCardShown
 * flag it sets decides the initial states and events of the later cards. The collected models are
 * then ordered and reduced into InsuranceState.Success, after which the view model's follow-up
 * steps run on that same list.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidOnFcfUiContent
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceEventsSdk
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.AssuredInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FcfInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.FlexInsuranceState
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.GenericInsuranceOnPageCardState.TravelGuaranteeInsuranceState

import org.orbitmvi.orbit.syntax.Syntax

/**
 * Runs as the body of an Orbit intent; it keeps no state of its own between calls, so every card
 * state it sets lives in the view model's state holders and the produced InsuranceState.
 */
internal class InsuranceViewModelHandleInsuranceDataSuccessLambda(
    private val isTravelGuaranteeFlowFromSrp: Boolean,
    private val model: InsuranceViewModel,
    private val insuranceData: InsuranceEligibilityAndContentCombinedFilled,
    private val bookingReviewLaunchArguments: BookingReviewLaunchArguments?,
) : suspend (Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>) -> Unit {

    /**
     * The state is reduced only once, after every card has been built, so subscribers never see a
     * partly filled Success list.
     */
    override suspend fun invoke(syntax: Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>) {
        val list: MutableList<InsuranceModel> = mutableListOf()
        // Set only in the travel guarantee block and read by the flex, FCF and assured blocks and
        // the final state, which is why that block must run first.
        var isTgCardShown = false
        // mutableMapOf keeps insertion order, so without the multiple-insurance config the cards
        // appear as TRAVEL_GUARANTEE, FLEX, FCF, ASSURED, skipping any that are absent.
        val insuranceMap = mutableMapOf<String, InsuranceModel>()
        // Holds the FCF content with the twid result already merged in, so twid eligibility can be
        // applied after the Success state is reduced; it stays null when there is no FCF content.
        var fcfEligibilityAndContentFcfFilledStore: InsuranceEligibilityAndContentFcfFilled? = null
        // The travel guarantee card needs both filled content and the SRP travel guarantee flow;
        // if either is missing the whole block is skipped and isTgCardShown stays false.
        insuranceData.tgContentFilled?.takeIf {
            isTravelGuaranteeFlowFromSrp
        }?.let { insuranceEligibilityAndContentTGFilled ->

            val metaDetails = MetaDetails.TgMetaDetails(
                model.insuranceUrgencyNudgeHelper.getDataForInsuranceUrgencyNudge(
                    SelectedInsuranceType.TRAVEL_GUARANTEE,
                    insuranceEligibilityAndContentTGFilled.insuranceUrgencyNudgeData,
                ),
            )
            insuranceMap["TRAVEL_GUARANTEE"] =
                InsuranceModel.TravelGuarantee(
                    insuranceEligibilityAndContentTGFilled,
                    metaDetails,
                )
            // The view model picks the starting state; the card counts as default-selected only
            // when that state is SelectedCollapsed.
            val tgState = model.getInitialStateForTg()
            model.tgStateHolder.updateState(tgState)
            val isTGDefaultSelected =
                tgState == TravelGuaranteeInsuranceState.SelectedCollapsed
            model.sendInsuranceRelatedEvent(
                InsuranceEventsSdk.InsuranceOnPageCardShown(
                    isAutoSelected = isTGDefaultSelected,
                    insurancePreOptEventData = model.insurancePreOptManager.buildInsurancePreOptEventDataForOnPageCardShown(
                        isAutoSelected = tgState == TravelGuaranteeInsuranceState.SelectedCollapsed,
                        insuranceType = SelectedInsuranceType.TRAVEL_GUARANTEE,
                    ),
                ),
                SelectedInsuranceType.TRAVEL_GUARANTEE,
            )
            // Set after the event is sent so that every later block sees that the travel guarantee
            // card is on the page.
            isTgCardShown = true
            // The FCF auto-opt flag is posted only when the travel guarantee card is shown.
            syntax.postSideEffect(
                InsuranceSideEffectsToTheSubscriber.SetIsFcfAutoOpted(
                    model.getIsFcfAutoOpted(),
                ),
            )
        }
        // Example of the banner flag: with the SRP flow on and tgContentFilled null it is true,
        // which upsells travel guarantee on this card; when travel guarantee content exists it is
        // false.
        insuranceData.flexContentFilled?.let { flexEligibilityAndContent ->
            val shouldShowUpsellTgbsBannerOnFlex =
                isTravelGuaranteeFlowFromSrp && insuranceData.tgContentFilled == null
            val metaDetails = MetaDetails.FlexMetaDetails(
                shouldShowUpsellTgbsBannerOnFlex = shouldShowUpsellTgbsBannerOnFlex,
                isFeatureEnabled = false,
                showWaitlistQuickTip = model.isFlexQuickTipForWaitlistEnabled(),
                shouldShowLoaderOnTop = false,
                tgContentResult = insuranceData.tgContentUnFilled,
            )
            insuranceMap["FLEX"] =
                InsuranceModel.Flex(flexEligibilityAndContent, metaDetails)
            // The flex starting state depends on whether the travel guarantee card was already
            // shown above.
            val flexState = model.getInitialStateForFlex(isTgCardShown)
            model.flexStateHolder.updateState(flexState)
            val isFlexDefaultSelected =
                flexState == FlexInsuranceState.SelectedCollapsed
            model.sendInsuranceRelatedEvent(
                InsuranceEventsSdk.InsuranceOnPageCardShown(
                    isAutoSelected = isFlexDefaultSelected,
                    insurancePreOptEventData = model.insurancePreOptManager.buildInsurancePreOptEventDataForOnPageCardShown(
                        isAutoSelected = flexState == FlexInsuranceState.SelectedCollapsed,
                        insuranceType = SelectedInsuranceType.FLEX,
                    ),
                ),
                SelectedInsuranceType.FLEX,
            )
        }

        // The copy replaces the FCF content's twid result with the one from the combined response;
        // that copy feeds the model, the twid UI content and the stored value.
        insuranceData.fcfContentFilled?.let { fcfEligibilityAndContentFcfFilledP ->
            val fcfEligibilityAndContentFcfFilled =
                fcfEligibilityAndContentFcfFilledP.copy(
                    twidOnFcfEligibilityResult = insuranceData.twidOnFcfEligibility,
                )
            fcfEligibilityAndContentFcfFilledStore = fcfEligibilityAndContentFcfFilled
            val shouldShowUpsellTgbsBannerOnFcf =
                isTravelGuaranteeFlowFromSrp && insuranceData.tgContentFilled == null
            val metaDetails = MetaDetails.FcfMetaDetails(
                shouldShowUpsellTgbsBannerOnFreeCancellationCard = shouldShowUpsellTgbsBannerOnFcf,
                isFeatureEnabled = false,
                showWaitlistQuickTip = model.isFcfQuickTipForWaitlistEnabled(),
                shouldShowLoaderOnTop = false,
                twidOnFcfUiContent = TwidOnFcfUiContent(
                    twidUnOptedIconUrl = model.twidOnFcfConfig.twidUnOptedIconUrl,
                    twidOptedIconUrl = model.twidOnFcfConfig.twidOptedIconUrl,
                    twidOnFcfEligibilityResult = fcfEligibilityAndContentFcfFilled.twidOnFcfEligibilityResult,
                ),
                tgContentResult = insuranceData.tgContentUnFilled,
                insuranceUrgencyNudgesUiModel = model.insuranceUrgencyNudgeHelper.getDataForInsuranceUrgencyNudge(
                    SelectedInsuranceType.FCF,
                    fcfEligibilityAndContentFcfFilledP.insuranceUrgencyNudgeData,
                ),
            )

            val fcfInsuranceModel =
                InsuranceModel.Fcf(fcfEligibilityAndContentFcfFilled, metaDetails)
            insuranceMap["FCF"] =
                fcfInsuranceModel
            // Unlike flex, the FCF starting state also takes the SRP flow flag as well as whether
            // the travel guarantee card is shown.
            val fcfState =
                model.getInitialStateForFcf(isTravelGuaranteeFlowFromSrp, isTgCardShown)
            model.fcfStateHolder.updateState(fcfState)
            // Both the collapsed and the max-expanded states count as opted in.
            val isFcfDefaultSelected =
                (
                    fcfState == FcfInsuranceState.FcfCollapsed ||
                        fcfState == FcfInsuranceState.FcfMaxExpanded
                    )

            // Evaluated on the model's own FCF data and sent with the card-shown event as the
            // discounted strip flag.
            val shouldShowStrikeThrough = model.isFcfDiscountedStripShown(
                fcfEligibilityData = fcfInsuranceModel.fcfData,
            )

            model.sendInsuranceRelatedEvent(
                InsuranceEventsSdk.InsuranceOnPageCardShown(
                    isAutoSelected = isFcfDefaultSelected,
                    isFcfDiscountedStripShown = shouldShowStrikeThrough,
                    insurancePreOptEventData = model.insurancePreOptManager.buildInsurancePreOptEventDataForOnPageCardShown(
                        isAutoSelected =
                            fcfState == FcfInsuranceState.FcfCollapsed ||
                                fcfState == FcfInsuranceState.FcfMaxExpanded,
                        insuranceType = SelectedInsuranceType.FCF,
                    ),
                ),
                SelectedInsuranceType.FCF,
            )

            // The FCF Max event needs Max content, the Max feature on, and no travel guarantee
            // card.
            if (fcfEligibilityAndContentFcfFilled.fcfMaxContentFilled != null &&
                model.freeCancellationConfig.isFcfMaxEnabled() &&
                !isTgCardShown
            ) {
                model.sendInsuranceRelatedEvent(
                    InsuranceEventsSdk.FcfMaxShownEvent,
                    SelectedInsuranceType.FCF,
                )
            }
            // The twid shown event is suppressed whenever the travel guarantee card is present.
            if (!isTgCardShown) {
                model.sendTwidShownEventIfRequired(fcfEligibilityAndContentFcfFilled)
            }
        }

        insuranceData.assuredContentFilled?.let { insuranceEligibilityAndContentAssuredFilled ->
            val shouldShowUpsellTgbsBannerOnAssured =
                isTravelGuaranteeFlowFromSrp && insuranceData.tgContentFilled == null
            val metaDetails = MetaDetails.AssuredMetaDetails(
                shouldShowUpsellTgbsBannerOnAssured = shouldShowUpsellTgbsBannerOnAssured,
                isFeatureEnabled = false,
                showWaitlistQuickTip = model.isAssuredQuickTipForWaitlistEnabled(),
                shouldShowLoaderOnTop = false,
                tgContentResult = insuranceData.tgContentUnFilled,
            )
            insuranceMap["ASSURED"] = InsuranceModel.Assured(
                insuranceEligibilityAndContentAssuredFilled,
                metaDetails,
            )
            // As with FCF, both the SRP flow and the travel guarantee card decide the starting
            // state; collapsed or max-expanded counts as selected.
            val assuredState =
                model.getInitialStateForAssured(isTravelGuaranteeFlowFromSrp, isTgCardShown)
            model.assuredStateHolder.updateState(assuredState)

            val isAssuredDefaultSelected =
                assuredState == AssuredInsuranceState.AssuredCollapsed ||
                    assuredState == AssuredInsuranceState.AssuredMaxExpanded
            model.sendInsuranceRelatedEvent(
                InsuranceEventsSdk.InsuranceOnPageCardShown(
                    isAutoSelected = isAssuredDefaultSelected,
                    insurancePreOptEventData = model.insurancePreOptManager.buildInsurancePreOptEventDataForOnPageCardShown(
                        isAutoSelected =
                            assuredState == AssuredInsuranceState.AssuredCollapsed ||
                                assuredState == AssuredInsuranceState.AssuredMaxExpanded,
                        insuranceType = SelectedInsuranceType.ASSURED,
                    ),
                ),
                SelectedInsuranceType.ASSURED,
            )
        }
        val listOfInsuranceModels = mutableListOf<InsuranceModel>()
        // With the feature on, the view model orders the cards from config; otherwise the map's
        // insertion order is used as-is.
        if (model.multipleInsuranceConfig.isFeatureEnabled()) {
            listOfInsuranceModels.addAll(model.getOrderInsuranceListByConfig(insuranceMap))
        } else {
            listOfInsuranceModels.addAll(insuranceMap.values)
        }
        // Replaces the whole state, passing the view model's state holders so the UI shares the
        // instances updated above.
        syntax.reduce {
            InsuranceState.Success(
                listOfInsurance = listOfInsuranceModels,
                bookingReviewLaunchArguments = bookingReviewLaunchArguments,
                assuredStateHolder = model.assuredStateHolder,
                flexStateHolder = model.flexStateHolder,
                fcfStateHolder = model.fcfStateHolder,
                tgStateHolder = model.tgStateHolder,
                isTgShownToUser = isTgCardShown,
            )
        }
        // updateInsuranceListIfRequired is applied separately for the booking review list, the
        // sticky nudge and the auto-selected event, while the fragment attach below receives the
        // unmodified ordered list.
        model.updateInsurancesShownOnBookingReview(
            model.updateInsuranceListIfRequired(
                orderedInsuranceModelList = listOfInsuranceModels,
            ),
        )
        model.updateForMultipleInsuranceFeatureIfAssuredIsAutoSelectedWhenTgShown(
            isTgCardShown,
            listOfInsuranceModels,
        )
        // Fragments are attached in the same order as insuranceList in the Success state.
        syntax.postSideEffect(
            InsuranceSideEffectsToTheSubscriber.AttachInsuranceFragments(
                listOfInsurance = listOfInsuranceModels,
            ),
        )
        model.showTheRequiredStickyNudge(
            listOfInsurance = model.updateInsuranceListIfRequired(
                orderedInsuranceModelList = listOfInsuranceModels,
            ),
        )
        // Runs after the Success state and the fragment attach, so the FCF strike-through listener
        // is set up once the cards exist.
        model.handleAttachingListenerForFcfStrikeThrough()
        model.sendInsuranceShownAutoSelectedEvent(
            model.updateInsuranceListIfRequired(
                orderedInsuranceModelList = listOfInsuranceModels,
            ),
        )
        // Twid eligibility is applied only when FCF content was present, using the copy that has
        // the merged twid result.
        fcfEligibilityAndContentFcfFilledStore?.let {
            model.setTwidEligibilityIfRequired(
                it,
            )
        }
        // This is the last step, taken after all selections and events above have been set.
        model.captureInitialInsuranceConfigurationForVariantA()
    }
}
