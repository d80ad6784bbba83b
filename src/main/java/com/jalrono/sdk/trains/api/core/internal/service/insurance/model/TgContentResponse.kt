/*
 * Describes a decoded response with an insurance type, a plan name, and a bundle of content blocks
 * for many screens, all read through kotlinx.serialization.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.KSerializer
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize

/**
 * None of the three top-level properties has a default, so decoding fails when any of them is
 * missing from the input.
 */
@Serializable
data class TgContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) {
    // Fields defaulting to null may be absent from the response; all others are required.
    @Serializable

    class TgContent(
        val tgOnPageCardContentV2: TgOnPageCardContentV2? = null,
        val tgPopUpContentV2: TgPopUpContentV2? = null,
        val tgOnPageCardContent: TgOnPageCardContent,
        val tgPopUpContent: TgPopUpContent,
        val tgStickyNudgeContent: TgStickyNudgeContent,
        val tgSrpContent: TgSrpContent,
        val tgUnavailableContent: TgUnavailableContent,
        val tgLabelContent: TgLabelContent,
        val tgTripListingContent: TgTripListingContent,
        val tgTripDetailPageContent: TgTripDetailPageContent,
        val tgCancellationPopupBookedWithCoupon: TgCancellationPopupBookedWithCoupon? = null,
        val tgCancellationPopupOptedTg: TgCancellationPopupOptedTg? = null,
        val tgHomePageContent: InsuranceHomePageContent? = null,
        val tgPopUpContentV3: TgPopUpContentV3? = null,
    )

    /**
     * All five strings are required, so decoding fails if any of them is absent.
     */
    @Serializable

    data class TGCancellationDialogContent(
        val title: String,
        val subTitle: String,
        val positiveButtonCTA: String,
        val negativeButtonCTA: String,
        val headerImage: String,
    )

    /**
     * Each constant holds a string in value that matches its own name, so value and name give the
     * same text.
     */

    enum class TGTermType(val value: String) {
        IMAGE("IMAGE"),

        TEXT("TEXT"),
    }

    /**
     * All three label strings have no defaults, so each key must be present when decoding.
     */
    @Serializable

    data class TgLabelContent(
        val srpAvailabilityCellText: String,
        val srpSixDayExpandedCellText: String,
        val alternateText: String,
    )

    /**
     * Generated serializer needs every key except congratulatoryMessage, which defaults to null
     * and may be left out of the JSON; as a data class it also gets equals, copy and component
     * functions.
     */
    @Serializable

    data class TgOnPageCardContent(
        val topBannerUrl: String,
        val ticketFareText: String,
        val approxRefundText: String,
        val refundDetailsText: String,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val congratulatoryMessage: String? = null,
        val optInText: TgOptInText,
        val optOutText: TgOptOutText,
        val tgTermsAndConditions: TgTermsAndConditions
    )

    /**
     * Nullable congratulatoryMessage and the two Lottie and background URLs have no defaults, so
     * under default Json settings their keys must appear, even if null; terms here use
     * InsuranceTermsAndConditions.
     */
    @Serializable

    class TgOnPageCardContentV2(
        val headerLabel: String,
        val subHeaderLabel: String,
        val logoImage: String,
        val approxRefundTextWithAmount: String,
        val refundToSourceCaption: String,
        val refundToCouponCaption: String,
        val refundToSourceIcon: String,
        val refundToCouponIcon: String,
        val socialProofText: String,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val congratulatoryMessage: String?,
        val optInText: TgOptInText,
        val optOutText: TgOptOutText,
        val tgTermsAndConditions: InsuranceTermsAndConditions,
        val tgPlusIcon: String,
        val approxRefundSubText: String,
        val refundToSourceLabel: String,
        val refundToCouponLabel: String,
        val moneyBackIconUrl: String,
        val moneyBackText: String,
        val tgTermsGlance: TgTermsGlance,
        val titleWithUnderlineFocus: String,
        val tgIconLottieUrl: String?,
        val tgIconBgImageUrl: String?,
    )

    @Serializable

    data class TgOptInText(
        val title: String,
        val perPersonInsuranceChargeText: String,
    )

    @Serializable

    data class TgOptOutText(
        val title: String,
        val approxRefundTextForNoSection: String? = null,
        val cancellationWarningTextForNoSection: String? = null,
        val toolTipPointsWithoutTg: List<ToolTipPoint>? = null,
    )

    /**
     * Both opt-in and opt-out tooltip lists reuse this type; icon and type are required keys that
     * may hold null.
     */
    @Serializable

