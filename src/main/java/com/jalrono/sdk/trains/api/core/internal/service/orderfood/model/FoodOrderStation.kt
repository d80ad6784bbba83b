/*
 * Serializable entry linking a station code to a provider deep link and its text; no field is
 * nullable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood.model

import kotlinx.serialization.Serializable

@Serializable
internal data class FoodOrderStation(
    val stationCode: String,
    val providerDeepLinkUrl: String,
    val ctaText: String
)
