/*
 * Lists the alternate categories with their string values and parses them back. fromString matches
 * exact, case-sensitive text, so "direct" or any unlisted value becomes UNKNOWN.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

enum class NewAlternateType(
    val value: String,
) {
    DIRECT("Direct"),
    NEARBY_DATE("NearbyDate"),
    NEARBY_STATION("NearbyStation"),
    UNKNOWN("Unknown");

    companion object {
        fun fromString(type: String): NewAlternateType {
            return when (type) {
                "Direct" -> DIRECT
                "NearbyDate" -> NEARBY_DATE
                "NearbyStation" -> NEARBY_STATION
                else -> UNKNOWN
            }
        }
    }
}
