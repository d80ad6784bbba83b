/*
 * Converts travel guarantee content responses into TgContentResult models, producing one result
 * per response in the same order. mapTo is the only public entry point. For each response it
 * copies the insurance type and plan name, then builds a TgContent from the response's content
 * block. The private helpers each convert one optional section and return null when that source
 * section is absent, while the other sections are always built. The class has no fields, so one
 * instance can map any number of lists and calls do not depend on each other.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.mapper

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Implements mapTo from the shared Mapper contract. The output depends only on the list passed in,
 * because nothing is kept between calls.
 */
class TgContentMapper : Mapper<List<TgContentResponse>, List<TgContentResult>> {
    /**
     * Builds the dialog model from the trip detail page's coupon dialog section. It returns the
     * same result type as mapCancellationDialogContent, and the two differ only in which source
     * field they read. mapTo stores their results in two separate trip detail fields.
     */
    private fun mapCancellationCouponDialogContent(
        tgContentResponse: TgContentResponse
    ): TgContentResult.TGCancellationDialogContent? {
        // The trip detail page block is read without a null check, so it must be present. Only the
        // coupon dialog inside it may be missing.
        val tgCancellationCouponDialogContent = tgContentResponse.content.tgTripDetailPageContent.tgCancellationCouponDialogContent

        // When the section is absent, the safe call skips the block and the method returns null.
        // mapTo passes that null through unchanged as tgCancellationCouponDialogContent.
        return tgCancellationCouponDialogContent?.let {
            // All five fields are copied by name. When the dialog model gains a field, it has to
            // be added here and in the non-coupon variant.
            TgContentResult.TGCancellationDialogContent(
                title = it.title,
                subTitle = it.subTitle,
                positiveButtonCTA = it.positiveButtonCTA,
                negativeButtonCTA = it.negativeButtonCTA,
                headerImage = it.headerImage
            )
        }
    }

    /**
     * Does the same field-by-field copy as the coupon variant but reads
     * tgCancellationDialogContent. Keep the two methods in step when either source or result
     * changes.
     */
    private fun mapCancellationDialogContent(
        tgContentResponse: TgContentResponse
    ): TgContentResult.TGCancellationDialogContent? {
        // The null handling matches the coupon variant. An absent section yields null for
        // tgCancellationDialogContent, while a missing trip detail block cannot be tolerated here.
        val tgCancellationDialogContent = tgContentResponse.content.tgTripDetailPageContent.tgCancellationDialogContent

        return tgCancellationDialogContent?.let {
            TgContentResult.TGCancellationDialogContent(
                title = it.title,
                subTitle = it.subTitle,
                positiveButtonCTA = it.positiveButtonCTA,
                negativeButtonCTA = it.negativeButtonCTA,
                headerImage = it.headerImage
            )
        }
    }

