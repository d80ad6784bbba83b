/*
 * Holds a serializable date and state pair, and both fields must be present when decoding.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model

import kotlinx.serialization.Serializable

@Serializable
data class DateSliderAvailability(
    val date: String,
    val state: String,
)
