/*
 * Describes insurance display content for a train booking as a tree of immutable data classes that
 * are both kotlinx-serializable and Parcelable, so one value can be decoded from JSON and passed
 * between Android components. The top level holds the insurance type, the plan name and one
 * content holder. Banner and card sections each split into an opted-in and an opted-out variant.
 * Every nested field is nullable and defaults to null, so a missing JSON key decodes to null
 * instead of failing.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import android.os.Parcel

/**
 * These three fields have no defaults, so decoding fails if any of them is absent.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent
) : Parcelable {
    /**
     * Only the last two sections have defaults; if any other section's key is missing, decoding
     * the whole result fails.
     */
    @Serializable
    @CommonParcelize

    data class AssuredContent(
        val assuredOnPageCardContent: AssuredOnPageCardContent,
        val assuredPopUpContent: AssuredPopUpContent,
        val assuredStickyNudgeContent: AssuredStickyNudgeContent,
        val assuredBannerContent: AssuredBannerContent?,
        val assuredSrpPopUpContent: AssuredSrpPopUpContent?,
        val assuredPopUpWaitlistContent: AssuredPopUpWaitlistContent,
        val assuredSrpSixDayExpandContent: AssuredSrpSixDayExpandContent?,
        val tripDetailContent: TripDetailContent?,
        val tripListingContent: TripListingContent?,
        val assuredFileTdrDialogContent: AssuredFileTDRDialog?,
        val assuredHomePageContent: InsuranceHomePageContent? = null,
        val assuredSrpInsuranceTagContent: SrpInsuranceTagContent? = null
    ) : Parcelable {

        @Serializable
        @CommonParcelize

        data class AssuredHomeCardContent(
            val description: String,
            val label: String
        ) : Parcelable

        /**
         * Both parts are non-null, so a booking option card decodes only when both its description
         * and label are present.
         */
        @Serializable
        @CommonParcelize

        data class KtAssuredBookingOptionCardContent(
            val cardDescriptionContent: CardDescriptionContent,
            val cardLabelContent: CardLabelContent
        ) : Parcelable {
            @Serializable
            @CommonParcelize

            data class CardDescriptionContent(
                val iconUrl: String,
                val description: KtHighlightedText
            ) : Parcelable

            // The label shown on the booking option card.
            @Serializable
            @CommonParcelize
            data class CardLabelContent(
                val text: String,
                val textColor: String? = null,
                val bgColor: String? = null,
            ) : Parcelable

            // A text with the part of it to show highlighted.
            @Serializable
            @CommonParcelize
            data class KtHighlightedText(
                val text: String,
                val highlightedText: String? = null,
            ) : Parcelable
        }

        @Serializable
        @CommonParcelize

        data class AssuredPostBookingContent(
            val bannerText: String
        ) : Parcelable
    }

    /**
     * Holds one text set for each state of the insurance choice; nothing here decides which set is
     * shown.
     */
    @Serializable
    @CommonParcelize

    data class AssuredBannerContent(
        val insuranceOptedIn: AssuredBannerContentItemResult? = null,
        val insuranceOptedOut: AssuredBannerContentItemResult? = null
    ) : Parcelable

    /**
     * Every field defaults to null, so an empty JSON object still decodes; an absent subtitles key
     * gives null, which differs from an empty list.
     */
    @Serializable
    @CommonParcelize

    data class AssuredBannerContentItemResult(
        val backgroundColor: String? = null,
        val backgroundImageUrl: String? = null,
        val iconUrl: String? = null,
        val title: String? = null,
        val subtitles: List<SubTitleResult>? = null
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class AssuredCardContent(
        val insuranceOptedIn: AssuredCardContentItemResult? = null,
        val insuranceOptedOut: AssuredCardContentItemResult? = null
    ) : Parcelable

    /**
     * A null keyBenefitsList and an empty list are distinct values after decoding.
     */
    @Serializable
    @CommonParcelize

    data class AssuredCardContentItemResult(
        val iconUrl: String? = null,
        val mainText: String? = null,
        val keyBenefitsList: List<KeyBenefitItemResult>? = null,
        val optOutModalMetaResult: AssuredOptOutModalMetaResult? = null
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class KeyBenefitItemResult(
        val iconUrl: String? = null,
        val title: String? = null,
        val message: String? = null,
        val ctaText: String? = null,
    ) : Parcelable

    /**
     * Reached only through a card item's optOutModalMetaResult.
     */
    @Serializable
    @CommonParcelize

    data class AssuredOptOutModalMetaResult(
        val sectionTitleFirstLine: String? = null,
        val sectionTitleSecondLine: String? = null,
        val benefitsList: List<BenefitItemResult>? = null,
        val ctaLabelOptIn: String? = null,
        val ctaLabelOptOut: String? = null
    ) : Parcelable

    /**
     * Leaf of the tree, used only inside benefitsList.
     */
    @Serializable
    @CommonParcelize

    data class BenefitItemResult(
        val iconUrl: String? = null,
        val title: String? = null,
        val subTitle: String? = null
    ) : Parcelable

    /**
     * Note is the only optional text here; both button labels are always present.
     */
    @CommonParcelize
    @Serializable

    data class AssuredFileTDRDialog(
        val title: String,
        val body: String,
        val info: Info,
        val note: String?,
        val primaryButtonText: String,
        val secondaryButtonText: String,
    ) : Parcelable {
        /**
         * Only heading is required; label colours are kept as raw strings.
         */
        @CommonParcelize
        @Serializable

        data class Info(
            val heading: String,
            val labelText: String?,
            val labelColor: String?,
            val labelTextColor: String?,
            val subText: String?,
        ): Parcelable
    }

    /**
     * All fields are non-null with no defaults, so each must be present when decoded.
     */
    @Serializable
    @CommonParcelize

    data class AssuredMaxText(
        val title: String,
        val benefitText: String,
        val extraRefundText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    ):Parcelable

    /**
     * The two nullable fields default to null, so decoding succeeds when they are absent; every
     * other field must be present in the input.
     */
    @CommonParcelize
    @Serializable

    data class AssuredOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val socialProofIconUrl: String,
        val collapsedTitle: String,
        val collapsedSubTitle: String,
        val assuredText: AssuredText,
        val assuredMaxText: AssuredMaxText? = null,
        val noAssuredText: NoAssuredText,
        val assuredWaitlistQuickTipContent: AssuredWaitlistQuickTipContent,
        val assuredTermsAndConditions: InsuranceTermsAndConditions? = null
    ) : Parcelable {

    }

    /**
     * Pop-up texts, icon and link URLs, where every field is a non-null string.
     */
    @Serializable
    @CommonParcelize

    data class AssuredPopUpContent(
        val title: String,
        val socialProofIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    ) : Parcelable

    /**
     * Every field is a non-null String with no default, so decoding fails when any named JSON key
     * is absent.
     */
    @Serializable
    @CommonParcelize

    data class AssuredPopUpWaitlistContent(
        @SerialName("quickTipIconUrl")
        val quickTipIconUrl: String,
        @SerialName("title")
        val title: String,
        @SerialName("benefitText")
        val benefitText: String,
        @SerialName("perPersonChargeText")
        val perPersonChargeText: String,
        @SerialName("approxRefundText")
        val approxRefundText: String,
        @SerialName("infoIconRedirectionUrl")
        val infoIconRedirectionUrl: String,
        @SerialName("positiveBtnText")
        val positiveBtnText: String,
        @SerialName("negativeBtnText")
        val negativeBtnText: String
    ) : Parcelable

    /**
     * Defines the structure and essential details needed to present assured pop up on the
     * SRP screen.
     *
     * @param title            Title text of the assured popup
     * @param benefitText      The benefit Text displayed to the user on the popup
     * @param assuredIconUrl     assuredIconUrl image url
     * @param infoIconRedirectionUrl     infoIconRedirectionUrl image url
     * @param positiveBtnText  Text of the positive button of the assured popup
     * @param negativeBtnText  Text of the negative button of the assured popup
     * @param quickTipIconUrl  Quick tip image url of the assured popup
     * @param quickTipText     Quick tip text of the assured popup
     */
    @Serializable
    @CommonParcelize

    data class AssuredSrpPopUpContent(
        val title: String,
        val assuredIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String,
    ) : Parcelable

    /**
     * Each SerialName equals its property name, so renaming a property still keeps the same JSON
     * key.
     */
    @Serializable
    @CommonParcelize

    data class AssuredSrpSixDayExpandContent(
        @SerialName("assuredIconUrl")
        val assuredIconUrl: String,
        @SerialName("benefitText")
        val benefitText: String,
        @SerialName("infoIconRedirectionUrl")
        val infoIconRedirectionUrl: String
    ) : Parcelable

    /**
     * All five strings are required and fixed to their keys by SerialName, so a partial nudge
     * object fails to decode.
     */
    @Serializable
    @CommonParcelize

    data class AssuredStickyNudgeContent(
        @SerialName("iconUrl")
        val iconUrl: String,
        @SerialName("description")
        val description: String,
        @SerialName("positiveBtnText")
        val positiveBtnText: String,
        @SerialName("congratulatoryMessage")
        val congratulatoryMessage: String,
        @SerialName("infoIconRedirectionUrl")
        val infoIconRedirectionUrl: String
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class AssuredText(
        val title: String,
        val benefitText: String,
        val preChartTerm: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable

    /**
     * Both texts are required non-null strings, so a JSON null is rejected when decoding.
     */
    @Serializable
    @CommonParcelize

    data class AssuredWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String
    ) : Parcelable

    @Serializable
    @CommonParcelize

    data class NoAssuredText(
        val title: String
    ) : Parcelable {


    }

    @Serializable
    @CommonParcelize

    data class SubTitleResult(
        val title: String
    ) : Parcelable {


    }




    @CommonParcelize
    @Serializable

    data class TripDetailContent(
        val benefits: List<Benefits>,
        val benefitTitle: String,
        val headingIcon: String,
        val policyText: String,
        val policyLink: String,
    ) : Parcelable {
        @CommonParcelize
        @Serializable

        data class Benefits(
            val heading: String,
            val icon: String,
        ) : Parcelable
    }

    /**
     * Being nested rather than inner, this class keeps no reference to an AssuredContentResult, so
     * it serializes and parcels on its own.
     */
    @Serializable
    @CommonParcelize

    data class TripListingContent(
        val insuranceIncludedText: String,
        val insuranceIcon: String,
        val insuranceUsedText: String,
    ) : Parcelable
}
