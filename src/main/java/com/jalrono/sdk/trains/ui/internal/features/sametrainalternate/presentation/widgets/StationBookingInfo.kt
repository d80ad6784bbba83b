/*
 * Holds a station code, a time and a distance as plain strings, with no parsing or validation.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.widgets

import androidx.annotation.Keep

@Keep
data class StationBookingInfo(
    val stationCode: String,
    val time: String,
    val distance: String,
)
