/*
 * Groups the static text for a booking summary, with the terms-and-conditions texts nested in
 * TncContentResult.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

data class BookingSummaryStaticContentResult(
    val tncContent: TncContentResult,
    val irctcBadgeText: String,
    val dynamicFareStripText: String,
    val boardingStationDisabledMessage: String?,
) {
    data class TncContentResult(
        val primaryTncText: String,
        val cancelationAndRefundPolicyClickableText: String,
        val privacyPolicyClickableText: String,
        val termsOfUseClickableText: String,
    )
}
