/*
 * The common logging API over the SDK's HttpClient: POST logs/events with the environment and the
 * events as JSON; a failed call is returned as a failure, never thrown.
 */
package com.jalrono.sdk.core.analytics

import com.jalrono.lib.network.common.safeApiCall
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable

internal class CommonLoggingApiImpl(
    private val httpClient: HttpClient,
    private val environment: LoggingApiEnvironment,
) : CommonLoggingApi {

    @Serializable
    private data class EventsBody(val environment: String, val events: List<EventContent>)

    override suspend fun logEvents(events: List<EventContent>): Result<Unit> = safeApiCall {
        httpClient.post("logs/events") {
            contentType(ContentType.Application.Json)
            setBody(EventsBody(environment.value, events))
        }
        Unit
    }
}
