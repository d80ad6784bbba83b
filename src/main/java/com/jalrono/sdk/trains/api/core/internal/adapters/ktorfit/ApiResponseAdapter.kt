/*
 * Contract for converting a raw HttpResponse into a typed ApiResponse, given a Json configuration
 * and the KType describing T.
 */
package com.jalrono.sdk.trains.api.core.internal.adapters.ktorfit

import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import io.ktor.client.statement.HttpResponse
import kotlin.reflect.KType
import kotlinx.serialization.json.Json

internal interface ApiResponseAdapter {
    suspend fun <T> convert(
        json: Json,
        response: HttpResponse,
        type: KType
    ): ApiResponse<T>
}
