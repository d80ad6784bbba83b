/*
 * Converts a domain map-view request into its outgoing DTO by copying each accessor value field
 * for field, with the nested bounds and corner points converted by private helpers below.
 */
package com.jalrono.sdk.hotels.api.models

import com.jalrono.hotels.sdk.domain.LatLngPoint
import com.jalrono.hotels.sdk.domain.MapViewBounds
import com.jalrono.hotels.sdk.domain.MapViewRequest

// MapViewRequest -> Outward DTO Mapper
fun MapViewRequest.toDTO() : MapViewRequestDTO {
    // Values are copied exactly as returned, with no defaults or validation; only mapBounds is
    // transformed, through the bounds mapper.
    return MapViewRequestDTO(
        searchId = searchId(),
        checkInDate = checkInDate(),
        checkOutDate = checkOutDate(),
        adults = adults(),
        children = children(),
        rooms = rooms(),
        currency = currency(),
        locale = locale(),
        filters = filters(),
        sortOrder = sortOrder(),
        pageNo = pageNo(),
        pageSize = pageSize(),
        countryCode = countryCode(),
        platform = platform(),
        deviceId = deviceId(),
        appVersion = appVersion(),
        sessionId = sessionId(),
        userId = userId(),
        source = source(),
        minPrice = minPrice(),
        maxPrice = maxPrice(),
        mapBounds = mapBounds().toDTO()
    )
}

/**
 * Reachable only within this file; zoom level passes through unchanged while both corners use the
 * point mapper.
 */
private fun MapViewBounds.toDTO() : MapViewLocationDetailsDTO {
    return MapViewLocationDetailsDTO(
        northEast = northEast().toDTO(),
        southWest = southWest().toDTO(),
        zoomLevel = zoomLevel()
    )
}

/**
 * Copies latitude and longitude one to one, with no rounding or range check.
 */
private fun LatLngPoint.toDTO() : HotelCoordinateDTO {
    return HotelCoordinateDTO(
        latitude = latitude(),
        longitude = longitude()
    )
}
