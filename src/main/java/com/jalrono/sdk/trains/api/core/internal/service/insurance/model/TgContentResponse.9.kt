/*
 * Defines, for kotlinx.serialization, the shape of the insurance pop-up content. The outer class
 * has no properties, so it only groups the nested data class, which holds all the fields.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Insurance content response model. The nested TgPopUpContentV2 model carries the text,
 * labels, icon and image URLs for the insurance pop-up.
 */
@Serializable
class TgContentResponse {
    /**
     * The sixteen non-null strings have no defaults, so decoding fails if any is missing or null.
     * The six trailing nullable fields default to null and may be left out of the input.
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
