/*
 * Describes a kotlinx.serialization model for decoded JSON. The outer class carries the plan
 * identifiers and one FcfContent, which groups the content objects for each placement. Fields
 * without defaults are required.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import com.jalrono.sdk.trains.api.CommonParcelize
import android.os.Parcelable

// Insurance FCF contents: the plan's type and name plus the content shown on each screen.
@Serializable
data class FcfContentsResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent,
) {
    /**
     * All three fields are non-null with no defaults, so a banner object missing any of them fails
     * to decode. subTitles is a single String, not a list.
     */
    @Serializable

    data class FcfBannerContent(
        val title: String,
        val subTitles: String,
        val backgroundImageUrl: String,
    )

    /**
     * The first seven placements are required. The last three default to null, so absent keys
     * decode to null and callers must check for it.
     */
    @Serializable

    data class FcfContent(
        val fcfOnPageCardContent: FcfOnPageCardContent,
        val fcfPopUpContent: FcfPopUpContent,
        val fcfStickyNudgeContent: FcfStickyNudgeContent,
        val fcfBannerContent: FcfBannerContent,
        val fcfSrpPopUpContent: FcfSrpPopUpContent,
        val fcfPopUpWaitlistContent: FcfPopUpWaitlistContent,
        val fcfSrpSixDayExpandContent: FcfSrpSixDayExpandContent,
        val fcfHomePageContent: InsuranceHomePageContent? = null,
        val fcfSrpInsuranceTagContent: SrpInsuranceTagContent? = null,
        val insuranceUrgencyNudgeOnNoSelectedContent: InsuranceUrgencyNudgeOnNoSelectedContent? = null,
    )

    /**
     * Every property is a non-null String with no default, so decoding fails when any key is
     * absent or null.
     */
    @Serializable

    data class FcfMaxText(
        val title: String,
        val benefitText: String,
        val extraRefundText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    )

    /**
     * Decoding fails if any non-nullable key is missing. Only fcfMaxText and fcfTermsAndConditions
     * may be left out, and they then become null.
     */
    @Serializable

    data class FcfOnPageCardContent(
        @SerialName(value = "title") val title: String,
        @SerialName(value = "iconUrl") val iconUrl: String,
        @SerialName(value = "socialProofIconUrl") val socialProofIconUrl: String,
        @SerialName(value = "collapsedTitle") val collapsedTitle: String,
        @SerialName(value = "collapsedSubTitle") val collapsedSubTitle: String,
        @SerialName(value = "fcfText") val fcfText: FcfText,
        @SerialName(value = "fcfMaxText") val fcfMaxText: FcfMaxText? = null,
        @SerialName(value = "noFcfText") val noFcfText: NoFcfText,
        @SerialName(value = "fcfWaitlistQuickTipContent") val fcfWaitlistQuickTipContent: FcfWaitlistQuickTipContent,
        @SerialName(value = "fcfTermsAndConditions") val fcfTermsAndConditions: InsuranceTermsAndConditions? = null
    )

    @Serializable

    data class FcfPopUpContent(
        val title: String,
        val socialProofIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val strikethroughPerPersonChargeText: String? = null,
    )

    /**
     * This is Pop Up Content Data Model inside which Pop Up Content Data is Provided for Fcf Waitlist Experience
     */
    @Serializable

    data class FcfPopUpWaitlistContent(
        val quickTipIconUrl: String,
        val title: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val strikethroughPerPersonChargeText: String? = null
    )

    /**
     * Every field is a non-null String with no default, so decoding fails if any key is missing.
     */
    @Serializable

    data class FcfSrpPopUpContent(
        val title: String,
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String
    )

    /**
     * Only this shape also implements Parcelable, so it can be written to a Parcel.
     */
    @Serializable
    @CommonParcelize

    data class FcfSrpSixDayExpandContent(
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable

    // Text and URL fields shown in the sticky nudge; every field is required.
    @Serializable

    data class FcfStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String,
        val congratulatoryMessage: String,
        val infoIconRedirectionUrl: String
    )

    /**
     * Texts shown for the FCF offer.
     *
     * @property title The title text.
     * @property benefitText Suffix for the title.
     * @property preChartTerm Text shown before the plan price.
     * @property perPersonChargeText Per person charge text.
     * @property approxRefundText Approximate refund text.
     * @property infoIconRedirectionUrl URL to be opened when user taps on the info icon.
     * @property fcfDiscountText Discount text if applicable.
     * @property strikethroughPerPersonChargeText Strikethrough text if applicable.
     */
    @Serializable

    data class FcfText(
        val title: String,
        val benefitText: String,
        val preChartTerm: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val fcfDiscountText: String? = null,
        val strikethroughPerPersonChargeText: String? = null,
    )

    /**
     * Quick tip shown for waitlisted tickets.
     *
     * @property quickTipIconUrl URL of the quick tip icon.
     * @property quickTipText Text of the quick tip.
     */
    @Serializable

    data class FcfWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String,
    )

    /**
     * Every field is required, so decoding fails unless all eight keys are present.
     */
    @Serializable

    data class InsuranceUrgencyNudgeOnNoSelectedContent(
        val iconUrl: String,
        val header: String,
        val negativeCtaText: String,
        val positiveCtaText: String,
        val positiveApproxRefundText: String,
        val negativeApproxRefundText: String,
        val listOfCancellationInfoLosses: List<String>,
        val infoIconRedirectionUrl: String
    )

    /**
     * Only title is required, and both texts default to null when they are absent.
     */
    @Serializable

    data class NoFcfText(
        val title: String,
        val approxRefundText: String? = null,
        val cancellationWarningText: String? = null
    )
}
