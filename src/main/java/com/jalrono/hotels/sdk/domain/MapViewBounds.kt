/*
 * The visible map area asked for: its north-east and south-west corners and the zoom level.
 */
package com.jalrono.hotels.sdk.domain

data class MapViewBounds(
    val northEast: LatLngPoint,
    val southWest: LatLngPoint,
    val zoom: Int
)
