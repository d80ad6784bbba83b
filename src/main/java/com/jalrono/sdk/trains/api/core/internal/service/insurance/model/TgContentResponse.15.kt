/*
 * Holds a kotlinx.serialization response model that decodes its required content field, with
 * nested serializable string holders for listing, unavailable and tooltip text.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
class TgContentResponse(val content: TgContent) {
    @Serializable
    data class TgTripListingContent(
        val protectedWithInsuranceString: String, 
        val protectedWithInsuranceIconUrl: String
    )
    /**
     * Every field is a non-null String without a default, so decoding fails when any key is absent
     * or null.
     */
    @Serializable
    data class TgUnavailableContent(
        val genericUnavailableText: String,
        val unavailableWithAmountText: String,
        val tgRefundText: String
    )
    @Serializable
    data class ToolTipPoint(val type: String, val text: String)
}
