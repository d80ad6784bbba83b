/*
 * Plan-specific insurance content that kotlinx.serialization can read or write and that can be
 * passed as an Android Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import android.os.Parcel
import kotlin.jvm.JvmField

/**
 * No field is nullable or has a default, so decoding fails when any key is missing.
 */
@Serializable
@CommonParcelize
data class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent,
) : Parcelable {
    /**
     * The header and rows share one item type.
     */
    @Serializable
    @CommonParcelize

    data class ComparisonTableDetails(
        val tableHeader: FlexComparisonTableItem,
        val tableRows: List<FlexComparisonTableItem>,
    ) : Parcelable

    // Banner variants for the opted-in and opted-out insurance states.
    @Serializable
    @CommonParcelize

    data class FlexBannerContent(
        val insuranceOptedIn: FlexBannerContentItem? = null,
        val insuranceOptedOut: FlexBannerContentItem? = null
    ) : Parcelable

    /**
     * Every property defaults to null, so a JSON item may omit any of them; consumers must handle
     * a partially filled banner.
     */
    @Serializable
    @CommonParcelize

    data class FlexBannerContentItem(
        val backgroundColor: String? = null,
        val backgroundImageUrl: String? = null,
        val iconUrl: String? = null,
        val title: String? = null,
        val subTitles: List<SubTitleResult>? = null
    ) : Parcelable

    /**
     * All ten fields are non-null with no defaults, so decoding fails if any is missing.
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
        val negativeBtnText: String,
    ) : Parcelable

    @Serializable

    enum class FlexComparisonRowTypeEnum {
        VALUE_ROW_CANCELLATION,

        VALUE_ROW_REFUND,

        URL_ROW,

        HEADER
    }

    /**
     * Fields without a default must appear in the JSON or decoding throws. Banner, trip listing,
     * home page and SRP tag content become null when absent. flexHomePageContent is a var, so it can
     * be replaced after decoding.
     */
    @Serializable
    @CommonParcelize

    data class FlexContent(
    @SerialName("flexOnPageCardContent")
    val flexOnPageCardContent: FlexOnPageCardContent,
    @SerialName("flexComparisonContent")
    val flexComparisonContent: FlexComparisonContent,
    @SerialName("flexPopUpContent")
    val flexPopUpContent: FlexPopUpContent,
    @SerialName("flexStickyNudgeContent")
    val flexStickyNudgeContent: FlexStickyNudgeContent,
    @SerialName("flexBannerContent")
    val flexBannerContent: FlexBannerContent? = null,
    @SerialName("flexTripListingContent")
    val flexTripListingContent: FlexTripListingContent? = null,
    @SerialName("flexSrpPopUpContent")
    val flexSrpPopUpContent: FlexSrpPopUpContent,
    @SerialName("flexPopUpWaitlistContent")
    val flexPopUpWaitlistContent: FlexPopUpWaitlistContent,
    @SerialName("flexHomePageContent")
    var flexHomePageContent: InsuranceHomePageContent? = null,
    @SerialName("flexSrpInsuranceTagContent")
    val flexSrpInsuranceTagContent: SrpInsuranceTagContent? = null
  ) : Parcelable

    /**
     * Pairs a FlexComparisonRowTypeEnum value with a list of strings; an unknown type value in the
     * JSON fails decoding.
     */
    @Serializable
    @CommonParcelize

    data class FlexComparisonTableItem(
    @SerialName("type")
    val type: FlexComparisonRowTypeEnum,
    @SerialName("content")
    val content: List<String>
  ) : Parcelable

    /**
     * The testimonialStrings property may be null, but because it has no default, its key is still
     * expected in the payload.
     */
    @Serializable
    @CommonParcelize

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
        val testimonialStrings: List<String>?,
        val congratulatoryMessage: String? = null,
        val flexWaitlistQuickTipContent: FlexWaitlistQuickTipContent? = null,
        val flexTermsAndConditions: InsuranceTermsAndConditions? = null
    ) : Parcelable {


    }




    /**
     * No field has a default, so JSON that lacks any of them fails to deserialize.
     */
    @CommonParcelize
    @Serializable

    data class FlexOptInText(
        val title: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val badgeText: String
    ) : Parcelable

    @CommonParcelize
    @Serializable

    data class FlexOptOutText(val title: String) : Parcelable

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
    ): Parcelable

    /**
     * Popup content for flex waitlist.
     *
     * @property title Title of the popup.
     * @property flexIconUrl URL for flex icon.
     * @property quickTipIconUrl URL for quick tip icon.
     * @property positiveBtnText Text for positive button.
     * @property negativeBtnText Text for negative button.
     * @property benefitText Benefit description.
     * @property perPersonChargeText Per person charge text.
     * @property infoIconRedirectionUrl Info icon redirection URL.
     * @property approxRefundText Approximate refund text.
     */
    @Serializable
    @CommonParcelize

    data class FlexPopUpWaitlistContent(
        val title: String,
        val flexIconUrl: String,
        val quickTipIconUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val infoIconRedirectionUrl: String? = null,
        val approxRefundText: String,
    ) : Parcelable {


    }

    @Serializable
    @CommonParcelize

    data class FlexStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String
    ) : Parcelable

    /**
     * Unlike the outer class, this is a data class, so two pop-ups are equal when all seven
     * strings match.
     */
    @Serializable
    @CommonParcelize

    data class FlexSrpPopUpContent(
        val title: String,
        val flexIconUrl: String,
        val benefitText: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable

    @CommonParcelize
    @Serializable

    data class FlexTripListingContent(
        val protectedWithInsuranceIconUrl: String?,
        val protectedWithInsuranceString: String?
    ) : Parcelable {


    }

    @CommonParcelize
    @Serializable

    data class FlexWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable {


    }

    @CommonParcelize
    @Serializable

    data class SubTitleResult(val title: String) : Parcelable {


    }
}
