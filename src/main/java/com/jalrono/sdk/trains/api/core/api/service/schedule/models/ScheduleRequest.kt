/*
 * Holds a train number for a schedule lookup and turns it into a one-entry query map keyed
 * trainNo.
 */
package com.jalrono.sdk.trains.api.core.api.service.schedule.models

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleRequest(
    val trainNumber: String,
) {
    fun toMap(): Map<String, String> {
        return mapOf(
            "trainNo" to trainNumber,
        )
    }
}
