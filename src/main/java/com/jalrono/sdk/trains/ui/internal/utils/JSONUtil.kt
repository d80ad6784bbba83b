/*
 * Converts a kotlinx JSON object to a Gson JsonObject by serialising it to a string and parsing
 * that string with Gson's JsonParser.
 */
package com.jalrono.sdk.trains.ui.internal.utils

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class JSONUtil {
    companion object {
        fun convertKxJsonObjectToGson(kxJsonObject: kotlinx.serialization.json.JsonObject): JsonObject {
            return JsonParser.parseString(kxJsonObject.toString()).asJsonObject
        }
    }
}
