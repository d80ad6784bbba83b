/*
 * Sends a logging request by converting it to JSON and passing it to the injected LoggingApi,
 * suspending on the caller's coroutine until the call finishes.
 */
package com.jalrono.sdk.trains.api.core.internal.service.logging

import com.jalrono.sdk.trains.api.core.api.service.logging.model.LoggingRequest
import com.jalrono.sdk.trains.api.core.api.service.logging.model.LoggingService
import com.jalrono.sdk.trains.api.core.internal.service.logging.service.LoggingApi

internal class DefaultLoggingService(
    val apiService: LoggingApi,
) : LoggingService {

    // Logging failures are printed and never propagated to the caller.
    override suspend fun <T : LoggingRequest> sendLog(request: T) {
       try {
           // convertToJson runs inside the try, so an error while building the JSON is caught just
           // like a network error.
           apiService.sendLog(request.convertToJson())
       }catch (error:Exception){
           print(error)
       }
    }
}
