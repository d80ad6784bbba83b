/*
 * Defines kotlinx-serializable models that hold the display texts and an info-icon link for FcfMax
 * content.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
internal class FcfContentsResponse {

    /**
     * Every property is a non-null String with no default, so decoding fails when any key is
     * absent or null.
     */
    @Serializable
    data class FcfMaxText(
        val title: String,
        val benefitText: String,
        val extraRefundText: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String
    )
}
