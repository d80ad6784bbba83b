/*
 * Base class for log requests, able to render any subclass instance as a JSON object.
 */
package com.jalrono.sdk.trains.api.core.api.service.logging.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

@Serializable
abstract class LoggingRequest {
    fun convertToJson(): JsonObject {
        val json = Json {
            serializersModule = LoggingRequestModule
            explicitNulls = false
            encodeDefaults = true
            ignoreUnknownKeys = true
        }
        // serializer() here is the polymorphic serializer of the abstract class, so a subclass
        // missing from LoggingRequestModule throws on encoding.
        val jsonString = json.encodeToString(serializer(), this)
        // Parses the string again with the default Json to obtain a JsonObject.
        return Json.parseToJsonElement(jsonString).jsonObject
    }
}
