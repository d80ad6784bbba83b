/*
 * How waitlisted bookings on a route ended up: one item per past booking.
 */
package com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models

data class WaitListTrendResult(
    val trendsList: List<WaitListTrendItem>,
) {
    data class WaitListTrendItem(
        val id: Int,
        val bookingType: String,
        val bookingStatus: String,
        val chartingStatus: String,
        val dateOfJourney: String,
        val daysDiff: Int,
    )
}
