/*
 * Turns server-sent free-cancellation eligibility results and text templates into display-ready
 * content for the FCF plan and, when present, the FCFMAX plan. getFilledValuesFcfContent matches
 * entries by upper-cased insurance type and fills each template through fillValuesInFcfContent. It
 * also pulls urgency-nudge texts through getInsuranceUrgencyNudgeDataForFcf and bundles everything
 * into one filled result. The templates are never changed in place: every filled section is a new
 * copy with "%s" placeholders replaced by whole-number charge values.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.utils.stringUtils.format
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Both lists may hold entries for several insurance types. Only the first FCF and the first FCFMAX
 * entry of each list are ever read.
 */
@Serializable
data class InsuranceEligibilityAndContentFcf(

    val insuranceEligibilityData: List<InsuranceEligibilityResult>,

    val insuranceContent: List<FcfContentsResult>,

    val twidOnFcfEligibilityResult: TwidOnFcfEligibilityResult? = null,

    ) {
    /**
     * Builds a new FcfContentsResult that keeps the template's insuranceType and
     * insurancePlanName. Charges come from the FCF result, except the fcfMaxText texts, which come
     * from the optional FCFMAX result. The sticky nudge, banner, SRP pop-up, six-day expand, home
     * page and SRP tag sections are passed through unfilled.
     */
    private fun fillValuesInFcfContent(
        insuranceEligibilityResultFcf: InsuranceEligibilityResult,
        insuranceEligibilityResultFcfMax: InsuranceEligibilityResult?,
        fcfContentUnFilled: FcfContentsResult
    ): FcfContentsResult {

        val fcfOnPageCardContent = fcfContentUnFilled.content.fcfOnPageCardContent
        val fcfPopUpContent = fcfContentUnFilled.content.fcfPopUpContent
        val fcfStickyNudgeContent = fcfContentUnFilled.content.fcfStickyNudgeContent
        val insuranceCharges = insuranceEligibilityResultFcf.insuranceCharges
        // Null when no FCFMAX eligibility entry exists. It is only read through safe calls inside
        // the fcfMaxText copy.
        val maxInsuranceCharges = insuranceEligibilityResultFcfMax?.insuranceCharges
        val fcfBannerContent = fcfContentUnFilled.content.fcfBannerContent
        val fcfPopUpSrpContent = fcfContentUnFilled.content.fcfSrpPopUpContent
        val fcfPopUpWaitlistContent = fcfContentUnFilled.content.fcfPopUpWaitlistContent
        val fcfSrpSixDayExpandContent = fcfContentUnFilled.content.fcfSrpSixDayExpandContent
        val fcfHomePageContent = fcfContentUnFilled.content.fcfHomePageContent
        val fcfSrpInsuranceTagContent = fcfContentUnFilled.content.fcfSrpInsuranceTagContent
        val fcfSrpUrgencyNudgeCard = fcfContentUnFilled.content.insuranceUrgencyNudgeOnNoSelectedContent

        // Each replace call swaps every "%s" in the text, and toInt truncates the charge. For
        // example, "₹%s per person" with perTravellerCharge 49.9 becomes "₹49 per person".
        // Nullable texts stay null. Nullable amounts such as the discount or the original premium
        // fall back to 0.
        val fcfFilled = FcfContentsResult(
            insuranceType = fcfContentUnFilled.insuranceType,
            insurancePlanName = fcfContentUnFilled.insurancePlanName,
            content = FcfContentsResult.FcfContent(
                fcfOnPageCardContent = fcfOnPageCardContent.copy(
                    fcfText = fcfOnPageCardContent.fcfText.copy(
                        perPersonChargeText = fcfOnPageCardContent.fcfText.perPersonChargeText
                            .replace("%s", insuranceCharges.perTravellerCharge.toInt().toString(), ignoreCase = true),
                        approxRefundText = fcfOnPageCardContent.fcfText.approxRefundText.replace("%s", insuranceCharges.totalRefundValue.toInt().toString(), ignoreCase = true),
                        fcfDiscountText = fcfOnPageCardContent.fcfText.fcfDiscountText?.replace("%s", (insuranceCharges.totalDiscountOnPremium?.toInt() ?: 0).toString(), ignoreCase = true),
                        strikethroughPerPersonChargeText = fcfOnPageCardContent.fcfText.strikethroughPerPersonChargeText?.replace("%s", (insuranceCharges.originalPremiumValue?.toInt() ?: 0).toString(), ignoreCase = true)
                    ),
                    noFcfText = fcfOnPageCardContent.noFcfText.copy(
                        approxRefundText = fcfOnPageCardContent.noFcfText.approxRefundText?.replace("%s", insuranceCharges.irctcRefundValue.toInt().toString(), ignoreCase = true)
                    ),
                    fcfMaxText = fcfOnPageCardContent.fcfMaxText?.copy(
                        perPersonChargeText = fcfOnPageCardContent.fcfMaxText.perPersonChargeText.replace("%s", maxInsuranceCharges?.perTravellerCharge?.toInt().toString(), ignoreCase = true),
                        approxRefundText = String.format(
                            fcfOnPageCardContent.fcfMaxText.approxRefundText,
                            maxInsuranceCharges?.totalRefundValue?.toInt(),
                            maxInsuranceCharges?.totalPromotionalRefundValue?.toInt()
                        ),
                        extraRefundText = fcfOnPageCardContent.fcfMaxText.extraRefundText.replace("%s", maxInsuranceCharges?.totalPromotionalRefundValue?.toInt().toString(), ignoreCase = true)
                    ),
                    fcfTermsAndConditions = fcfOnPageCardContent.fcfTermsAndConditions
                ),
                fcfPopUpContent = fcfPopUpContent.copy(
                    perPersonChargeText = fcfPopUpContent.perPersonChargeText.replace("%s", insuranceCharges.perTravellerCharge.toInt().toString(), ignoreCase = true),
                    approxRefundText = fcfPopUpContent.approxRefundText.replace("%s", insuranceCharges.totalRefundValue.toInt().toString(), ignoreCase = true),
                    strikethroughPerPersonChargeText = fcfPopUpContent.strikethroughPerPersonChargeText?.replace("%s", (insuranceCharges.originalPremiumValue?.toInt() ?: 0).toString(), ignoreCase = true)
                ),
                insuranceUrgencyNudgeOnNoSelectedContent = fcfSrpUrgencyNudgeCard?.copy(
                    positiveApproxRefundText = fcfSrpUrgencyNudgeCard.positiveApproxRefundText.replace("%s", insuranceCharges.totalRefundValue.toInt().toString(), true),
                    negativeApproxRefundText = fcfSrpUrgencyNudgeCard.negativeApproxRefundText.replace("%s", insuranceCharges.irctcRefundValue.toInt().toString(), true)
                ),
                fcfStickyNudgeContent = fcfStickyNudgeContent,
                fcfBannerContent = fcfBannerContent,
                fcfSrpPopUpContent = fcfPopUpSrpContent,
                fcfPopUpWaitlistContent = fcfPopUpWaitlistContent.copy(
                    perPersonChargeText = fcfPopUpWaitlistContent.perPersonChargeText.replace("%s", insuranceCharges.perTravellerCharge.toInt().toString(), ignoreCase = true),
                    approxRefundText = fcfPopUpWaitlistContent.approxRefundText.replace("%s", insuranceCharges.totalRefundValue.toInt().toString(), ignoreCase = true),
                    strikethroughPerPersonChargeText = fcfPopUpWaitlistContent.strikethroughPerPersonChargeText?.replace("%s", (insuranceCharges.originalPremiumValue?.toInt() ?: 0).toString(), ignoreCase = true)
                ),
                fcfSrpSixDayExpandContent = fcfSrpSixDayExpandContent,
                fcfHomePageContent = fcfHomePageContent,
                fcfSrpInsuranceTagContent = fcfSrpInsuranceTagContent
            )
        )

        return fcfFilled
    }

    /**
     * Returns nudge data only when both onPageCardText and popUpText are present. If either is
     * missing, or the whole entry is null, the result is null, so callers never get a half-filled
     * nudge. The other fields are copied as they are and may be null.
     */
    private fun getInsuranceUrgencyNudgeDataForFcf(
        fcfNudgeData: InsuranceUrgencyNudgesResult.NudgesData?,
    ): InsuranceUrgencyNudgeData? {
      return  if(fcfNudgeData?.onPageCardText != null && fcfNudgeData.popUpText != null){
            InsuranceUrgencyNudgeData(
                onPageCardText = fcfNudgeData.onPageCardText,
                popUpText = fcfNudgeData.popUpText,
                personalizedType = fcfNudgeData.personalizedType,
                onPageNudgePositiveCta =  fcfNudgeData.onPageNudgePositiveCta,
                onPageNudgeNegativeCta = fcfNudgeData.onPageNudgeNegativeCta
            )
        }
        else{
            null
        }
    }

    /**
     * Returns null unless both an FCF eligibility entry and an FCF content template exist. FCFMAX
     * data is optional and only adds fcfMaxContents. Without an argument, the urgency nudge data
     * is null.
     */
    fun getFilledValuesFcfContent(insuranceUrgencyNudgesResult: InsuranceUrgencyNudgesResult? = null): InsuranceEligibilityAndContentFcfFilled? {

        // Types are upper-cased with Locale.ROOT, so a value such as "fcf" matches on any device
        // locale. firstOrNull keeps only the first match when there are duplicates.
        val insuranceEligibilityResultFcf =
            insuranceEligibilityData.firstOrNull { it.insuranceType.uppercase(Locale.ROOT) == FreeCancellationEnum.FCF.value }

        val insuranceEligibilityResultFcfMax =
            insuranceEligibilityData.firstOrNull { it.insuranceType.uppercase(Locale.ROOT) == FreeCancellationEnum.FCFMAX.value }

        val fcfContentUnFilled =
            insuranceContent.firstOrNull { it.insuranceType.uppercase(Locale.ROOT) == FreeCancellationEnum.FCF.value }

        val fcfMaxContentUnFilled =
            insuranceContent.firstOrNull { it.insuranceType.uppercase(Locale.ROOT) == FreeCancellationEnum.FCFMAX.value }

        // FCFMAX alone is not enough to produce a result: the FCF eligibility and the FCF template
        // are both required.
        if (insuranceEligibilityResultFcf == null || fcfContentUnFilled == null) {
            return null
        }

        val fcfFilled = fillValuesInFcfContent(insuranceEligibilityResultFcf, insuranceEligibilityResultFcfMax, fcfContentUnFilled)

        // The FCFMAX template is also filled with the FCF result as its base charges. So its
        // fcfText, pop-up and waitlist texts show FCF prices, and only its fcfMaxText uses the
        // FCFMAX charges. Both the FCFMAX eligibility and the FCFMAX template must exist.
        val fcfMaxFilled = if (insuranceEligibilityResultFcfMax != null && fcfMaxContentUnFilled != null) {
            fillValuesInFcfContent(insuranceEligibilityResultFcf, insuranceEligibilityResultFcfMax, fcfMaxContentUnFilled)
        } else null

        // This match is an exact, case-sensitive comparison with "FCF", unlike the upper-cased
        // matching used above. find returns the first matching entry, or null when the list is
        // missing or has no match.
        val nudgeDataForFcf = insuranceUrgencyNudgesResult?.nudgeData?.find { it.insuranceType == "FCF" }

        val insuranceUrgencyNudgeData = getInsuranceUrgencyNudgeDataForFcf(nudgeDataForFcf)

        // The raw eligibility results are returned alongside the filled content, so callers can
        // still read the numeric charges.
        return InsuranceEligibilityAndContentFcfFilled(
            fcfEligibilityData = insuranceEligibilityResultFcf,
            fcfMaxEligibilityData = insuranceEligibilityResultFcfMax,
            fcfContentFilled = fcfFilled,
            fcfMaxContentFilled = fcfMaxFilled,
            insuranceUrgencyNudgeData = insuranceUrgencyNudgeData
        )
    }

}
