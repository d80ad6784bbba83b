/*
 * Boarding station query: train, route, date and class, all as plain strings.
 */
package com.jalrono.sdk.trains.api.core.api.service.boardingStation.model

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any field is missing.
 */
@Serializable
data class BoardingStationRequest(
    val trainNumber: String,
    val sourceStationCode: String,
    val destinationStationCode: String,
    val dateOfJourney: String,
    val travelClass: String
)
