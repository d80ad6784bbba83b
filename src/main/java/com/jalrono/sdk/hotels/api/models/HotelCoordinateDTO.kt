/*
 * Serializable hotel location. Decoding requires both lat and lon.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
data class HotelCoordinateDTO(
    val lat: Double,
    val lon: Double
)