    /**
     * Returns null when the response has no V2 on-page card, and the inferred return type is
     * nullable. The opt-in, opt-out and terms-and-conditions blocks are read without null checks,
     * so a present V2 card must carry all three. The terms-and-conditions block is built as
     * InsuranceTermsAndConditions from positional arguments in the order title, infoText, terms,
     * tncUrl.
     */
    private fun mapOnPageCardV2(tgContentResponse: TgContentResponse) =
        tgContentResponse.content.tgOnPageCardContentV2?.let { tgOnPageCardContentV2 ->
            TgContentResult.TgOnPageCardContentV2(
                headerLabel = tgOnPageCardContentV2.headerLabel,
                subHeaderLabel = tgOnPageCardContentV2.subHeaderLabel,
                logoImage = tgOnPageCardContentV2.logoImage,
                approxRefundTextWithAmount = tgOnPageCardContentV2.approxRefundTextWithAmount,
                refundToSourceCaption = tgOnPageCardContentV2.refundToSourceCaption,
                refundToCouponCaption = tgOnPageCardContentV2.refundToCouponCaption,
                refundToSourceIcon = tgOnPageCardContentV2.refundToSourceIcon,
                refundToCouponIcon = tgOnPageCardContentV2.refundToCouponIcon,
                socialProofText = tgOnPageCardContentV2.socialProofText,
                changeOptionBtnText = tgOnPageCardContentV2.changeOptionBtnText,
                infoText = tgOnPageCardContentV2.infoText,
                infoTextIconUrl = tgOnPageCardContentV2.infoTextIconUrl,
                congratulatoryMessage = tgOnPageCardContentV2.congratulatoryMessage,
                optInText = TgContentResult.TgOptInText(
                    title = tgOnPageCardContentV2.optInText.title,
                    perPersonInsuranceChargeText = tgOnPageCardContentV2.optInText.perPersonInsuranceChargeText
                ),
                optOutText = TgContentResult.TgOptOutText(
                    title = tgOnPageCardContentV2.optOutText.title,
                    approxRefundTextForNoSection = tgOnPageCardContentV2.optOutText.approxRefundTextForNoSection,
                    cancellationWarningTextForNoSection = tgOnPageCardContentV2.optOutText.cancellationWarningTextForNoSection,
                    toolTipPointsWithoutTg = tgOnPageCardContentV2.optOutText.toolTipPointsWithoutTg?.map {
                        // A null list of points stays null rather than becoming empty, so
                        // consumers can tell an absent list from an empty one. Each point keeps
                        // only its type and text, and the points keep their source order.
                        TgContentResult.ToolTipPoint(
                            type = it.type,
                            text = it.text
                        )
                    }
                ),
                approxRefundSubText = tgOnPageCardContentV2.approxRefundSubText,
                refundToCouponLabel = tgOnPageCardContentV2.refundToCouponLabel,
                refundToSourceLabel = tgOnPageCardContentV2.refundToSourceLabel,
                tgTermsAndConditions = InsuranceTermsAndConditions(
                    tgOnPageCardContentV2.tgTermsAndConditions.title,
                    tgOnPageCardContentV2.tgTermsAndConditions.infoText,
                    tgOnPageCardContentV2.tgTermsAndConditions.terms,
                    tgOnPageCardContentV2.tgTermsAndConditions.tncUrl
                ),
                tgPlusIcon = tgOnPageCardContentV2.tgPlusIcon,
                moneyBackIconUrl = tgOnPageCardContentV2.moneyBackIconUrl,
                moneyBackText = tgOnPageCardContentV2.moneyBackText,
                tgTermsGlance = tgOnPageCardContentV2.tgTermsGlance?.termsList?.map {
                    // The glance is built only when both tgTermsGlance and its termsList exist;
                    // otherwise the whole chain yields null. For each term, a missing tooltip
                    // gives a TgTermsTooltip with a null title and an empty item list, and a
                    // tooltip with null items also gets an empty list. For example, a term with no
                    // tooltip maps to a TgTermsItem with its id, its infoText and
                    // TgTermsTooltip(null, empty list).
                    TgContentResult.TgTermsItem(it.id,
                        it.infoText,
                        TgContentResult.TgTermsTooltip(
                            it.tooltip?.title,
                            it.tooltip?.items ?: emptyList()
                        )
                    )
                }?.let {
                    // Wraps the mapped terms together with the glance's tncText. This step is
                    // reached whenever the map above produced a list, so an empty termsList still
                    // gives a glance that holds no items.
                    TgContentResult.TgTermsGlance(
                        it, tgOnPageCardContentV2.tgTermsGlance.tncText
                    )
                },
                titleWithUnderlineFocus = tgOnPageCardContentV2.titleWithUnderlineFocus,
                tgIconLottieUrl = tgOnPageCardContentV2.tgIconLottieUrl,
                tgIconBgImageUrl = tgOnPageCardContentV2.tgIconBgImageUrl
                )
        }

