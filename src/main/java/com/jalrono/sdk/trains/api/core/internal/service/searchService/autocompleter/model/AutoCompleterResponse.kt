/*
 * Describes the station autocomplete response as a kotlinx.serialization model holding three
 * station lists whose entries share identical fields.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.model

import kotlinx.serialization.Serializable

/**
 * popularStationList and stationList have no defaults, so decoding fails when either key is
 * missing; preferredStationList may be null.
 */
@Serializable
data class AutoCompleterResponse(
    val popularStationList: List<PopularStation>,
    val stationList: List<Station>,
    val preferredStationList: List<PreferredStationList>?
) {
    /**
     * city and state become "" only when the key is absent; an explicit JSON null stays null.
     */
    @Serializable
    data class PopularStation(
        val city: String? = "",
        val majorStn: Boolean,
        val state: String? = "",
        val stationCode: String,
        val stationName: String,
        val airportCode: String? = null
    )

    @Serializable
    data class PreferredStationList(
        val city: String? = "",
        val majorStn: Boolean,
        val state: String? = "",
        val stationCode: String,
        val stationName: String,
        val airportCode: String? = null
    )

    /**
     * majorStn, stationCode and stationName are required for every entry.
     */
    @Serializable
    data class Station(
        val city: String? = "",
        val majorStn: Boolean,
        val state: String? = "",
        val stationCode: String,
        val stationName: String,
        val airportCode: String? = null
    )
}
