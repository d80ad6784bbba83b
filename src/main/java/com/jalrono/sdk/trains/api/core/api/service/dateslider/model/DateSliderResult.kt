/*
 * Serializable result holding per-date availability states and a list of display metadata entries,
 * each of which also carries a state string.
 */
package com.jalrono.sdk.trains.api.core.api.service.dateslider.model

import kotlinx.serialization.Serializable

@Serializable
data class DateSliderResult(
    val availability: List<DateSliderAvailability>,
    val metaData: List<ColorInfo>
) {
    @Serializable
    data class DateSliderAvailability(
        val date: String,
        val state: String
    )

    /**
     * Defaults let an entry decode when fields are missing from the input.
     */
    @Serializable
    data class ColorInfo(
        val colorCode: String = "#FFFFFF",
        val state: String = "",
        val title: String = "",
        val visibility: Boolean = true
    )
}
