/*
 * Kotlinx-serialization model for a response holding a list of offers, each with optional text, up
 * to three visual assets, a countdown timer and a redirection target, nested so decoding descends
 * from the list into each offer.
 */
package com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.model

import kotlinx.serialization.Serializable

/**
 * Offers has no default, so decoding fails when that key is absent.
 */
@Serializable
internal data class DynamicOfferResponse(
    val offers: List<DynamicOffer>,
) {

    /**
     * Every field defaults to null, so partial offers still decode.
     */
    @Serializable
    internal data class DynamicOffer(
        val type: String? = null,
        val title: String? = null,
        val description: String? = null,
        val image: DynamicOfferAsset? = null,
        val lottie: DynamicOfferAsset? = null,
        val iconImage: DynamicOfferAsset? = null,
        val timer: DynamicOfferTimer? = null,
        val redirection: DynamicOfferRedirection? = null,
    )

    @Serializable
    internal data class DynamicOfferAsset(
        val url: String? = null,
        val loopCount: Int = 0,
        val type: String? = null,
    )

    @Serializable
    internal data class DynamicOfferRedirection(
        val url: String? = null,
        val sdkflow: String? = null,
    )

    @Serializable
    internal data class DynamicOfferTimer(
        val timeLeft: Long? = null,
        val expiryTime: Long? = null,
        val primaryImage: String? = null,
        val secondaryImage: String? = null,
    )
}
