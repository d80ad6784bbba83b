/*
 * Carries the details of an earlier, similar booking: its trip and payment identifiers, train,
 * route, coach and status, HTML-marked title and info text, and the labels and descriptions for
 * the two answer buttons.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer for this class, and since every property has a
 * default, input that lacks a field still decodes with that field's default text.
 */
@Serializable
data class DuplicateBookingDataResult(
    val tripId: String = "",
    val paymentTransactionId: String = "",
    val title: String = "A similar booking is in progress",
    val subtitle: String = "<html>You’ve booked a similar trip for <b>New Delhi</b></html>",
    val trainNumber: String = "12345",
    val trainName: String = "Garib Rath Exp",
    val bookingStatus: String = "Booking Pending",
    val originStationCode: String = "PNBE",
    val destinationStationCode: String = "NDLS",
    val dateOfJourney: String = "08-05-2024",
    val coach: String = "3A",
    val infoText: String = "<html>To avoid booking twice, please wait for <b>15 minutes</b> " +
            "while we update your booking status.</html>",
    val btnHeaderText: String = "Do you still want to proceed with this booking?",
    val positiveBtnText: String = "No",
    val positiveBtnDescription: String = "View previous booking",
    val negativeBtnText: String = "Yes",
    val negativeBtnDescription: String = "Create new booking"
)
