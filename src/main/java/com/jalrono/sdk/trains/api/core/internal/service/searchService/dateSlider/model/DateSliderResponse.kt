/*
 * Decoded date slider reply that pairs availability entries with a list of color info entries.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither list has a default, so decoding fails when the JSON lacks either key.
 */
@Serializable
data class DateSliderResponse(
    val availability: List<DateSliderAvailability>,
    @SerialName("metadata")
    val metaData: List<ColorInfo>,
)
