/*
 * Serializable map viewport given by its north-east and south-west corner coordinates plus an
 * integer zoom.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MapViewLocationDetailsDTO(
    val northEast: HotelCoordinateDTO,
    val southWest: HotelCoordinateDTO,
    val zoom: Int,
)
