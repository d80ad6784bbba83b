/*
 * Builds the hotel detail URL opened from the map. Search fields from an InventorySource are
 * flattened into string pairs and the dates are reformatted. Fields from the tapped hotel are
 * layered on top, and everything is encoded as a query string on the SDK's API base URL.
 * generateHotelDetailUrl drives the flow: it calls extractCommonSearchParams, which calls
 * convertDateToURLFormat, and then passes the result to constructUrlWithQueryParams.
 */
@file:JvmName("HotelInventoryMapActivityKt")

package com.jalrono.sdk.hotels.ui

import com.jalrono.sdk.JalronoSDK
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Both inputs must match the date-time pattern exactly, or LocalDate.parse throws
 * DateTimeParseException. Parsing to LocalDate drops the time, and the output is a two-digit day,
 * a two-digit month and a four-digit year with no separators.
 */
internal fun convertDateToURLFormat(checkinDate: String, checkoutDate: String): Map<String, String> {
    val dateInputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    val outputFormatter = DateTimeFormatter.ofPattern("ddMMyyyy")
    val checkin = LocalDate.parse(checkinDate, dateInputFormatter).format(outputFormatter)
    val checkout = LocalDate.parse(checkoutDate, dateInputFormatter).format(outputFormatter)
    return mapOf(
        "checkinDate" to checkin,
        "checkoutDate" to checkout
    )
}

internal fun extractCommonSearchParams(
    searchParams: InventorySource,
    includeAdditionalParams: Boolean = false
): Map<String, String> {
    // Entries are inserted in a fixed order, which buildMap preserves and the query string later
    // follows.
    val params = buildMap<String, String> {
        put("locationId", searchParams.params.searchQuery.locationId)
        put("locationName", searchParams.params.searchQuery.locationName)
        put("locationType", searchParams.params.searchQuery.locationType)
        put("masterLocationId", searchParams.params.searchQuery.masterLocationId)
        put("countryId", searchParams.params.searchQuery.countryId)
        putAll(
            convertDateToURLFormat(
                searchParams.params.searchQuery.checkinDate,
                searchParams.params.searchQuery.checkoutDate
            )
        )
        put("adultCount", searchParams.params.searchQuery.adultCount.toString())
        put("roomCount", searchParams.params.searchQuery.roomCount.toString())
        put("childCount", searchParams.params.searchQuery.childCount.toString())
        // Ages are numbered from 1, so ages [4, 7] add childAge1=4 and childAge2=7; a null list
        // adds no age keys.
        searchParams.params.searchQuery.childAges?.forEachIndexed { index, age ->
            put("childAge${index + 1}", age.toString())
        }
        // ab is added only when the search query carries one.
        searchParams.params.searchQuery.ab?.let { put("ab", it) }
    }.toMutableMap()

    return params
}


fun constructUrlWithQueryParams(
    baseUrl: String,
    queryParams: Map<String, String?>
): String {
    // Keys and values are form-encoded as UTF-8, so a space becomes + and an ampersand becomes
    // %26; for example, hName "A & B" gives hName=A+%26+B.
    val queryString = queryParams.mapNotNull { (key, value) ->
        value?.let { "${URLEncoder.encode(key, StandardCharsets.UTF_8.name())}=" +
                "${URLEncoder.encode(it, StandardCharsets.UTF_8.name())}" }
    }.joinToString("&")

    // An empty map still yields the base URL followed by a bare question mark.
    return "$baseUrl?$queryString"
}


internal fun generateHotelDetailUrl(
    hotelDetails: InventoryAndMapCoordinates,
    metaData: InventorySource
): String {
    val extraParams =  metaData.let {
        buildMap {
            putAll(extractCommonSearchParams(it, true))
            // Overwrites the search's locationId with the hotel's own, while the original search
            // location is kept as searchLocationId.
            put("locationId", hotelDetails.inventory.id.toString())
            put("searchLocationId", metaData.params.searchQuery.locationId)
            put("hotelInfoToken", hotelDetails.inventory.hotelInfoToken)
            put("distanceFromSearchedEntity", hotelDetails.inventory.distanceFromSearchedEntity)
            put("hName", hotelDetails.inventory.name)
            put("backTo", "src")
            put("source", metaData.params.searchQuery.source)
            put("subsource", metaData.params.searchQuery.subsource)
            put("cc", metaData.params.searchQuery.cc)
            put("searchId", metaData.params.searchQuery.searchId)
            put("usid", metaData.params.searchQuery.usid)
        }
    }.toMutableMap()

    // The path is apiBaseUrl/hotels/<hotelId>/details, with hotelId inserted in its string form.
    return constructUrlWithQueryParams("${JalronoSDK.getInstance().config.apiBaseUrl}/hotels/${hotelDetails.inventory.hotelId}/details", extraParams)
}
