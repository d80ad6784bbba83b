/*
 * Holds five display strings for one train, matching the text parameters that TrainSummaryCard
 * takes.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.widgets

import androidx.annotation.Keep

@Keep
data class TrainSummary(
    val trainNumber: String,
    val trainName: String,
    val date: String,
    val travelClass: String,
    val quota: String,
)
