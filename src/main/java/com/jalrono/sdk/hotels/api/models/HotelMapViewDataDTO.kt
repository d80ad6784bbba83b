/*
 * Serializable response model with a required result, plus optional metadata text and free-form
 * JSON extras that decode to null when absent.
 */
package com.jalrono.sdk.hotels.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class HotelMapViewDataDTO(
    val result: ResultDTO,
    val metaData: String? = null,
    val additionalInfo: JsonObject? = null
)
