/*
 * Converts insurance content responses from the internal service model into the public
 * AssuredContentResult model, producing one result per response in the same order.
 * AssuredContentMapper implements the shared Mapper contract. Its mapTo builds each result's
 * AssuredContent block by block, copying fields one to one, and hands each banner item to a
 * private helper so opted-in and opted-out banners are converted the same way. Missing optional
 * blocks are handled in three ways: some stay null in the result, the banner becomes a wrapper
 * with null items, and the home page and SRP tag blocks get empty-string fields. The class holds
 * no fields, so nothing is carried from one call to the next.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredBannerContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredBannerContentItemResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredFileTDRDialog
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredMaxText
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredOnPageCardContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredPopUpContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredPopUpWaitlistContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredSrpPopUpContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredSrpSixDayExpandContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredStickyNudgeContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredText
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.AssuredWaitlistQuickTipContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.NoAssuredText
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.SubTitleResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.TripDetailContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult.TripListingContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.SrpInsuranceTagContent
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.AssuredContentResponse
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.AssuredContentResponse.AssuredBannerContentItemResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Maps in one direction only, from the internal response list to the public result list. The class
 * has no state and every value in the output is taken from its input list, so calling mapTo twice
 * with the same list gives equal results.
 */
internal class AssuredContentMapper : Mapper<List<AssuredContentResponse>, List<AssuredContentResult>> {

