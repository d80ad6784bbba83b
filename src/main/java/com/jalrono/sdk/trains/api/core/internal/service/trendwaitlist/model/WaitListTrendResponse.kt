package com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model

import kotlinx.serialization.Serializable

/**
 * Data model representing the response from the WaitListTrend API.
 */
@Serializable
internal data class WaitListTrendResponse(
    val trendsList: List<WaitListTrendResponseItem>,
) {

    /**
     * Represents a single item in the WaitListTrend response.
     *
     * @property id Identifier of the item.
     * @property bookingType Type of booking.
     * @property bookingStatus Status of booking.
     * @property chartingStatus Status of charting.
     * @property dateOfJourney Date of Journey of that waitlist trend.
     * @property daysDiff Difference in days.
     */
    @Serializable
    internal data class WaitListTrendResponseItem(
        val id: Int,
        val bookingType: String,
        val bookingStatus: String,
        val chartingStatus: String,
        val dateOfJourney: String,
        val daysDiff: Int,
    )
}
