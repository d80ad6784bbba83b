/*
 * Holds insurance pop-up text and image fields for decoding with kotlinx.serialization: a wrapper
 * around one content value, plus two nested field sets.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * The content property is private, so it can be read only inside this class, but it is still
 * decoded and required.
 */
@Serializable
class TgContentResponse(
    private val content: TgContent
) {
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
    )
}
