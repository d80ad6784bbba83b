/*
 * Contract for sending any LoggingRequest subtype, which must be called from a coroutine.
 */
package com.jalrono.sdk.trains.api.core.api.service.logging.model

interface LoggingService {
    suspend fun <T : LoggingRequest> sendLog(request: T)
}
