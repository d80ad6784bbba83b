/*
 * Kotlinx-serializable models for insurance card content, where a wrapper holds one TgContent and
 * two nested card layouts describe the on-page text, icons, opt-in and opt-out texts and terms.
 * Decoding fills each class straight from its primary constructor, so the JSON keys must match the
 * property names.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Nested card-content models for the insurance response.
 */
@Serializable
internal class TgContentResponse(
    private val content: TgContent,
) {

    /**
     * Generated serializer needs every key except congratulatoryMessage, which defaults to null
     * and may be left out of the JSON; as a data class it also gets equals, copy and component
     * functions.
     */
    @Serializable
    internal data class TgOnPageCardContent(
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
    internal class TgOnPageCardContentV2(
        private val headerLabel: String,
        private val subHeaderLabel: String,
        private val logoImage: String,
        private val approxRefundTextWithAmount: String,
        private val refundToSourceCaption: String,
        private val refundToCouponCaption: String,
        private val refundToSourceIcon: String,
        private val refundToCouponIcon: String,
        private val socialProofText: String,
        private val changeOptionBtnText: String,
        private val infoText: String,
        private val infoTextIconUrl: String,
        private val congratulatoryMessage: String?,
        private val optInText: TgOptInText,
        private val optOutText: TgOptOutText,
        private val tgTermsAndConditions: InsuranceTermsAndConditions,
        private val tgPlusIcon: String,
        private val approxRefundSubText: String,
        private val refundToSourceLabel: String,
        private val refundToCouponLabel: String,
        private val moneyBackIconUrl: String,
        private val moneyBackText: String,
        private val tgTermsGlance: TgTermsGlance,
        private val titleWithUnderlineFocus: String,
        private val tgIconLottieUrl: String?,
        private val tgIconBgImageUrl: String?,
    )
}
