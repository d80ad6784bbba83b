/*
 * Holds serializable colour metadata for one date slider state. Missing fields take defaults, and
 * the key "visible" fills visibility.
 */
package com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ColorInfo(
    val colorCode: String = "#FFFFFF",
    val state: String = "",
    val title: String = "",
    @SerialName("visible") val visibility: Boolean = true,
)
