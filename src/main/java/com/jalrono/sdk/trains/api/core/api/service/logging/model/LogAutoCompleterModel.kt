/*
 * Serializable station entry of code, name and type, encodable polymorphically as a DataModel.
 */
package com.jalrono.sdk.trains.api.core.api.service.logging.model

import kotlinx.serialization.Serializable

@Serializable
data class LogAutoCompleterModel(
    val stationCode: String,
    val stationName: String,
    val stationType: Int,
) : DataModel
