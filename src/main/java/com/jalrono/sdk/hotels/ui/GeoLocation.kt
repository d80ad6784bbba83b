package com.jalrono.sdk.hotels.ui

import kotlinx.serialization.Serializable

@Serializable
data class GeoLocation(val lat: Double, val lon: Double, val zoomLevel: Int)
// This class represents a geographic location with latitude, longitude, and zoom level.