    /**
     * Returns null when the response has no V2 popup. Otherwise it makes a flat, one-to-one copy
     * with no nested sections, so every field is passed through exactly as the source provides it,
     * including nulls.
     */
    private fun mapPopupContentV2(tgContentResponse: TgContentResponse) =
        tgContentResponse.content.tgPopUpContentV2?.let { tgPopUpContentV2 ->
            TgContentResult.TgPopUpContentV2(
                positiveBtnText = tgPopUpContentV2.positiveBtnText,
                negativeBtnText = tgPopUpContentV2.negativeBtnText,
                perPersonInsuranceChargeText = tgPopUpContentV2.perPersonInsuranceChargeText,
                headerLabel = tgPopUpContentV2.headerLabel,
                subHeaderLabel = tgPopUpContentV2.subHeaderLabel,
                logoImage = tgPopUpContentV2.logoImage,
                approxRefundTextWithAmount = tgPopUpContentV2.approxRefundTextWithAmount,
                refundToSourceCaption = tgPopUpContentV2.refundToSourceCaption,
                refundToCouponCaption = tgPopUpContentV2.refundToCouponCaption,
                refundToSourceIcon = tgPopUpContentV2.refundToSourceIcon,
                refundToCouponIcon = tgPopUpContentV2.refundToCouponIcon,
                socialProofText = tgPopUpContentV2.socialProofText,
                tgPlusIcon = tgPopUpContentV2.tgPlusIcon,
                approxRefundSubText = tgPopUpContentV2.approxRefundSubText,
                refundToSourceLabel = tgPopUpContentV2.refundToSourceLabel,
                refundToCouponLabel = tgPopUpContentV2.refundToCouponLabel,
                secondaryInsuranceSelectionText = tgPopUpContentV2.secondaryInsuranceSelectionText,
                moneyBackIconUrl = tgPopUpContentV2.moneyBackIconUrl,
                moneyBackText = tgPopUpContentV2.moneyBackText,
                titleWithUnderlineFocus = tgPopUpContentV2.titleWithUnderlineFocus,
                tgIconLottieUrl = tgPopUpContentV2.tgIconLottieUrl,
                tgIconBgImageUrl = tgPopUpContentV2.tgIconBgImageUrl
            )
        }

    /**
     * Returns null when the response has no V3 popup. mapTo stores this result as
     * bookWithTgPopupContentV3, so look for it under that name rather than a popup name.
     */
    private fun mapPopupContentV3(tgContentResponse: TgContentResponse) =
        tgContentResponse.content.tgPopUpContentV3?.let { tgPopUpContentV3 ->
            TgContentResult.TgPopUpContentV3(
                quickTipIconUrl = tgPopUpContentV3.quickTipIconUrl,
                negativeCTA = tgPopUpContentV3.negativeCTA,
                positiveCTA = tgPopUpContentV3.positiveCTA,
                lottieUrl = tgPopUpContentV3.lottieUrl,
                lottieBgImageUrl = tgPopUpContentV3.lottieBgImageUrl,
                logoUrl = tgPopUpContentV3.logoUrl,
                approxRefundTextWithTG = tgPopUpContentV3.approxRefundTextWithTG,
                approxRefundTextWithoutTG = tgPopUpContentV3.approxRefundTextWithoutTG,
                headerLabel = tgPopUpContentV3.headerLabel,
                subHeaderLabel = tgPopUpContentV3.subHeaderLabel,
                toolTipPointsWithTg = tgPopUpContentV3.toolTipPointsWithTg.map {
                    // Unlike the V2 card's points, both tooltip lists here are mapped without a
                    // safe call, so the source lists are non-null. An empty source list gives an
                    // empty result list, never null.
                    TgContentResult.ToolTipPoint(
                        type = it.type,
                        text = it.text
                    )
                },
                toolTipPointsWithoutTg = tgPopUpContentV3.toolTipPointsWithoutTg.map {
                    // As with the list above, each result point carries only type and text, and
                    // the order of the source list is preserved.
                    TgContentResult.ToolTipPoint(
                        type = it.type,
                        text = it.text
                    )
                }
            )
        }

