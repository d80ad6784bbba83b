/*
 * Sends analytics events to the common logging API.
 */
package com.jalrono.sdk.core.analytics

interface CommonLoggingApi {
    suspend fun logEvents(events: List<EventContent>): Result<Unit>
}
