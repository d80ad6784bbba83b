/*
 * Holds a station autocomplete response as three station lists, serializable with
 * kotlinx.serialization.
 */
package com.jalrono.sdk.trains.api.core.api.service.autocompleter.model

import kotlinx.serialization.Serializable

@Serializable
data class AutoCompleterResult(
    val popularStationList: List<Station>,
    val stationList: List<Station>,
    val preferredStationList: List<Station>,
) {
    /**
     * The nested lists need Station to be serializable too; airportCode defaults to null when it
     * is missing from the input.
     */
    @Serializable
    data class Station(
        val city: String,
        val majorStn: Boolean,
        val state: String,
        val stationCode: String,
        val stationName: String,
        val airportCode: String? = null,
    )
}
