/*
 * Serializable record of the picked autocomplete suggestion: its list position, station code and
 * station type.
 */
package com.jalrono.sdk.trains.api.core.api.service.logging.model

import kotlinx.serialization.Serializable

@Serializable
data class AutoCompleterMetaData(
    val selectedIndex: Int,
    val selectedStationCode: String,
    val selectedStationType: Int,
) : DataModel
