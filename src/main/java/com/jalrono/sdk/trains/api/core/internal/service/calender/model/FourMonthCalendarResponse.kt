/*
 * Serialized calendar payload mapping each day string to that day's availability details.
 */
package com.jalrono.sdk.trains.api.core.internal.service.calender.model

import kotlinx.serialization.Serializable

@Serializable
internal data class FourMonthCalendarResponse(
    val data: Map<String, DayAvailability>,
) {
    /**
     * Missing keys decode as null or zero, but insuranceType has no default, so its key must be
     * present.
     */
    @Serializable
    internal data class DayAvailability(
        val prediction: String? = null,
        val availabilityDisplayName: String? = null,
        val predictionDisplayName: String? = null,
        val bradeVikStatus: String? = null,
        val predictionPercentage: Int = 0,
        val insuranceType: String?,
    )
}
