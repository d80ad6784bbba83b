/*
 * The servers' JSON envelope: data on success, error (code and message) otherwise.
 */
package com.jalrono.lib.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ApiResponse<T>(
    val data: T? = null,
    val error: Error? = null,
) {
    @Serializable
    data class Error(
        val code: Int,
        @SerialName("message") val errorMessage: String,
        val errorMetaData: JsonObject? = null,
    )
}
