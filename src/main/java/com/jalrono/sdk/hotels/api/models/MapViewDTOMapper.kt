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
    // Values are copied exactly as they are, with no defaults or validation; only the map bounds
    // are transformed, through the bounds mapper.
    return MapViewRequestDTO(
        roomCount = roomCount,
        locationId = locationId,
        countryId = countryId,
        masterLocationId = masterLocationId,
        locationName = locationName,
        adultCount = adultCount,
        childAges = childAges,
        childCount = childCount,
        locationType = locationType,
        checkinDate = checkinDate,
        checkoutDate = checkoutDate,
        checkinTime = checkinTime,
        filterCriteria = filterCriteria,
        sortCriteria = sortCriteria,
        pageNumber = pageNumber,
        pageSize = pageSize,
        isNearByHotelsEnabled = isNearByHotelsEnabled,
        paginationUsed = paginationUsed,
        receivedResults = receivedResults,
        cohort = cohort,
        lastViewedHotelIDs = lastViewedHotelIDs,
        mapViewLocationDetails = mapViewLocationDetails.toDTO()
    )
}

/**
 * Reachable only within this file; zoom level passes through unchanged while both corners use the
 * point mapper.
 */
private fun MapViewBounds.toDTO() : MapViewLocationDetailsDTO {
    return MapViewLocationDetailsDTO(
        northEast = northEast.toDTO(),
        southWest = southWest.toDTO(),
        zoom = zoom
    )
}

/**
 * Copies latitude and longitude one to one, with no rounding or range check.
 */
private fun LatLngPoint.toDTO() : HotelCoordinateDTO {
    return HotelCoordinateDTO(
        lat = latitude,
        lon = longitude
    )
}
