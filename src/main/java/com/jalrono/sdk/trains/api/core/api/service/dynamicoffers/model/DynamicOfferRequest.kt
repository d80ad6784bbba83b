/*
 * Serializable request pairing a type string with a list of offer strings.
 */
package com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.model

import kotlinx.serialization.Serializable

@Serializable
data class DynamicOfferRequest(
    val type: String,
    val availableOffers: List<String>,
)
