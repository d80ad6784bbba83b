/*
 * Turns the static booking-summary response into its public result. The nested
 * terms-and-conditions block is rebuilt field by field as a TncContentResult. The badge text,
 * dynamic fare strip text and boarding-station disabled message pass through unchanged.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.BookingSummaryStaticContentResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.BookingSummaryStaticContentResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * Booking summary static content response mapper
 */
internal class BookingSummaryStaticContentMapper : Mapper<BookingSummaryStaticContentResponse, BookingSummaryStaticContentResult> {
    override fun mapTo(dataModel: BookingSummaryStaticContentResponse): BookingSummaryStaticContentResult {
        // with(dataModel.tncContent) lets the four text properties be read straight from the
        // nested block.
        val tncResponse = with(dataModel.tncContent) {
            BookingSummaryStaticContentResult.TncContentResult(
                primaryTncText = primaryTncText,
                cancelationAndRefundPolicyClickableText = cancelationAndRefundPolicyClickableText,
                privacyPolicyClickableText = privacyPolicyClickableText,
                termsOfUseClickableText = termsOfUseClickableText
            )
        }
        val irctcBadgeText = dataModel.irctcBadgeText
        val boardingStationDisabledMessage = dataModel.boardingStationDisabledMessage
        val dynamicFareStripText = dataModel.dynamicFareStripText
        // The constructor is called by position, so argument order matters. dynamicFareStripText
        // is passed before boardingStationDisabledMessage, the reverse of the order they are read
        // above. Swapping these arguments would put each text into the other's field.
        return BookingSummaryStaticContentResult(tncResponse, irctcBadgeText, dynamicFareStripText, boardingStationDisabledMessage)
    }
}
