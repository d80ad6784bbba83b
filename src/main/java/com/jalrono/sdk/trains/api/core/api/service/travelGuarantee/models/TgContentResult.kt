/*
 * Immutable insurance content value, serializable with kotlinx.serialization and passable between
 * Android components as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable
import android.os.Parcel
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceHomePageContent
import kotlinx.serialization.SerialName
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import kotlin.jvm.JvmField
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgContentResponse

/**
 * The content property's TgContent type must itself be serializable for this class to serialize.
 */
@Serializable
@CommonParcelize
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) : Parcelable {
    /**
     * Colors stay raw strings; nothing here checks their format.
     */
    @Serializable
    @CommonParcelize

    data class InfoText(
        val text: String,
        val textColor: String,
        val bgColor: String,
    ) : Parcelable {


    }

    /**
     * Fields with a null default may be missing from the serialized input. The eight fields
     * without a default are required, so decoding fails if any of them is absent.
     */
    @Serializable
    @CommonParcelize

    class TgContent(
        val tgPopUpContentV3: TgPopUpContentV3? = null,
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
    ) : Parcelable {


    }

    @Serializable
    @CommonParcelize

    data class TGCancellationDialogContent(
        val title: String,
        val subTitle: String,
        val positiveButtonCTA: String,
        val negativeButtonCTA: String,
        val headerImage: String
    ) : Parcelable {


    }



    /**
     * headerImage is the only optional field and defaults to null when absent from serialized
     * input.
     */
    @Serializable
    @CommonParcelize

    data class TgCancellationPopupBookedWithCoupon(
        val title: String,
        val discription: String,
        val positiveButtonText: String,
        val negativeButtonText: String,
        val headerImage: String? = null,
        val infoText: InfoText
    ) : Parcelable {


    }


    /**
     * As a data class, its equality and copy use all six fields. The fields headerImage and
     * description may be absent when decoding, but infoText is required.
     */
    @Serializable
    @CommonParcelize

    data class TgCancellationPopupOptedTg(
        val title: String,
        val positiveButtonText: String,
        val negativeButtonText: String,
        val headerImage: String? = null,
        val description: String? = null,
        val infoText: InfoText,
    ) : Parcelable

    /**
     * All three strings are required when decoding; none has a default.
     */
    @CommonParcelize
    @Serializable

    data class TgLabelContent(
        val srpAvailabilityCellText: String,
        val srpSixDayExpandedCellText: String,
        val alternateText: String,
    ) : Parcelable

    /**
     * When decoding, congratulatoryMessage is the only field that may be left out; a payload
     * missing any other field fails with a serialization exception.
     */
    @Serializable
    @CommonParcelize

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
    ): Parcelable

    /**
     * Absent optional fields get different defaults: the refund captions, tgPlusIcon and the
     * moneyBack fields become empty strings, while congratulatoryMessage and both refund labels
     * become null. Every non-nullable field, such as tgIconLottieUrl, must be present.
     */
    @Serializable
    @CommonParcelize

    data class TgOnPageCardContentV2(
        val headerLabel: String,
        val subHeaderLabel: String,
        val logoImage: String,
        val approxRefundTextWithAmount: String,
        val refundToSourceCaption: String? = "",
        val refundToCouponCaption: String? = "",
        val refundToSourceIcon: String,
        val refundToCouponIcon: String,
        val socialProofText: String,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val congratulatoryMessage: String? = null,
        val optInText: TgOptInText,
        val optOutText: TgOptOutText,
        val tgTermsAndConditions: InsuranceTermsAndConditions,
        val tgPlusIcon: String? = "",
        val approxRefundSubText: String,
        val refundToSourceLabel: String? = null,
        val refundToCouponLabel: String? = null,
        val moneyBackIconUrl: String? = "",
        val moneyBackText: String? = "",
        val tgTermsGlance: TgTermsGlance?,
        val titleWithUnderlineFocus: String?,
        val tgIconLottieUrl: String?,
        val tgIconBgImageUrl: String?
    ): Parcelable {
        // Zero means the flattened content contains no special objects such as file descriptors.

        // The write order here is the wire format, so adding, removing or reordering a field
        // shifts every value after it.
    }

    /**
     * Both texts are required.
     */
    @Serializable
    @CommonParcelize

    data class TgOptInText(
        val title: String,
        val perPersonInsuranceChargeText: String,
    ) : Parcelable

    /**
     * Only title is required; the other three default to null and may be left out of the input.
     */
    @Serializable
    @CommonParcelize

    data class TgOptOutText(
        val title: String,
        val approxRefundTextForNoSection: String? = null,
        val cancellationWarningTextForNoSection: String? = null,
        val toolTipPointsWithoutTg: List<ToolTipPoint>? = null,
    ) : Parcelable

    /**
     * Neither field has a default, so any present cancellationRules or termsAndConditions must
     * carry both.
     */
    @Serializable
    @CommonParcelize

    data class TgTermsGlance constructor(
        val termsList: List<TgTermsItem>, val tncText: String,
    ) : Parcelable

    /**
     * One tooltip row made of three plain strings, all required during decoding.
     */
    @CommonParcelize
    @Serializable

    data class ToolTipPoint(
        val text: String,
        val value: String? = null,
        val type: String?
    ) : Parcelable

    /**
     * No field has a default, so decoding fails if any key is absent. The fields are private and
     * read by nothing shown here but serialization and parceling.
     */
    @Serializable
    @CommonParcelize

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
        val secondaryInsuranceSelectionText: String?,
        val moneyBackIconUrl: String?,

        val moneyBackText: String?,

        val titleWithUnderlineFocus: String?,
        val tgIconLottieUrl: String?,
        val tgIconBgImageUrl: String?
    ) : Parcelable

    /**
     * Being a data class, it compares by value; only the last two fields may be absent.
     */
    @Serializable
    @CommonParcelize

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
    ) : Parcelable

    /**
     * Text and tooltip points come in parallel with-TG and without-TG pairs; only subHeaderLabel
     * may be missing from the source.
     */
    @CommonParcelize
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
        val toolTipPointsWithoutTg: List<ToolTipPoint>
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class TgSrpContent(
    val bannerUrl: String,
    val fallbackBannerUrl: String? = null,
    val tgTooltipIcon: String,
    val refundText: String,
    val buttonText: String,
    val introText: String,
    val tgLogo: String,
    val bannerType: String? = null,
  ) : Parcelable {


    }

    @Serializable
    @CommonParcelize

    data class TgStickyNudgeContent(
    val iconUrl: String,
    val description: String,
    val positiveBtnText: String,
  ) : Parcelable {


    }

    @Serializable
    @CommonParcelize

    data class TgTermsAndConditions(
        val title: String,
        val infoText: String,
        val terms: List<String>,
        val tncUrl: String,
    ) : Parcelable

    /**
     * Differs from TgTermsAndConditions only in holding TgContentResponse.TgTerm objects instead
     * of plain strings.
     */
    @Serializable
    @CommonParcelize

    data class TgTermsAndConditionsV2(
        val title: String,
        val infoText: String,
        val terms: List<TgContentResponse.TgTerm>,
        val tncUrl: String,
    ) : Parcelable



    /**
     * tooltip may be null but has no default, so callers must pass it explicitly.
     */
    @Serializable
    @CommonParcelize

    data class TgTermsItem constructor(
        val id: String,
        val infoText: String,
        val tooltip: TgTermsTooltip?,
    ) : Parcelable

    /**
     * title may be null, while items is required.
     */
    @Serializable
    @CommonParcelize

    data class TgTermsTooltip constructor(val title: String?, val items: List<String>) : Parcelable

    /**
     * Both cancellation dialog fields default to null, so serialized input may omit them without
     * failing to decode.
     */
    @Serializable
    @CommonParcelize

    data class TgTripDetailPageContent(
        val couponClaimAfterTrainDepartureText: String,
        val claimCouponButtonText: String,
        val claimBottomSheetCouponText: String,
        val busIcon: String,
        val trainIcon: String,
        val flightIcon: String,
        val tgCancellationDialogContent: TGCancellationDialogContent? = null,
        val tgCancellationCouponDialogContent: TGCancellationDialogContent? = null,
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class TgTripListingContent(
        val protectedWithInsuranceString: String,
        val protectedWithInsuranceIconUrl: String
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class TgUnavailableContent(
        val genericUnavailableText: String,
        val unavailableWithAmountText: String,
        val tgRefundText: String
    ) : Parcelable
}

@CommonParcelize
@Serializable
data class TgUrls(val laterUrl: String?, val btnText: String?) : Parcelable

@CommonParcelize
@Serializable
data class TermsAndCondition(val text: String) : Parcelable
