/*
 * A point on the map: latitude and longitude in degrees.
 */
package com.jalrono.hotels.sdk.domain

data class LatLngPoint(
    val latitude: Double,
    val longitude: Double
)
