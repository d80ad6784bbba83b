/*
 * Holds one search's location, dates, room and guest counts as an immutable value that
 * kotlinx.serialization can encode and decode.
 */
package com.jalrono.sdk.hotels.ui

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so input lacking them still decodes; every earlier field is
 * required.
 */
@Serializable
data class SearchQuery(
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
    val source: String? = null,
    val subsource: String? = null,
    val cc: String? = null,
    val ab: String? = null,
    val searchId: String? = null,
    val usid: String? = null
)
