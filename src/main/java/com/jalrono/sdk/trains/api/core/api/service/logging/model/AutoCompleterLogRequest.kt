/*
 * Serializable DataModel payload for an autocompleter search: query text, source station code,
 * source and coordinates.
 */
package com.jalrono.sdk.trains.api.core.api.service.logging.model

import kotlinx.serialization.Serializable

/**
 * Longitude and latitude default to 0.0 when omitted.
 */
@Serializable
internal data class AutoCompleterLogRequest(
    val searchString: String,
    val sourceStationCode: String,
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val source: String,

    ) : DataModel
