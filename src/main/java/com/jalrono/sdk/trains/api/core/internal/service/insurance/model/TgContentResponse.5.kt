/*
 * Declares the serializable content model for the TG on-page card. The outer class holds no fields
 * and only groups the nested card type, which carries labels, icon and image URLs, and nested
 * opt-in, opt-out, terms and terms-glance objects.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class TgContentResponse {

    /**
     * Properties without a default must be present when decoding, and a missing one fails the
     * whole card. Properties defaulting to null may be absent.
     */
    @Serializable
    data class TgOnPageCardContentV2(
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
        val congratulatoryMessage: String? = null,
        val optInText: TgOptInText,
        val optOutText: TgOptOutText,
        val tgTermsAndConditions: InsuranceTermsAndConditions,
        val tgPlusIcon: String,
        val approxRefundSubText: String,
        val refundToSourceLabel: String,
        val refundToCouponLabel: String,
        val moneyBackIconUrl: String? = null,
        val moneyBackText: String? = null,
        val tgTermsGlance: TgTermsGlance? = null,
        val titleWithUnderlineFocus: String? = null,
        val tgIconLottieUrl: String? = null,
        val tgIconBgImageUrl: String? = null,
    )
}
