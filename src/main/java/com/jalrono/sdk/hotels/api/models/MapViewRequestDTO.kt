/*
 * Holds the parameters of a hotel search for the map view: location, stay dates, guest counts with
 * child ages, filters, sort order, paging, previously viewed hotel IDs and nested map location
 * details.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates this class's serializer. Every property except checkinTime has
 * no default, so decoding fails when any of them is missing, while a missing checkinTime decodes
 * as null.
 */
@Serializable
data class MapViewRequestDTO(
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
  val checkinTime: String? = null,
  val filterCriteria: List<String>,
  val sortCriteria: String,
  val pageNumber: Int,
  val pageSize: Int,
  val isNearByHotelsEnabled: Boolean,
  val paginationUsed: Boolean,
  val receivedResults: Int,
  val cohort: String,
  val lastViewedHotelIDs: List<String>,
  val mapViewLocationDetails: MapViewLocationDetailsDTO
)
