/*
 * Models a JSON envelope with optional data and error fields, each null when absent.
 */
package com.jalrono.sdk.trains.api.network.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class ApiResponse<T>(
    val data: T? = null,
    val error: Error? = null,
) {
    /**
     * Also an Exception, so it can be thrown; its message comes from the JSON message field.
     */
    @Serializable
    class Error(
        val code: Int,
        @SerialName("message") val errorMessage: String,
        val errorMetaData: JsonObject? = null,
    ) : Exception(errorMessage)
}