    /**
     * The output has the same size and order as the input, and an empty input list gives an empty
     * output list. Blocks read with plain property access rather than safe calls, such as
     * assuredOnPageCardContent, assuredPopUpContent and assuredSrpPopUpContent, are non-null in
     * the response type. If one of them is made nullable there, this method stops compiling until
     * a null case is chosen for it. String values are passed through unchanged, with no trimming
     * or defaults except in the home page and SRP tag blocks.
     */
    override fun mapTo(dataModel: List<AssuredContentResponse>): List<AssuredContentResult> {
        // Each response is converted on its own, with nothing shared between items. Inside the
        // on-page card, assuredMaxText and assuredTermsAndConditions use safe calls and stay null
        // when the response omits them. assuredText, noAssuredText and the waitlist quick tip are
        // always built. The banner wrapper is also always built, but each of its two items is null
        // when either the banner block or that item is missing. For example, a response with a
        // banner block that has only insuranceOptedIn gives a result with insuranceOptedOut set to
        // null. The home page bottom sheet is always built, and each of its five strings becomes
        // "" when assuredHomePageContent, its bottomSheetContent or the field itself is null.
        return dataModel.map { item ->
            AssuredContentResult(
                insuranceType = item.insuranceType,
                insurancePlanName = item.insurancePlanName,
                content = AssuredContent(
                    assuredOnPageCardContent = AssuredOnPageCardContent(
                        title = item.content.assuredOnPageCardContent.title,
                        iconUrl = item.content.assuredOnPageCardContent.iconUrl,
                        socialProofIconUrl = item.content.assuredOnPageCardContent.socialProofIconUrl,
                        collapsedTitle = item.content.assuredOnPageCardContent.collapsedTitle,
                        collapsedSubTitle = item.content.assuredOnPageCardContent.collapsedSubTitle,
                        assuredText = AssuredText(
                            title = item.content.assuredOnPageCardContent.assuredText.title,
                            benefitText = item.content.assuredOnPageCardContent.assuredText.benefitText,
                            preChartTerm = item.content.assuredOnPageCardContent.assuredText.preChartTerm,
                            perPersonChargeText = item.content.assuredOnPageCardContent.assuredText.perPersonChargeText ,
                            approxRefundText = item.content.assuredOnPageCardContent.assuredText.approxRefundText,
                            infoIconRedirectionUrl = item.content.assuredOnPageCardContent.assuredText.infoIconRedirectionUrl
                        ),
                        assuredMaxText = item.content.assuredOnPageCardContent.assuredMaxText?.let { maxText ->
                            AssuredMaxText(
                                title = maxText.title,
                                benefitText = maxText.benefitText,
                                extraRefundText = maxText.extraRefundText,
                                perPersonChargeText = maxText.perPersonChargeText,
                                approxRefundText = maxText.approxRefundText,
                                infoIconRedirectionUrl = maxText.infoIconRedirectionUrl
                            )
                        },
                        noAssuredText = NoAssuredText(
                            title = item.content.assuredOnPageCardContent.noAssuredText.title
                        ),
                        assuredWaitlistQuickTipContent = AssuredWaitlistQuickTipContent(
                            quickTipIconUrl = item.content.assuredOnPageCardContent.assuredWaitlistQuickTipContent.quickTipIconUrl,
                            quickTipText = item.content.assuredOnPageCardContent.assuredWaitlistQuickTipContent.quickTipText
                        ),
                        assuredTermsAndConditions = item.content.assuredOnPageCardContent.assuredTermsAndConditions?.let { termsAndConditions ->
                            InsuranceTermsAndConditions(
                                title = termsAndConditions.title,
                                infoText = termsAndConditions.infoText,
                                terms = termsAndConditions.terms,
                                tncUrl = termsAndConditions.tncUrl
                            )
                        }
                    ),
                    assuredPopUpContent = AssuredPopUpContent(
                        title = item.content.assuredPopUpContent.title,
                        socialProofIconUrl = item.content.assuredPopUpContent.socialProofIconUrl,
                        benefitText = item.content.assuredPopUpContent.benefitText,
                        perPersonChargeText = item.content.assuredPopUpContent.perPersonChargeText,
                        approxRefundText = item.content.assuredPopUpContent.approxRefundText,
                        infoIconRedirectionUrl = item.content.assuredPopUpContent.infoIconRedirectionUrl,
                        positiveBtnText = item.content.assuredPopUpContent.positiveBtnText,
                        negativeBtnText = item.content.assuredPopUpContent.negativeBtnText
                    ),
                    assuredStickyNudgeContent = AssuredStickyNudgeContent(
                        iconUrl = item.content.assuredStickyNudgeContent.iconUrl,
                        description = item.content.assuredStickyNudgeContent.description,
                        positiveBtnText = item.content.assuredStickyNudgeContent.positiveBtnText,
                        congratulatoryMessage = item.content.assuredStickyNudgeContent.congratulatoryMessage,
                        infoIconRedirectionUrl = item.content.assuredStickyNudgeContent.infoIconRedirectionUrl,
                    ),
                    assuredBannerContent = AssuredBannerContent(
                        insuranceOptedIn = item.content.assuredBannerContent?.insuranceOptedIn?.let { optedInItem ->
                            mapFlexBannerContentItemToFlexBannerContentResult(optedInItem)
                        },
                        insuranceOptedOut = item.content.assuredBannerContent?.insuranceOptedOut?.let { optedOutItem ->
                            mapFlexBannerContentItemToFlexBannerContentResult(optedOutItem)
                        }
                    ),
                    assuredSrpPopUpContent = AssuredSrpPopUpContent(
                        title = item.content.assuredSrpPopUpContent.title,
                        assuredIconUrl = item.content.assuredSrpPopUpContent.assuredIconUrl,
                        benefitText = item.content.assuredSrpPopUpContent.benefitText,
                        infoIconRedirectionUrl = item.content.assuredSrpPopUpContent.infoIconRedirectionUrl,
                        positiveBtnText = item.content.assuredSrpPopUpContent.positiveBtnText,
                        negativeBtnText = item.content.assuredSrpPopUpContent.negativeBtnText,
                        quickTipIconUrl = item.content.assuredSrpPopUpContent.quickTipIconUrl,
                        quickTipText = item.content.assuredSrpPopUpContent.quickTipText
                    ),
                    assuredSrpSixDayExpandContent = AssuredSrpSixDayExpandContent(
                        assuredIconUrl = item.content.assuredSrpSixDayExpandContent.assuredIconUrl,
                        benefitText = item.content.assuredSrpSixDayExpandContent.benefitText,
                        infoIconRedirectionUrl = item.content.assuredSrpSixDayExpandContent.infoIconRedirectionUrl
                    ),
                    assuredPopUpWaitlistContent = AssuredPopUpWaitlistContent(
                        quickTipIconUrl = item.content.assuredPopUpWaitlistContent.quickTipIconUrl,
                        title = item.content.assuredPopUpWaitlistContent.title,
                        benefitText = item.content.assuredPopUpWaitlistContent.benefitText,
                        perPersonChargeText = item.content.assuredPopUpWaitlistContent.perPersonChargeText,
                        approxRefundText = item.content.assuredPopUpWaitlistContent.approxRefundText,
                        infoIconRedirectionUrl = item.content.assuredPopUpWaitlistContent.infoIconRedirectionUrl,
                        positiveBtnText = item.content.assuredPopUpWaitlistContent.positiveBtnText,
                        negativeBtnText = item.content.assuredPopUpWaitlistContent.negativeBtnText
                    ),
                    assuredFileTdrDialogContent = item.content.assuredFileTdrDialogContent.let { assuredFileTdrDialogContent ->
                        AssuredFileTDRDialog(
                            title = assuredFileTdrDialogContent.title,
                            body = assuredFileTdrDialogContent.body,
                            info = AssuredFileTDRDialog.Info(
                                heading = assuredFileTdrDialogContent.info.heading,
                                labelText = assuredFileTdrDialogContent.info.labelText,
                                labelColor = assuredFileTdrDialogContent.info.labelColor,
                                labelTextColor = assuredFileTdrDialogContent.info.labelTextColor,
                                subText = assuredFileTdrDialogContent.info.subText
                            ),
                            note = assuredFileTdrDialogContent.note,
                            primaryButtonText = assuredFileTdrDialogContent.primaryButtonText,
                            secondaryButtonText = assuredFileTdrDialogContent.secondaryButtonText
                        )
                    },
                    tripDetailContent = item.content.tripDetailContent.let {
                        // tripDetailContent is read with a plain let and accessed with it.benefits
                        // and no safe call, so it is non-null here; let only names the block.
                        // Benefits are mapped one to one in list order, keeping only heading and
                        // icon, so an empty benefits list gives an empty list and not null.
                        // policyText and policyLink are copied as they are, with no default when a
                        // value is empty.
                        TripDetailContent(
                            benefits = it.benefits.map { benefits ->
                                TripDetailContent.Benefits(
                                    heading = benefits.heading,
                                    icon = benefits.icon
                                )
                            },
                            benefitTitle = it.benefitTitle,
                            headingIcon = it.headingIcon,
                            policyText = it.policyText,
                            policyLink = it.policyLink,
                        )
                    },
                    tripListingContent = item.content.tripListingContent.let {
                        // As with trip details, let only gives the non-null listing block a short
                        // name; the three text and icon fields are copied without change.
                        TripListingContent(
                            insuranceIncludedText = it.insuranceIncludedText,
                            insuranceIcon = it.insuranceIcon,
                            insuranceUsedText = it.insuranceUsedText,
                        )
                    },
                    assuredHomePageContent = InsuranceHomePageContent(
                        bottomSheetContent = InsuranceHomePageContent.InsuranceHomePageBottomSheetContent(
                            logoUrl = item.content.assuredHomePageContent?.bottomSheetContent?.logoUrl ?: "",
                            descriptionText = item.content.assuredHomePageContent?.bottomSheetContent?.descriptionText ?: "",
                            inlineAlertText = item.content.assuredHomePageContent?.bottomSheetContent?.inlineAlertText ?: "",
                            headingText = item.content.assuredHomePageContent?.bottomSheetContent?.headingText ?: "",
                            tncText = item.content.assuredHomePageContent?.bottomSheetContent?.tncText ?: "",
                        )
                    ),
                    assuredSrpInsuranceTagContent = item.content.assuredSrpInsuranceTagContent.let {
                        // Unlike the blocks above, it may be null here, because each field is read
                        // through a safe call. The result therefore always holds an
                        // SrpInsuranceTagContent and never null. When the response has no tag
                        // block, both tagText and iconUrl become "". When the block is present but
                        // one field is null, only that field becomes "". For example, a block with
                        // tagText set and iconUrl null keeps the tag text and gives an empty icon
                        // URL.
                        SrpInsuranceTagContent(
                            tagText = it?.tagText ?: "",
                            iconUrl = it?.iconUrl ?: ""
                        )
                    }
                )
            )
        }
    }

    /**
     * Shared by the opted-in and opted-out banner items, so a change here affects both. Background
     * colour, background image, icon and title are copied unchanged. subtitles uses a safe call,
     * so a missing list stays null and is not turned into an empty list; callers must still handle
     * null. A present list is mapped in order, one SubTitleResult per entry, so an empty list
     * stays empty.
     */
    private fun mapFlexBannerContentItemToFlexBannerContentResult(
        assuredBannerContent: AssuredBannerContentItemResponse
    ): AssuredBannerContentItemResult = AssuredBannerContentItemResult(
        backgroundColor = assuredBannerContent.backgroundColor,
        backgroundImageUrl = assuredBannerContent.backgroundImageUrl,
        iconUrl = assuredBannerContent.iconUrl,
        title = assuredBannerContent.title,
        subtitles = assuredBannerContent.subtitles?.map {
            // Only each subtitle's title is carried into SubTitleResult; any other property a
            // subtitle response may have is dropped.
            SubTitleResult(it.title)
        }
    )
}
