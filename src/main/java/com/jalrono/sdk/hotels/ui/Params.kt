/*
 * Immutable record grouping a hotel search query with its filter, sort, paging, result-count and
 * recently viewed hotel ID values.
 */
package com.jalrono.sdk.hotels.ui

import kotlinx.serialization.Serializable

/**
 * The generated serializer covers every property, so SearchQuery must itself be serializable for
 * this to compile.
 */
@Serializable
data class Params(
    val searchQuery: SearchQuery,
    val filterCriteria: List<String>,
    val sortCriteria: String,
    val pageNumber: Int,
    val pageSize: Int,
    val isNearByHotelsEnabled: Boolean,
    val paginationUsed: Boolean,
    val receivedResults: Int,
    val cohort: String,
    val lastViewedHotelIDs: List<String>
)
