/*
 * Holds one serializable date entry of a four-month calendar, with its booking class, prediction
 * text and percentage, display names, confirmation status and insurance type.
 */
package com.jalrono.sdk.trains.api.core.api.service.calendar.model

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.serialization.Serializable

/**
 * Every field except insuranceType has a default, so with default Json settings decoding fails if
 * the insuranceType key is absent, while a missing predictionPercentage decodes as 0.
 */
@Serializable
data class FourMonthCalenderResult(
    val date: String? = null,
    val bookingClass: String? = null,
    val prediction: String? = null,
    val availabilityDisplayName: String? = null,
    val predictionDisplayName: String? = null,
    val bradeVikStatus: PredictionStatus? = null,
    val predictionPercentage: Int = 0,
    val insuranceType: InsuranceType?,
)
