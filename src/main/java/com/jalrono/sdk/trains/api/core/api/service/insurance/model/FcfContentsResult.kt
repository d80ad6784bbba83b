/*
 * Holds the insurance content for one plan: its type, its plan name and a bundle of per-screen
 * content blocks. Each type is both kotlinx-serializable and Parcelable, so the same object can be
 * decoded from data and passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable
import android.os.Parcel

@Serializable
@CommonParcelize
data class FcfContentsResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent,
) : Parcelable {
    /**
     * The first seven blocks are required. The last three default to null, so a missing key
     * decodes to null instead of failing.
     */
    @Serializable
    @CommonParcelize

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
    ): Parcelable {


        @Serializable
        @CommonParcelize

        data class LocalisedContent(
            val fcfPnrResults: FcfPnrResults
        ) : Parcelable {
            @Serializable
            @CommonParcelize

            data class FcfPnrResults(
                val fcfOnPageCardContent: FcfOnPageCardContent
            ) : Parcelable
        }
    }

    /**
     * All three strings are non-null and have no defaults, so decoding fails if any of them is
     * absent.
     */
    @Serializable
    @CommonParcelize

    data class FcfBannerContent(
        val title: String,
        val subTitles: String,
        val backgroundImageUrl: String,
    ): Parcelable

    /**
     * Unlike its sibling classes, this is a data class, so two instances with identical strings
     * compare equal and support copy.
     */
    @CommonParcelize
    @Serializable

    data class FcfMaxText(
        val title: String,
        val benefitText: String,
        val extraRefundText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable

    /**
     * Declared at the outer level but reached through FcfPnrResults. fcfMaxText and
     * fcfTermsAndConditions default to null, so their keys may be absent, while every other key is
     * required and decoding fails without it.
     */
    @Serializable
    @CommonParcelize

    data class FcfOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val socialProofIconUrl: String,
        val collapsedTitle: String,
        val collapsedSubTitle: String,
        val fcfText: FcfText,
        val fcfMaxText: FcfMaxText? = null,
        val noFcfText: NoFcfText,
        val fcfWaitlistQuickTipContent: FcfWaitlistQuickTipContent,
        val fcfTermsAndConditions: InsuranceTermsAndConditions? = null
    ) : Parcelable

    /**
     * Non-null strings are required when decoding; the discount and strikethrough texts default to
     * null, so input may omit them.
     */
    @Serializable
    @CommonParcelize

    data class FcfText(
        val title: String,
        val benefitText: String,
        val preChartTerm: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val fcfDiscountText: String? = null,
        val strikethroughPerPersonChargeText: String? = null
    ) : Parcelable

    /**
     * Only title is required; both text fields default to null when absent.
     */
    @Serializable
    @CommonParcelize

    data class NoFcfText(
        val title: String,
        val approxRefundText: String? = null,
        val cancellationWarningText: String? = null
    ) : Parcelable

    /**
     * All three strings are required, so a missing one fails decoding of the whole result.
     */
    @Serializable
    @CommonParcelize

    data class FcfWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable

    /**
     * Only strikethroughPerPersonChargeText has a default, so serialized input may omit it and it
     * becomes null; every other field must be present.
     */
    @Serializable
    @CommonParcelize

    data class FcfPopUpContent(
        val title: String,
        val socialProofIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val strikethroughPerPersonChargeText: String? = null
    ) : Parcelable

    /**
     * Every field must be present when decoding except strikethroughPerPersonChargeText, which
     * becomes null when absent.
     */
    @Serializable
    @CommonParcelize

    data class FcfPopUpWaitlistContent(
        val title: String,
        val quickTipIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String ,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val strikethroughPerPersonChargeText: String? = null
    ) : Parcelable

    /**
     * All eight values are plain strings, URLs included.
     */
    @Serializable
    @CommonParcelize

    data class FcfSrpPopUpContent(
        val title: String,
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable

    /**
     * All fields are non-null, so this section is either complete or absent.
     */
    @Serializable
    @CommonParcelize

    data class FcfSrpSixDayExpandContent(
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable {

    }

    /**
     * Like the six-day section, either fully present or null.
     */
    @Serializable
    @CommonParcelize

    data class FcfStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String,
        val congratulatoryMessage: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable {

    }

    /**
     * Equality here compares all eight fields, the list element by element.
     */
    @Serializable
    @CommonParcelize

    data class InsuranceUrgencyNudgeOnNoSelectedContent(
        val iconUrl: String,
        val header: String,
        val negativeCtaText: String,
        val positiveCtaText: String,
        val positiveApproxRefundText: String,
        val negativeApproxRefundText: String,
        val listOfCancellationInfoLosses: List<String>,
        val infoIconRedirectionUrl: String
    ) : Parcelable
}