    /**
     * Maps each response independently, so output size and order match the input, and an empty
     * list returns an empty list. Sections built through the helpers or through a safe-call let
     * can be null. The V1 on-page card, V1 popup, sticky nudge, SRP, unavailable, label, trip
     * listing and trip detail sections are read directly and are always built, so those source
     * sections must be present in every response.
     */
    override fun mapTo(dataModel: List<TgContentResponse>): List<TgContentResult> = dataModel.map { tgContentResponse ->
        TgContentResult(
            insuranceType = tgContentResponse.insuranceType,
            insurancePlanName = tgContentResponse.insurancePlanName,
            content = TgContentResult.TgContent(
                tgPopUpContentV3 = mapPopupContentV3(tgContentResponse),
                tgOnPageCardContentV2 = mapOnPageCardV2(tgContentResponse),
                tgPopUpContentV2 = mapPopupContentV2(tgContentResponse),
                tgOnPageCardContent = TgContentResult.TgOnPageCardContent(
                    topBannerUrl = tgContentResponse.content.tgOnPageCardContent.topBannerUrl,
                    ticketFareText = tgContentResponse.content.tgOnPageCardContent.ticketFareText,
                    approxRefundText = tgContentResponse.content.tgOnPageCardContent.approxRefundText,
                    refundDetailsText = tgContentResponse.content.tgOnPageCardContent.refundDetailsText,
                    changeOptionBtnText = tgContentResponse.content.tgOnPageCardContent.changeOptionBtnText,
                    infoText = tgContentResponse.content.tgOnPageCardContent.infoText,
                    infoTextIconUrl = tgContentResponse.content.tgOnPageCardContent.infoTextIconUrl,
                    congratulatoryMessage = tgContentResponse.content.tgOnPageCardContent.congratulatoryMessage,
                    optInText = TgContentResult.TgOptInText(
                        title = tgContentResponse.content.tgOnPageCardContent.optInText.title,
                        perPersonInsuranceChargeText = tgContentResponse.content.tgOnPageCardContent.optInText.perPersonInsuranceChargeText
                    ),
                    optOutText = TgContentResult.TgOptOutText(
                        title = tgContentResponse.content.tgOnPageCardContent.optOutText.title
                    ),
                    tgTermsAndConditions = TgContentResult.TgTermsAndConditions(
                        tgContentResponse.content.tgOnPageCardContent.tgTermsAndConditions.title,
                        tgContentResponse.content.tgOnPageCardContent.tgTermsAndConditions.infoText,
                        tgContentResponse.content.tgOnPageCardContent.tgTermsAndConditions.terms,
                        tgContentResponse.content.tgOnPageCardContent.tgTermsAndConditions.tncUrl
                    ),
                ),
                tgPopUpContent = TgContentResult.TgPopUpContent(
                    topBannerUrl = tgContentResponse.content.tgPopUpContent.topBannerUrl,
                    ticketFareText = tgContentResponse.content.tgPopUpContent.ticketFareText,
                    approxRefundText = tgContentResponse.content.tgPopUpContent.approxRefundText,
                    refundDetailsText = tgContentResponse.content.tgPopUpContent.refundDetailsText,
                    positiveBtnText = tgContentResponse.content.tgPopUpContent.positiveBtnText,
                    negativeBtnText = tgContentResponse.content.tgPopUpContent.negativeBtnText,
                    perPersonInsuranceChargeText = tgContentResponse.content.tgPopUpContent.perPersonInsuranceChargeText,
                    fcfAutoOptMessage = tgContentResponse.content.tgPopUpContent.fcfAutoOptMessage,
                    secondaryInsuranceSelectionText = tgContentResponse.content.tgPopUpContent.secondaryInsuranceSelectionText
                ),
                tgCancellationPopupOptedTg = tgContentResponse.content.tgCancellationPopupOptedTg?.let {
                    // Built only when the opted-TG cancellation popup exists. Its infoText is read
                    // directly, so a present popup must include one, and the text and both colours
                    // are copied as given.
                    TgContentResult.TgCancellationPopupOptedTg(
                        title = it.title,
                        positiveButtonText = it.positiveButtonText,
                        negativeButtonText = it.negativeButtonText,
                        headerImage = it.headerImage,
                        description = it.description,
                        infoText = TgContentResult.InfoText(
                            text = it.infoText.text,
                            textColor = it.infoText.textColor,
                            bgColor = it.infoText.bgColor
                        )
                    )
                },
                tgStickyNudgeContent = TgContentResult.TgStickyNudgeContent(
                    iconUrl = tgContentResponse.content.tgStickyNudgeContent.iconUrl,
                    description = tgContentResponse.content.tgStickyNudgeContent.description,
                    positiveBtnText = tgContentResponse.content.tgStickyNudgeContent.positiveBtnText
                ),
                tgSrpContent = TgContentResult.TgSrpContent(
                    bannerUrl = tgContentResponse.content.tgSrpContent.bannerUrl,
                    fallbackBannerUrl = tgContentResponse.content.tgSrpContent.fallbackBannerUrl,
                    tgTooltipIcon = tgContentResponse.content.tgSrpContent.tgTooltipIcon,
                    refundText = tgContentResponse.content.tgSrpContent.refundText,
                    buttonText = tgContentResponse.content.tgSrpContent.buttonText,
                    tgLogo = tgContentResponse.content.tgSrpContent.tgLogo,
                    introText = tgContentResponse.content.tgSrpContent.introText,
                    bannerType = tgContentResponse.content.tgSrpContent.bannerType
                ),
                tgUnavailableContent = TgContentResult.TgUnavailableContent(
                    genericUnavailableText = tgContentResponse.content.tgUnavailableContent.genericUnavailableText,
                    unavailableWithAmountText = tgContentResponse.content.tgUnavailableContent.unavailableWithAmountText,
                    tgRefundText = tgContentResponse.content.tgUnavailableContent.tgRefundText
                ),
                tgLabelContent = TgContentResult.TgLabelContent(
                    srpAvailabilityCellText = tgContentResponse.content.tgLabelContent.srpAvailabilityCellText,
                    srpSixDayExpandedCellText = tgContentResponse.content.tgLabelContent.srpSixDayExpandedCellText,
                    alternateText = tgContentResponse.content.tgLabelContent.alternateText
                ),
                tgTripListingContent = TgContentResult.TgTripListingContent(
                    protectedWithInsuranceString = tgContentResponse.content.tgTripListingContent.protectedWithInsuranceString,
                    protectedWithInsuranceIconUrl = tgContentResponse.content.tgTripListingContent.protectedWithInsuranceIconUrl
                ),
                tgTripDetailPageContent = TgContentResult.TgTripDetailPageContent(
                    couponClaimAfterTrainDepartureText = tgContentResponse.content.tgTripDetailPageContent.couponClaimAfterTrainDepartureText,
                    claimCouponButtonText = tgContentResponse.content.tgTripDetailPageContent.claimCouponButtonText,
                    claimBottomSheetCouponText = tgContentResponse.content.tgTripDetailPageContent.claimBottomSheetCouponText,
                    busIcon = tgContentResponse.content.tgTripDetailPageContent.busIcon,
                    trainIcon = tgContentResponse.content.tgTripDetailPageContent.trainIcon,
                    flightIcon = tgContentResponse.content.tgTripDetailPageContent.flightIcon,
                    tgCancellationDialogContent = mapCancellationDialogContent(tgContentResponse),
                    tgCancellationCouponDialogContent = mapCancellationCouponDialogContent(
                        tgContentResponse
                    )
                ),
                tgCancellationPopupBookedWithCoupon = tgContentResponse.content.tgCancellationPopupBookedWithCoupon?.let {
                    // Built only when the source section exists, following the same shape as the
                    // opted-TG popup above, including the direct read of infoText.
                    TgContentResult.TgCancellationPopupBookedWithCoupon(
                        title = it.title,
                        discription = it.discription,
                        positiveButtonText = it.positiveButtonText,
                        negativeButtonText = it.negativeButtonText,
                        headerImage = it.headerImage,
                        infoText = TgContentResult.InfoText(
                            text = it.infoText.text,
                            textColor = it.infoText.textColor,
                            bgColor = it.infoText.bgColor
                        )
                    )
                },
                // Missing home page bottom sheet values fall back to empty strings
                tgHomePageContent = tgContentResponse.content.tgHomePageContent.let {
                    // The let is called without a safe call, so this block also runs when
                    // tgHomePageContent is null, and insuranceHomePageContent is therefore never
                    // null. For example, with a null home page content all five bottom sheet
                    // strings are empty. With a bottom sheet that holds only logoUrl, the logo is
                    // kept and the other four strings are empty.
                    InsuranceHomePageContent(
                        bottomSheetContent = InsuranceHomePageContent.InsuranceHomePageBottomSheetContent(
                            logoUrl = it?.bottomSheetContent?.logoUrl ?: "",
                            headingText = it?.bottomSheetContent?.headingText ?: "",
                            descriptionText = it?.bottomSheetContent?.descriptionText ?: "",
                            tncText = it?.bottomSheetContent?.tncText ?: "",
                            inlineAlertText = it?.bottomSheetContent?.inlineAlertText ?: ""
                        )
                    )
                })
        )
    }
}
