/*
 * Serializable map position pairing latitude and longitude with an integer zoom level.
 */
package com.jalrono.sdk.hotels.ui

import kotlinx.serialization.Serializable

@Serializable
public data class MapCoordinate(
    val lat: Double,
    val lon: Double,
    val zoomLevel: Int
)
