/*
 * Builds a fixed JSON error object, code 9999 plus a message, for when a response body cannot be
 * parsed.
 */
package com.jalrono.sdk.trains.api.core.internal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal object CoreSdkUtils {
    internal fun makeErrorObjectForParseErrorEncountered(): JsonObject {
        return buildJsonObject {
            put("code", 9999)
            put("message", "Invalid Api Type, the response was unable to parse")
        }
    }
}
