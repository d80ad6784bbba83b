/*
 * Serializable response model whose single content field holds the payload, with two nested
 * serializable data classes that describe text and sticky-nudge display fields.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class AssuredContentResponse(
    val content: AssuredContent,
) {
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
}
