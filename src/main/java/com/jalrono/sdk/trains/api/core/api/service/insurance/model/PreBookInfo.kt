/*
 * Bundles the train, route, quota, class, travellers, availability and fare details of a pending
 * booking into one immutable value that kotlinx.serialization can encode and decode.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.api.service.traveller.models.Traveller
import kotlinx.serialization.Serializable

/**
 * Only the last two properties have defaults, so decoding fails when any other key is absent,
 * while a missing modifiedPassengers or parentTripId becomes an empty list or empty string.
 */
@Serializable
data class PreBookInfo(
    val trainNumber: String,
    val journeyDate: String,
    val quota: String,
    val sourceStationCode: String,
    val isAlternateRouteTrain: Boolean,
    val destinationStationCode: String,
    val travelClass: String,
    val travellers: List<Traveller>,
    val availabilityInfo: AvailabilityInfo,
    val fareInfo: AvailabilityResult.FareInfoResult,
    val modifiedPassengers: List<Int>? = listOf(),
    val parentTripId: String? = "",
)
