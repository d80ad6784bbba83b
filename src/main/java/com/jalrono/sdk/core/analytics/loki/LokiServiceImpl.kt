/*
 * LokiService over the SDK's HttpClient: the log body goes as JSON to the LokiLogsResource path;
 * the answer (Kafka offsets) is read and a failed call is returned as a failure.
 */
package com.jalrono.sdk.core.analytics.loki

import com.jalrono.lib.network.common.safeApiCall
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class LokiServiceImpl(
    private val httpClient: HttpClient,
) : LokiService {

    override suspend fun sendLogs(logs: Map<String, Any>): Result<Unit> = safeApiCall {
        httpClient.post(LokiLogsResource()) {
            contentType(ContentType.Application.Json)
            setBody(toJson(logs))
        }.body<KafkaResponse>()
        Unit
    }

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
        is Iterable<*> -> JsonArray(value.map { toJson(it) })
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
