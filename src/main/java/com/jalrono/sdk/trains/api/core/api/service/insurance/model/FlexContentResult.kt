/*
 * Models an insurance flex-content result: a plan's type and name wrap one FlexContent card, whose
 * comparison table sits in the nested ComparisonTableDetails. All three classes are
 * kotlinx-serializable data classes that also implement Parcelable. The whole tree can therefore
 * be decoded from serialized data and passed between Android components as one value. Nothing is
 * computed here; the classes only carry fields.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable
import android.os.Parcel

/**
 * All three properties are non-null and have no defaults, so decoding fails when any of them is
 * absent from the input.
 */
@CommonParcelize
@Serializable
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent,
) : Parcelable {
    /**
     * Fields defaulting to null may be absent from serialized input; all others must be present.
     */
    @Serializable
    @CommonParcelize

    data class FlexContent(
         val flexOnPageCardContent: FlexOnPageCardContent,
         val flexComparisonContent: FlexComparisonContent,
         val flexPopUpContent: FlexPopUpContent,
         val flexStickyNudgeContent: FlexStickyNudgeContent,
         val flexBannerContent: FlexBannerContentResult,
         val flexTripListingContent: FlexTripListingContentResult? = null,
         val flexSrpPopUpContent: FlexSrpPopUpContent,
         val flexPopUpWaitlistContent: FlexPopUpWaitlistContent,
         val flexHomePageContent: InsuranceHomePageContent? = null,
         val flexSrpInsuranceTagContent: SrpInsuranceTagContent? = null,
    ) : Parcelable

    /**
     * The header row has the same type as the body rows, so one item type serves both parts of the
     * table.
     */
    @CommonParcelize
    @Serializable

    data class ComparisonTableDetails(
        val tableHeader: FlexComparisonTableItem,
        val tableRows: List<FlexComparisonTableItem>,
    ) : Parcelable

    /**
     * Holds separate banner items for the opted-in and opted-out states, and either may be null.
     */
    @CommonParcelize
    @Serializable

    data class FlexBannerContentResult(
        val insuranceOptedIn: FlexBannerContentItemResult? = null,
        val insuranceOptedOut: FlexBannerContentItemResult? = null
    ): Parcelable

    /**
     * A null subtitles list differs from an empty one.
     */
    @CommonParcelize
    @Serializable

    data class FlexBannerContentItemResult(
        val backgroundColor: String? = null,
        val backgroundImageUrl: String? = null,
        val iconUrl: String? = null,
        val title: String? = null,
        val subtitles: List<String>? = null
    ): Parcelable

    /**
     * Holds two tables of one type, one with values and one without, plus display texts and icon
     * URLs, all required.
     */
    @Serializable
    @CommonParcelize

    data class FlexComparisonContent(
        val comparisonTableDetailsWithValue: ComparisonTableDetails,
        val comparisonTableDetailsWithoutValue: ComparisonTableDetails,
        val iconUrl: String,
        val title: String,
        val perPersonInsuranceChargeText: String,
        val socialProofText: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    ) : Parcelable

    /**
     * Row kinds for the comparison table; each item's type says how its string list is read.
     */

    enum class FlexComparisonRowTypeEnum {
        VALUE_ROW_CANCELLATION,

        VALUE_ROW_REFUND,

        URL_ROW,

        HEADER,
    }

    @Serializable
    @CommonParcelize

    data class FlexComparisonTableItem(
         val type: FlexComparisonRowTypeEnum,
         val content: List<String>,
    ) : Parcelable

    /**
     * Only the last four fields are optional. All the other text and icon fields must be present.
     */
    @CommonParcelize
    @Serializable

    data class FlexOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val perPersonInsuranceChargeText: String,
        val socialProofText: String,
        val optInText: FlexOptInText,
        val optOutText: FlexOptOutText,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val testimonialString: String? = null,
        val congratulatoryMessage: String? = null,
        val flexWaitlistQuickTipContent: FlexWaitlistQuickTipContent? = null,
        val flexTermsAndConditions: InsuranceTermsAndConditions?= null
    ) : Parcelable

    /**
     * All fields are non-null with no defaults, so decoding fails when any is absent.
     */
    @CommonParcelize
    @Serializable

    data class FlexOptInText(
        val title: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val badgeText: String,
    ) : Parcelable

    @CommonParcelize
    @Serializable

    data class FlexOptOutText(
        val title: String,
    ) : Parcelable

    @CommonParcelize
    @Serializable

    data class FlexPopUpContent(
        val iconUrl: String,
        val title: String,
        val socialProofText: String,
        val description: String,
        val descriptionIcon: String,
        val perPersonInsuranceChargeText: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    ) : Parcelable

    /**
     * isTravelInsuranceIn is the only non-text field in the whole model.
     */
    @CommonParcelize
    @Serializable

    data class FlexCTAContent(
        val title: String,
        val subTitle: String,
        val isTravelInsuranceIn: Boolean,
        val refundableSubTitle: String
    ) : Parcelable

    /**
     * Every field has a default, so missing keys decode to empty text, or to null for the
     * redirection URL.
     */
    @CommonParcelize
    @Serializable

    data class FlexPopUpWaitlistContent(
        val title: String = "",
        val flexIconUrl: String = "",
        val quickTipIconUrl: String = "",
        val positiveBtnText: String = "",
        val negativeBtnText: String = "",
        val benefitText: String = "",
        val perPersonChargeText: String = "",
        val infoIconRedirectionUrl: String? = null,
        val approxRefundText: String = ""
    ) : Parcelable




    /**
     * Every field defaults to an empty string, so deserializing JSON that lacks a key yields ""
     * instead of failing.
     */
    @Serializable
    @CommonParcelize

    data class FlexSrpPopUpContent(
        val title: String = "",
        val flexIconUrl: String = "",
        val benefitText: String = "",
        val positiveBtnText: String = "",
        val negativeBtnText: String = "",
        val quickTipIconUrl: String = "",
        val quickTipText: String = ""
    ) : Parcelable {


    }

    /**
     * None of these fields has a default, so deserialization fails if any key is absent.
     */
    @Serializable
    @CommonParcelize

    data class FlexStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String
    ) : Parcelable {


    }

    /**
     * Both fields are nullable, so a listing may carry neither icon nor text.
     */
    @Serializable
    @CommonParcelize

    data class FlexTripListingContentResult(
        val protectedWithInsuranceIconUrl: String?,
        val protectedWithInsuranceString: String?,
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class FlexWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String,
    ) : Parcelable
}
