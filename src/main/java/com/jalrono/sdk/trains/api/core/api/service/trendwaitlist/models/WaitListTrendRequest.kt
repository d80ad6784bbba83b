/*
 * Holds the parameters of a waitlist trend query; the whole object is serializable, while toMap
 * gives a flat string map of some of its fields.
 */
package com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models

import kotlinx.serialization.Serializable

@Serializable
internal data class WaitListTrendRequest(
    val trainNo: String,
    val travelClass: String,
    val dateOfJourney: String,
    val quota: String,
    val avlStatusList: List<String>
) {
    /**
     * Only the four single-valued fields go into the map; avlStatusList is left out of it.
     */
    fun toMap(): Map<String, String> {
        return mapOf(
            "trainNo" to trainNo,
            "travelClass" to travelClass,
            "dateOfJourney" to dateOfJourney,
            "quota" to quota,
        )
    }
}
