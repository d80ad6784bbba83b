/*
 * Declares the HTTP endpoint that POSTs a JSON object as the request body to the logging path.
 */
package com.jalrono.sdk.trains.api.core.internal.service.logging.service

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.POST
import kotlinx.serialization.json.JsonObject

internal interface LoggingApi {

    @POST("/v1/api-interceptor/create/")
    suspend fun sendLog (
        @Body data: JsonObject
    )
}