    data class ToolTipPoint(
        val icon: String?,
        val text: String,
        val type: String?,
    )

    /**
     * Input missing any of the seven non-null fields fails to decode, while the two nullable
     * fields become null when absent.
     */
    @Serializable

    data class TgPopUpContent(
        val topBannerUrl: String,
        val ticketFareText: String,
        val approxRefundText: String,
        val refundDetailsText: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val perPersonInsuranceChargeText: String,
        val fcfAutoOptMessage: String? = null,
        val secondaryInsuranceSelectionText: String? = null
    )

    /**
     * Sixteen fields are required, and the six nullable ones default to null when missing.
     */
    @Serializable

    data class TgPopUpContentV2(
        val positiveBtnText: String,
        val negativeBtnText: String,
        val perPersonInsuranceChargeText: String,
        val headerLabel: String,
        val subHeaderLabel: String,
        val logoImage: String,
        val approxRefundTextWithAmount: String,
        val refundToSourceCaption: String,
        val refundToCouponCaption: String,
        val refundToSourceIcon: String,
        val refundToCouponIcon: String,
        val socialProofText: String,
        val tgPlusIcon: String,
        val approxRefundSubText: String,
        val refundToSourceLabel: String,
        val refundToCouponLabel: String,
        val secondaryInsuranceSelectionText: String? = null,
        val moneyBackIconUrl: String? = null,
        val moneyBackText: String? = null,
        val titleWithUnderlineFocus: String? = null,
        val tgIconLottieUrl: String? = null,
        val tgIconBgImageUrl: String? = null
    ) {

    }


    /**
     * Pop-up content with its text labels and the two lists of tool-tip points.
     */
    @Suppress("ConstructorParameterNaming")
    @Serializable

    data class TgPopUpContentV3(
        val quickTipIconUrl: String,
        val negativeCTA: String,
        val positiveCTA: String,
        val lottieUrl: String,
        val lottieBgImageUrl: String,
        val logoUrl: String,
        val approxRefundTextWithTG: String,
        val approxRefundTextWithoutTG: String,
        val headerLabel: String,
        val subHeaderLabel: String? = null,
        val toolTipPointsWithTg: List<ToolTipPoint>,
        val toolTipPointsWithoutTg: List<ToolTipPoint>,
    )

    /**
     * Only fallbackBannerUrl and bannerType may be missing from input, decoding to null; any other
     * absent key makes decoding fail.
     */
    @Serializable

    data class TgSrpContent(
        val bannerUrl: String,
        val fallbackBannerUrl: String? = null,
        val tgTooltipIcon: String,
        val refundText: String,
        val buttonText: String,
        val tgLogo: String,
        val introText: String,
        val bannerType: String? = null,
    )

    /**
     * All three fields lack defaults, so each key is required.
     */
    @Serializable

    data class TgStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String
    )

    /**
     * Only this model is also Parcelable.
     */
    @Serializable
    @CommonParcelize

    data class TgTerm(
        val type: TGTermType,
        val content: String,
    ) : Parcelable

    @Serializable

    data class TgTermsAndConditions(
        val title: String,
        val infoText: String,
        val terms: List<String>,
        val tncUrl: String,
    )

    /**
     * Same fields as TgTermsAndConditions, but each term is marked as image or text.
     */
    @Serializable

    data class TgTermsAndConditionsV2(
        val title: String,
        val infoText: String,
        val terms: List<TgTerm>,
        val tncUrl: String,
    )

    /**
     * Decoding fails if any of the six String fields is missing, while the two dialog fields
     * default to null when absent.
     */
    @Serializable

    data class TgTripDetailPageContent(
        val couponClaimAfterTrainDepartureText: String,
        val claimCouponButtonText: String,
        val claimBottomSheetCouponText: String,
        val busIcon: String,
        val trainIcon: String,
        val flightIcon: String,
        val tgCancellationDialogContent: TGCancellationDialogContent? = null,
        val tgCancellationCouponDialogContent: TGCancellationDialogContent? = null,
    )

    @Serializable

    data class TgTripListingContent(
        val protectedWithInsuranceString: String, 
        val protectedWithInsuranceIconUrl: String
    )

    /**
     * Every field is a non-null String without a default, so decoding fails when any key is absent
     * or null.
     */
    @Serializable

    data class TgUnavailableContent(
        val genericUnavailableText: String,
        val unavailableWithAmountText: String,
        val tgRefundText: String
    )
}
