/*
 * Serializable pairing of a station code with a provider deep link and its call-to-action text,
 * none nullable.
 */
package com.jalrono.sdk.trains.api.core.api.service.orderfood.model

import kotlinx.serialization.Serializable

@Serializable
data class FoodOrderStationResult(
    val stationCode: String,
    val providerDeepLinkUrl: String,
    val ctaText: String
)
