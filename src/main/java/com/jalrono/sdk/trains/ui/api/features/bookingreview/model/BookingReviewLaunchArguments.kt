package com.jalrono.sdk.trains.ui.api.features.bookingreview.model

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AvailabilityInfo
import java.io.Serializable
import java.util.Date

/**
 * The booking the review page is opened for: the route, the journey date, the train, the class and
 * quota, the availability and the boarding time, as the insurance section and its analytics read
 * them.
 */
data class BookingReviewLaunchArguments(
    val stationInfo: StationInfo,
    val journeyDate: Date,
    val trainInfo: TrainInfo,
    val reservationClass: ReservationClass,
    val quota: String,
    val availabilityInfo: AvailabilityInfo,
    val boardTime: String? = null
) : Serializable {

    /** The source and destination stations of the booking. */
    data class StationInfo(val sourceStation: Station, val destinationStation: Station) : Serializable

    data class Station(val stationCode: String, val stationName: String) : Serializable

    data class TrainInfo(val trainNumber: String, val trainName: String) : Serializable

    /** The class booked, by its code (e.g. "3A"). */
    data class ReservationClass(val code: String) : Serializable
}
