package com.jalrono.sdk.trains.api.core.api.service.dateslider.model

import kotlinx.serialization.Serializable

/**
 * DateSliderRequest contains all parameters required to fetch a date slider.
 *
 * @property startDate The initial date from which the date slider should start. [Viewpoint for e.g. Anchor date]
 * @property boardingStnCode The boarding station code [Viewpoint for e.g. Source]
 * @property deboardingStnCode The deboarding station code [Viewpoint for e.g. Destination]
 * @property days The number of days the date slider should cover. [Viewpoint for e.g. The range]
 */
@Serializable
data class DateSliderRequest(
    val startDate: String,
    val boardingStnCode: String,
    val deboardingStnCode: String,
    val days: Int
)
