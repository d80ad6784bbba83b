/*
 * Matches insurance eligibility results with their display content for the Assured and Assured Max
 * plans, then fills charge and refund amounts into the content's format strings.
 * getFilledValuesAssuredContent finds each plan's eligibility and content entry by upper-cased
 * insuranceType. It calls fillValuesInAssuredContent once for the Assured content and, only when
 * both Max entries exist, once for the Max content. Both calls receive both plans' eligibility.
 * Every amount is rounded up with ceil and inserted as a whole-number string, while sections
 * without placeholders are carried over unchanged.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.SrpInsuranceTagContent
import com.jalrono.sdk.trains.api.core.internal.utils.stringUtils.format
import kotlinx.serialization.Serializable
import kotlin.math.ceil

/**
 * Holds the decoded eligibility and content lists in no assumed order; each lookup below uses
 * find, so only the first entry of a given type counts and later duplicates are ignored.
 */
@Serializable
data class InsuranceEligibilityAndContentAssured(


    val insuranceEligibilityData: List<InsuranceEligibilityResult>,
    val insuranceContent: List<AssuredContentResult>

) {


    /**
     * Returns null unless both an Assured eligibility entry and an Assured content entry exist;
     * the Max eligibility may be absent, and the filled Max content is null when its eligibility
     * or content is missing.
     */
    fun getFilledValuesAssuredContent(): InsuranceEligibilityAndContentAssuredFilled? {

        // 1 search eligibility for assured

        val insuranceEligibilityResultAssured = insuranceEligibilityData.find {
            // Only the data side is upper-cased, so a response type in any letter case compares as
            // its upper-case form against the enum value.
            it.insuranceType.uppercase() == AssuredEnum.ASSURED.value
        }

        // 2 search eligibility for assured Max

        val insuranceEligibilityResultAssuredMax = insuranceEligibilityData.find {
            it.insuranceType.uppercase() == AssuredEnum.ASSURED_MAX.value
        }

        //      3 search assured content for assured

        val assuredContentUnFilled = insuranceContent.find {
            it.insuranceType.uppercase() == AssuredEnum.ASSURED.value
        }

        //      4 search assured content for assured Max

        val assuredMaxContentUnFilled = insuranceContent.find {
            it.insuranceType.uppercase() == AssuredEnum.ASSURED_MAX.value
        }

        // Without the Assured entries the whole result is null, even when complete Max eligibility
        // and content are present.
        return if (insuranceEligibilityResultAssured != null && assuredContentUnFilled != null) {
            val insuranceContentResultFilledAssured =
                fillValuesInAssuredContent(
                    insuranceEligibilityResultAssured,
                    insuranceEligibilityResultAssuredMax,
                    assuredContentUnFilled
                )
            // Max content is filled with the same pair of eligibility results, so its assuredText
            // shows Assured charges and its assuredMaxText shows Max charges, just as in the
            // Assured content.
            val assuredContentResultFilledMax =
                if (insuranceEligibilityResultAssuredMax != null && assuredMaxContentUnFilled != null) {
                    fillValuesInAssuredContent(
                        insuranceEligibilityResultAssured,
                        insuranceEligibilityResultAssuredMax,
                        assuredMaxContentUnFilled
                    )
                }else null
            InsuranceEligibilityAndContentAssuredFilled(
                assuredEligibilityData = insuranceEligibilityResultAssured,
                assuredMaxEligibilityData = insuranceEligibilityResultAssuredMax,
                assuredContentFilled = insuranceContentResultFilledAssured,
                assuredMaxContentFilled = assuredContentResultFilledMax
            )
        } else null

    }

    /**
     * Builds a new AssuredContentResult in which only the on-page card texts, the pop-up and the
     * waitlist pop-up get amounts substituted; every other content section is passed through as
     * received.
     */
    private fun fillValuesInAssuredContent(
        insuranceEligibilityResultAssured: InsuranceEligibilityResult,
        insuranceEligibilityResultAssuredMax: InsuranceEligibilityResult?,
        assuredContentUnFilled: AssuredContentResult
    ): AssuredContentResult {

        val insuranceContentAssured = assuredContentUnFilled.content.assuredOnPageCardContent
        val assuredPopUpContentAssured = assuredContentUnFilled.content.assuredPopUpContent
        val assuredStickyNudgeContent = assuredContentUnFilled.content.assuredStickyNudgeContent

        // Assured charges feed assuredText and both pop-ups, while the nullable Max charges feed
        // only assuredMaxText.
        val insuranceCharges = insuranceEligibilityResultAssured.insuranceCharges
        val insuranceEligibilityResultAssuredMaxInsuranceCharges =
            insuranceEligibilityResultAssuredMax?.insuranceCharges

        val assuredBannerContent: AssuredContentResult.AssuredBannerContent? =
            assuredContentUnFilled.content.assuredBannerContent

        val assuredSrpPopUpContent: AssuredContentResult.AssuredSrpPopUpContent? =
            assuredContentUnFilled.content.assuredSrpPopUpContent

        val assuredPopUpWaitlistContent: AssuredContentResult.AssuredPopUpWaitlistContent =
            assuredContentUnFilled.content.assuredPopUpWaitlistContent

        val assuredSrpSixDayExpandContent: AssuredContentResult.AssuredSrpSixDayExpandContent? =
            assuredContentUnFilled.content.assuredSrpSixDayExpandContent

        val tripDetailContent: AssuredContentResult.TripDetailContent? =
            assuredContentUnFilled.content.tripDetailContent

        val tripListingContent: AssuredContentResult.TripListingContent? =
            assuredContentUnFilled.content.tripListingContent

        val assuredFileTdrDialogContent: AssuredContentResult.AssuredFileTDRDialog? =
            assuredContentUnFilled.content.assuredFileTdrDialogContent

        val assuredHomePageContent: InsuranceHomePageContent? =
            assuredContentUnFilled.content.assuredHomePageContent

        val assuredSrpInsuranceTagContent: SrpInsuranceTagContent? =
            assuredContentUnFilled.content.assuredSrpInsuranceTagContent

        val insuranceType = assuredContentUnFilled.insuranceType
        val insurancePlanName = assuredContentUnFilled.insurancePlanName
        val assuredTermsAndConditions = insuranceContentAssured.assuredTermsAndConditions

        // Each amount is rounded up before formatting, so a perTravellerCharge of 14.2 becomes
        // ceil 15.0, then 15, then "15" in the text. If Max eligibility is null, every Max amount
        // falls back to 0.0 and shows as "0", and a null assuredMaxText stays null. The Max
        // approxRefundText takes two arguments in order, total refund and then promotional refund,
        // while extraRefundText takes the promotional refund alone.
        val insuranceContentResultFilledAssured = insuranceContentAssured.copy(
            assuredText = insuranceContentAssured.assuredText.copy(
                perPersonChargeText = String.format(
                    insuranceContentAssured.assuredText.perPersonChargeText,
                    ceil(insuranceCharges.perTravellerCharge).toInt()
                        .toString()
                ),
                approxRefundText = String.format(
                    insuranceContentAssured.assuredText.approxRefundText,
                    ceil(insuranceCharges.totalRefundValue).toInt()
                        .toString()
                )
            ),

            assuredMaxText = insuranceContentAssured.assuredMaxText?.copy(
                perPersonChargeText = String.format(
                    insuranceContentAssured.assuredMaxText.perPersonChargeText,
                    ceil(insuranceEligibilityResultAssuredMaxInsuranceCharges?.perTravellerCharge ?: 0.0).toInt()
                        .toString()
                ),
                approxRefundText = String.format(
                    insuranceContentAssured.assuredMaxText.approxRefundText,
                    ceil(insuranceEligibilityResultAssuredMaxInsuranceCharges?.totalRefundValue ?:0.0).toInt().toString(),
                    ceil(insuranceEligibilityResultAssuredMaxInsuranceCharges?.totalPromotionalRefundValue?:0.0).toInt().toString()
                ),
                extraRefundText = String.format(
                    insuranceContentAssured.assuredMaxText.extraRefundText,
                    ceil(insuranceEligibilityResultAssuredMaxInsuranceCharges?.totalPromotionalRefundValue?:0.0).toInt().toString()
                ),

            ),

            assuredTermsAndConditions = assuredTermsAndConditions

        )

        // The pop-up always uses Assured charges, even when this call is filling the Max content
        // entry.
        val assuredPopUpContentFilled = assuredPopUpContentAssured.copy(
            perPersonChargeText = String.format(
                assuredPopUpContentAssured.perPersonChargeText,
                ceil(insuranceCharges.perTravellerCharge).toInt().toString()
            ),
            approxRefundText = String.format(
                assuredPopUpContentAssured.approxRefundText,
                ceil(insuranceCharges.totalRefundValue).toInt().toString()
            ),
        )

        // The waitlist pop-up is non-nullable and is always filled with the same Assured
        // per-traveller charge and total refund as the regular pop-up.
        val assuredWaitlistPopUpContentFilled = assuredPopUpWaitlistContent.copy(
            perPersonChargeText = String.format(
                assuredPopUpWaitlistContent.perPersonChargeText, ceil(
                    insuranceCharges.perTravellerCharge
                ).toInt().toString()
            ),
            approxRefundText = String.format(
                assuredPopUpWaitlistContent.approxRefundText,
                ceil(insuranceCharges.totalRefundValue).toInt().toString()
            )
        )



        // Reassembles the content with the three filled sections; the sticky nudge, banner,
        // search-result, trip, TDR dialog, home page and tag content are the original objects.
        val content = AssuredContentResult.AssuredContent(
            assuredOnPageCardContent = insuranceContentResultFilledAssured,
            assuredPopUpContent = assuredPopUpContentFilled,
            assuredStickyNudgeContent = assuredStickyNudgeContent,
            assuredBannerContent = assuredBannerContent,
            assuredSrpPopUpContent = assuredSrpPopUpContent,
            assuredPopUpWaitlistContent = assuredWaitlistPopUpContentFilled,
            assuredSrpSixDayExpandContent = assuredSrpSixDayExpandContent,
            tripDetailContent = tripDetailContent,
            tripListingContent = tripListingContent,
            assuredFileTdrDialogContent = assuredFileTdrDialogContent,
            assuredHomePageContent = assuredHomePageContent,
            assuredSrpInsuranceTagContent = assuredSrpInsuranceTagContent
        )

        // Type and plan name come from the unfilled entry, so the filled Max result keeps its Max
        // type for callers that match on it.
        return AssuredContentResult(
            insuranceType,
            insurancePlanName,
            content
        )

    }

}
