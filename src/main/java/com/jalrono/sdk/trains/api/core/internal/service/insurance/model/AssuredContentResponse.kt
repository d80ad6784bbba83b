/*
 * Holds kotlinx.serialization models for an assured-insurance content response, carrying the
 * insurance type, plan name and content, plus a nested banner type whose opted-in and opted-out
 * items may be absent.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Decoding fails if insuranceType, insurancePlanName or content is missing, since they have no
 * defaults, whereas absent banner items simply decode as null.
 */
@Serializable
data class AssuredContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent,
) {
    /**
     * The summary banner content.
     *
     * @property insuranceOptedIn The summary banner associated with the user opted in for the insurance.
     * @property insuranceOptedOut The summary banner associated with the user opted out for the insurance.
     */
    @Serializable

    data class AssuredBannerContent(
        val insuranceOptedIn: AssuredBannerContentItemResponse? = null,
        val insuranceOptedOut: AssuredBannerContentItemResponse? = null,
    )

    /**
     * Every property is nullable and defaults to null, so a key missing from the input decodes to
     * null rather than failing.
     */
    @Serializable

    data class AssuredBannerContentItemResponse(
        val backgroundColor: String? = null,
        val backgroundImageUrl: String? = null,
        val iconUrl: String? = null,
        val title: String? = null,
        val subtitles: List<SubTitleResponse>? = null
    )

    /**
     * The first ten properties have no defaults, so decoding fails if any is absent. The last
     * three default to null, and two are var, so they can be reassigned after decoding.
     */
    @Serializable

    class AssuredContent(
        val assuredOnPageCardContent : AssuredOnPageCardContent,
        val assuredPopUpContent: AssuredPopUpContent,
        val assuredStickyNudgeContent : AssuredStickyNudgeContent,
        val assuredBannerContent: AssuredBannerContent,
        val assuredSrpPopUpContent: AssuredSrpPopUpContent,
        val assuredPopUpWaitlistContent: AssuredPopUpWaitlistContent,
        val assuredSrpSixDayExpandContent: AssuredSrpSixDayExpandContent,
        val tripDetailContent: TripDetailContent,
        val tripListingContent: TripListingContent,
        val assuredFileTdrDialogContent: AssuredFileTDRDialog,
        var assuredHomePageContent: InsuranceHomePageContent? = null,
        var assuredTermsAndConditions: InsuranceTermsAndConditions? = null,
        val assuredSrpInsuranceTagContent: SrpInsuranceTagContent? = null,

        )

    @Serializable

    data class MetaData(
        val assuredContent: AssuredContent,
    )

    @Serializable

    data class AssuredFileTDRDialog(
        val title: String,
        val body: String,
        val info: Info,
        val note: String?,
        val primaryButtonText: String,
        val secondaryButtonText: String
    ) {
        /**
         * These nullable properties have no defaults, so under default Json settings each key must
         * still appear in the input, though its value may be null.
         */
        @Serializable

        data class Info(
            val heading: String,
            val labelText: String?,
            val labelColor: String?,
            val labelTextColor: String?,
            val subText: String?
        )
    }

    /**
     * No field has a default, so decoding fails when any key is missing.
     */
    @Serializable

    data class AssuredMaxText(
    val title: String,
    val benefitText: String,
    val extraRefundText: String,
    val perPersonChargeText: String,
    val approxRefundText: String,
    val infoIconRedirectionUrl: String,
  )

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
    )

    // Texts of the assured pop-up; all fields are required when deserializing.
    @Serializable

    data class AssuredPopUpContent(
        val title: String,
        val socialProofIconUrl: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    )

    /**
     * Every property is a non-null String with no default, so decoding fails when any key is
     * missing or null.
     */
    @Serializable

    data class AssuredPopUpWaitlistContent(
        val quickTipIconUrl: String,
        val title: String,
        val benefitText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    )

    /**
     * No field has a default, so every key must be present when decoding.
     */
    @Serializable

    data class AssuredSrpPopUpContent(
        val title: String,
        val assuredIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String,
    )

    @Serializable

    data class AssuredSrpSixDayExpandContent(
        val assuredIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
    )

    companion object

    /**
     * Every field is a non-null String with no default, so kotlinx.serialization fails to decode
     * the object if any key is missing or null.
     */
    @Serializable

    data class AssuredStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String,
        val congratulatoryMessage: String,
        val infoIconRedirectionUrl: String,
    )

    @Serializable

    data class AssuredText(
        val title: String,
        val benefitText: String,
        val preChartTerm: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
    )

    @Serializable

    data class NoAssuredText(
        @SerialName("title")
        val title: String,
    )

    @Serializable

    data class AssuredWaitlistQuickTipContent(
        @SerialName("quickTipIconUrl")
        val quickTipIconUrl: String,
        @SerialName("quickTipText")
        val quickTipText: String
    )

    @Serializable

    data class SubTitleResponse(
        val title: String,
    )

    /**
     * No field has a default, so decoding fails if any key is missing from the input.
     */
    @Serializable

    data class TripDetailContent(
        val benefits: List<Benefits>,
        val benefitTitle: String,
        val headingIcon: String,
        val policyText: String,
        val policyLink: String
    ) {
        @Serializable

        data class Benefits(val heading: String, val icon: String)
    }

    @Serializable

    data class TripListingContent(
        val insuranceIncludedText: String,
        val insuranceIcon: String,
        val insuranceUsedText: String
    )
}
