/*
 * Serializes an inventory query to and from JSON through companion helpers. The query holds
 * params, a geo location, and optional wishlist and active hotel ids.
 */
package com.jalrono.sdk.hotels.ui

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
public data class InventorySource(
    val params: Params,
    val geoLocation: GeoLocation,
    val wishlistId: Long?,
    val activeHotelId: Long?
) {
    public companion object {
        private val json = Json {
            // Don't break when adding new fields
            ignoreUnknownKeys = true
            isLenient = true
            // Automatically add defaults
            encodeDefaults = true
        }

        // Parsing uses the Json configuration above
        public fun fromJson(json: String): InventorySource {
            // Decoding goes through the instance above. Keys beyond these four fields,
            // and non-strict syntax, are tolerated.
            return this.json.decodeFromString<InventorySource>(json)
        }

        public fun toJson(meta: InventorySource): String {
            // Absent ids are written as explicit nulls, keeping all four keys present.
            return json.encodeToString(meta)
        }
    }
}
