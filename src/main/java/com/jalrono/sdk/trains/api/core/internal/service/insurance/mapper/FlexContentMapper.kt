/*
 * Turns a list of flex insurance content responses into FlexContentResult objects, one per
 * response and in the same order. mapTo copies each content section field by field into its
 * matching result type. Three private helpers cover the parts that need more than a copy: banner
 * items, comparison row types and a random pick of one testimonial. Optional sections are handled
 * in three ways: some become a null field, some become an object whose fields are null, and the
 * home page and SRP tag sections become empty strings. The mapper keeps no state between calls,
 * but because of the random pick, mapping the same input twice can give different
 * testimonialString values.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.SrpInsuranceTagContent
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.FlexContentResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import kotlin.random.Random

/**
 * Has no fields, so nothing is carried from one mapTo call to the next.
 */
internal class FlexContentMapper :
    Mapper<List<FlexContentResponse>, List<FlexContentResult>> {

    /**
     * Sections read without a safe call are taken from the response as they are. The optional
     * sections differ in what they produce when absent. A missing waitlist quick tip or terms
     * block gives a null field. A missing trip listing section still gives a
     * FlexTripListingContentResult, with both fields null. A missing home page or SRP tag section
     * gives objects filled with empty strings. A missing banner section gives a banner result
     * whose opted-in and opted-out items are both null. An empty input list gives an empty result
     * list.
     */
    override fun mapTo(dataModel: List<FlexContentResponse>): List<FlexContentResult> {
        // Each response is mapped on its own, so three responses give three results in the same
        // order, and each one gets its own random testimonial pick.
        return dataModel.map { flexContentResponse ->
            FlexContentResult(
                insuranceType = flexContentResponse.insuranceType,
                insurancePlanName = flexContentResponse.insurancePlanName,
                content = FlexContentResult.FlexContent(
                    flexOnPageCardContent = FlexContentResult.FlexOnPageCardContent(
                        title = flexContentResponse.content.flexOnPageCardContent.title,
                        iconUrl = flexContentResponse.content.flexOnPageCardContent.iconUrl,
                        perPersonInsuranceChargeText = flexContentResponse.content.flexOnPageCardContent.perPersonInsuranceChargeText,
                        socialProofText = flexContentResponse.content.flexOnPageCardContent.socialProofText,
                        optInText = FlexContentResult.FlexOptInText(
                            title = flexContentResponse.content.flexOnPageCardContent.optInText.title,
                            approxRefundText = flexContentResponse.content.flexOnPageCardContent.optInText.approxRefundText,
                            approxRefundIconUrl = flexContentResponse.content.flexOnPageCardContent.optInText.approxRefundIconUrl,
                            badgeText = flexContentResponse.content.flexOnPageCardContent.optInText.badgeText,
                        ),
                        optOutText = FlexContentResult.FlexOptOutText(
                            title = flexContentResponse.content.flexOnPageCardContent.optOutText.title
                        ),
                        changeOptionBtnText = flexContentResponse.content.flexOnPageCardContent.changeOptionBtnText,
                        infoText = flexContentResponse.content.flexOnPageCardContent.infoText,
                        infoTextIconUrl = flexContentResponse.content.flexOnPageCardContent.infoTextIconUrl,
                        testimonialString = getRandomTestimonialString(flexContentResponse.content.flexOnPageCardContent.testimonialStrings),
                        congratulatoryMessage = flexContentResponse.content.flexOnPageCardContent.congratulatoryMessage,
                        flexWaitlistQuickTipContent = flexContentResponse.content.flexOnPageCardContent.flexWaitlistQuickTipContent?.let { flexWaitlistQuickTipContent ->
                            FlexContentResult.FlexWaitlistQuickTipContent(
                                quickTipIconUrl = flexWaitlistQuickTipContent.quickTipIconUrl,
                                quickTipText = flexWaitlistQuickTipContent.quickTipText
                            )
                        },
                        flexTermsAndConditions = flexContentResponse.content.flexOnPageCardContent.flexTermsAndConditions?.let { flexTermsAndConditions ->
                            InsuranceTermsAndConditions(
                                title = flexTermsAndConditions.title,
                                infoText = flexTermsAndConditions.infoText,
                                terms = flexContentResponse.content.flexOnPageCardContent.flexTermsAndConditions.terms,
                                tncUrl = flexContentResponse.content.flexOnPageCardContent.flexTermsAndConditions.tncUrl
                            )
                        }
                    ),
                    flexComparisonContent = FlexContentResult.FlexComparisonContent(
                        comparisonTableDetailsWithValue = FlexContentResult.ComparisonTableDetails(
                            tableHeader = FlexContentResult.FlexComparisonTableItem(
                                type = mapFlexComparisonRowTypeEnum(flexContentResponse.content.flexComparisonContent.comparisonTableDetailsWithValue.tableHeader.type),
                                content = flexContentResponse.content.flexComparisonContent.comparisonTableDetailsWithValue.tableHeader.content
                            ),
                            tableRows = flexContentResponse.content.flexComparisonContent.comparisonTableDetailsWithValue.tableRows.map {
                                // Every row of the with-value table keeps its position and
                                // content, and only its type is converted through
                                // mapFlexComparisonRowTypeEnum. The table header goes through the
                                // same conversion, separately from the rows.
                                FlexContentResult.FlexComparisonTableItem(
                                    type = mapFlexComparisonRowTypeEnum(
                                        it.type
                                    ),
                                    content = it.content
                                )
                            }
                        ),
                        comparisonTableDetailsWithoutValue = FlexContentResult.ComparisonTableDetails(
                            tableHeader = FlexContentResult.FlexComparisonTableItem(
                                type = mapFlexComparisonRowTypeEnum(flexContentResponse.content.flexComparisonContent.comparisonTableDetailsWithoutValue.tableHeader.type),
                                content = flexContentResponse.content.flexComparisonContent.comparisonTableDetailsWithoutValue.tableHeader.content
                            ),
                            tableRows = flexContentResponse.content.flexComparisonContent.comparisonTableDetailsWithoutValue.tableRows.map {
                                // The without-value table is built the same way from its own
                                // header and rows. The two tables are never merged, so their row
                                // counts can differ.
                                FlexContentResult.FlexComparisonTableItem(
                                    type = mapFlexComparisonRowTypeEnum(
                                        it.type
                                    ),
                                    content = it.content
                                )
                            }
                        ),
                        iconUrl = flexContentResponse.content.flexComparisonContent.iconUrl,
                        title = flexContentResponse.content.flexComparisonContent.title,
                        perPersonInsuranceChargeText = flexContentResponse.content.flexComparisonContent.perPersonInsuranceChargeText,
                        socialProofText = flexContentResponse.content.flexComparisonContent.socialProofText,
                        approxRefundText = flexContentResponse.content.flexComparisonContent.approxRefundText,
                        approxRefundIconUrl = flexContentResponse.content.flexComparisonContent.approxRefundIconUrl,
                        positiveBtnText = flexContentResponse.content.flexComparisonContent.positiveBtnText,
                        negativeBtnText = flexContentResponse.content.flexComparisonContent.negativeBtnText
                    ),
                    flexPopUpContent = FlexContentResult.FlexPopUpContent(
                        iconUrl = flexContentResponse.content.flexPopUpContent.iconUrl,
                        title = flexContentResponse.content.flexPopUpContent.title,
                        socialProofText = flexContentResponse.content.flexPopUpContent.socialProofText,
                        description = flexContentResponse.content.flexPopUpContent.description,
                        descriptionIcon = flexContentResponse.content.flexPopUpContent.descriptionIcon,
                        perPersonInsuranceChargeText = flexContentResponse.content.flexPopUpContent.perPersonInsuranceChargeText,
                        approxRefundText = flexContentResponse.content.flexPopUpContent.approxRefundText,
                        approxRefundIconUrl = flexContentResponse.content.flexPopUpContent.approxRefundIconUrl,
                        positiveBtnText = flexContentResponse.content.flexPopUpContent.positiveBtnText,
                        negativeBtnText = flexContentResponse.content.flexPopUpContent.negativeBtnText
                    ),
                    flexTripListingContent = FlexContentResult.FlexTripListingContentResult(
                        protectedWithInsuranceIconUrl = flexContentResponse.content.flexTripListingContent?.protectedWithInsuranceIconUrl,
                        protectedWithInsuranceString = flexContentResponse.content.flexTripListingContent?.protectedWithInsuranceString
                    ),
                    flexStickyNudgeContent = FlexContentResult.FlexStickyNudgeContent(
                        iconUrl = flexContentResponse.content.flexStickyNudgeContent.iconUrl,
                        description = flexContentResponse.content.flexStickyNudgeContent.description,
                        positiveBtnText = flexContentResponse.content.flexStickyNudgeContent.positiveBtnText
                    ),
                    flexSrpPopUpContent = FlexContentResult.FlexSrpPopUpContent(
                        title = flexContentResponse.content.flexSrpPopUpContent.title,
                        flexIconUrl = flexContentResponse.content.flexSrpPopUpContent.flexIconUrl,
                        benefitText = flexContentResponse.content.flexSrpPopUpContent.benefitText,
                        positiveBtnText = flexContentResponse.content.flexSrpPopUpContent.positiveBtnText,
                        negativeBtnText = flexContentResponse.content.flexSrpPopUpContent.negativeBtnText,
                        quickTipIconUrl = flexContentResponse.content.flexSrpPopUpContent.quickTipIconUrl,
                        quickTipText = flexContentResponse.content.flexSrpPopUpContent.quickTipText
                    ),
                    flexPopUpWaitlistContent = FlexContentResult.FlexPopUpWaitlistContent(
                        title = flexContentResponse.content.flexPopUpWaitlistContent.title,
                        flexIconUrl = flexContentResponse.content.flexPopUpWaitlistContent.flexIconUrl,
                        quickTipIconUrl = flexContentResponse.content.flexPopUpWaitlistContent.quickTipIconUrl,
                        positiveBtnText = flexContentResponse.content.flexPopUpWaitlistContent.positiveBtnText,
                        negativeBtnText = flexContentResponse.content.flexPopUpWaitlistContent.negativeBtnText,
                        benefitText = flexContentResponse.content.flexPopUpWaitlistContent.benefitText,
                        perPersonChargeText = flexContentResponse.content.flexPopUpWaitlistContent.perPersonChargeText,
                        infoIconRedirectionUrl = flexContentResponse.content.flexPopUpWaitlistContent.infoIconRedirectionUrl,
                        approxRefundText = flexContentResponse.content.flexPopUpWaitlistContent.approxRefundText,
                    ),
                    flexHomePageContent = InsuranceHomePageContent(
                        bottomSheetContent = InsuranceHomePageContent.InsuranceHomePageBottomSheetContent(
                            logoUrl = flexContentResponse.content.flexHomePageContent?.bottomSheetContent?.logoUrl.orEmpty(),
                            headingText = flexContentResponse.content.flexHomePageContent?.bottomSheetContent?.headingText.orEmpty(),
                            descriptionText = flexContentResponse.content.flexHomePageContent?.bottomSheetContent?.descriptionText.orEmpty(),
                            tncText = flexContentResponse.content.flexHomePageContent?.bottomSheetContent?.tncText.orEmpty(),
                            inlineAlertText = flexContentResponse.content.flexHomePageContent?.bottomSheetContent?.inlineAlertText.orEmpty()
                        )
                    ),
                    flexSrpInsuranceTagContent = SrpInsuranceTagContent(
                        iconUrl = flexContentResponse.content.flexSrpInsuranceTagContent?.iconUrl.orEmpty(),
                        tagText = flexContentResponse.content.flexSrpInsuranceTagContent?.tagText.orEmpty()
                    ),
                    flexBannerContent = FlexContentResult.FlexBannerContentResult(
                        insuranceOptedIn = flexContentResponse.content.flexBannerContent?.insuranceOptedIn?.mapFlexBannerContentItemToFlexBannerContentResult(),
                        insuranceOptedOut = flexContentResponse.content.flexBannerContent?.insuranceOptedOut?.mapFlexBannerContentItemToFlexBannerContentResult()
                    )
                )
            )
        }
    }

    /**
     * Keeps only the title of each subtitle entry and drops any other fields. For example, two
     * subtitle entries titled "A" and "B" become the list ["A", "B"]. A null subTitles stays null
     * and an empty list stays empty. The other four fields are copied unchanged.
     */
    private fun FlexContentResponse.FlexBannerContentItem.mapFlexBannerContentItemToFlexBannerContentResult(): FlexContentResult.FlexBannerContentItemResult {
        return FlexContentResult.FlexBannerContentItemResult(
            backgroundColor = this.backgroundColor,
            backgroundImageUrl = this.backgroundImageUrl,
            iconUrl = this.iconUrl,
            title = this.title,
            subtitles = this.subTitles?.map { it.title }
        )
    }

    /**
     * Picks one testimonial with equal chance for each entry, using the default
     * kotlin.random.Random source, which is not seeded here. Results are therefore not repeatable
     * from call to call, and a test that compares whole FlexContentResult objects built from a
     * list with more than one testimonial cannot expect a fixed value.
     */
    private fun getRandomTestimonialString(testimonialStrings: List<String>?): String? {
        // Comparing with true turns a null list into false, so a null list and an empty list both
        // take the else branch. Inside the if, the compiler knows the list is not null, so it can
        // be indexed.
        return if (testimonialStrings?.isNotEmpty() == true) {
            // nextInt(size) returns a value from 0 up to size minus 1. For a list of 3 strings the
            // index is 0, 1 or 2, so it always stays within bounds.
            testimonialStrings[Random.nextInt(testimonialStrings.size)]
        } else {
            // With no testimonials, testimonialString in the result is null rather than an empty
            // string.
            null
        }
    }

    /**
     * Each response constant maps to the result constant of the same name. Because this when is
     * used as an expression with no else branch, it must cover every constant. Adding a constant
     * to the response enum therefore stops compilation until a branch is added here.
     */
    private fun mapFlexComparisonRowTypeEnum(flexComparisonRowTypeEnum: FlexContentResponse.FlexComparisonRowTypeEnum): FlexContentResult.FlexComparisonRowTypeEnum {
        return when (flexComparisonRowTypeEnum) {
            FlexContentResponse.FlexComparisonRowTypeEnum.VALUE_ROW_CANCELLATION -> FlexContentResult.FlexComparisonRowTypeEnum.VALUE_ROW_CANCELLATION
            FlexContentResponse.FlexComparisonRowTypeEnum.URL_ROW -> FlexContentResult.FlexComparisonRowTypeEnum.URL_ROW
            FlexContentResponse.FlexComparisonRowTypeEnum.HEADER -> FlexContentResult.FlexComparisonRowTypeEnum.HEADER
            FlexContentResponse.FlexComparisonRowTypeEnum.VALUE_ROW_REFUND -> FlexContentResult.FlexComparisonRowTypeEnum.VALUE_ROW_REFUND
        }
    }
}
