/*
 * A map-view search: the hotel search (location, dates, guests, filters, paging) and the visible
 * map area the hotels must lie in.
 */
package com.jalrono.hotels.sdk.domain

data class MapViewRequest(
    val roomCount: Int,
    val locationId: String,
    val countryId: String,
    val masterLocationId: String,
    val locationName: String,
    val adultCount: Int,
    val childAges: List<Int>,
    val childCount: Int,
    val locationType: String,
    val checkinDate: String,
    val checkoutDate: String,
    val checkinTime: String?,
    val filterCriteria: List<String>,
    val sortCriteria: String,
    val pageNumber: Int,
    val pageSize: Int,
    val isNearByHotelsEnabled: Boolean,
    val paginationUsed: Boolean,
    val receivedResults: Int,
    val cohort: String,
    val lastViewedHotelIDs: List<String>,
    val mapViewLocationDetails: MapViewBounds
)
