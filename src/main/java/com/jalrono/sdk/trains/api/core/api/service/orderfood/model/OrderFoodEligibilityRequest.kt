package com.jalrono.sdk.trains.api.core.api.service.orderfood.model

import kotlinx.serialization.Serializable

/**
 * Request to check order food eligibility.
 *
 * @property pnrNumber The PNR number of the ticket.
 * @property trainNumber The train number for the journey.
 * @property travelClass The class of travel.
 * @property dateOfJourney The date of journey.
 * @property sourceStation The source station code.
 * @property destinationStation The destination station code.
 * @property preferredProvider The preferred order food provider.
 * @property tenant The tenant for this request.
 * @property pageCode An optional page code, empty by default.
 */
@Serializable
data class OrderFoodEligibilityRequest(
    val pnrNumber: String?,
    val trainNumber: String,
    val travelClass: String?,
    val dateOfJourney: String,
    val sourceStation: String,
    val destinationStation: String,
    val preferredProvider: String,
    val tenant: String,
    val pageCode: String = ""
)
