/*
 * Holds the booking summary's static display texts, which kotlinx.serialization decodes, and only
 * the boarding-station disabled message may be null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.model

import kotlinx.serialization.Serializable

@Serializable
internal data class BookingSummaryStaticContentResponse(
    val tncContent: TncContentResponse,
    val irctcBadgeText: String,
    val dynamicFareStripText: String,
    val boardingStationDisabledMessage: String?,
) {
    /**
     * Groups the primary terms text with its three clickable policy and terms labels.
     */
    @Serializable
    internal data class TncContentResponse(
        val primaryTncText: String,
        val cancelationAndRefundPolicyClickableText: String,
        val privacyPolicyClickableText: String,
        val termsOfUseClickableText: String,
    )
}
