/*
 * Bundles a TrainSummary, a duration text and two StationBookingInfo records, and @Keep keeps code
 * shrinking from removing or renaming the class.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.widgets

import androidx.annotation.Keep

@Keep
data class NearByStationAlternateUiModel(
    val trainSummary: TrainSummary,
    val travelDuration: String,
    val bookFrom: StationBookingInfo,
    val bookUpto: StationBookingInfo,
)
