/*
 * Wraps a list of maps from string keys to RateWidgetDetail entries, empty by default.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model

import androidx.annotation.Keep

@Keep
data class RateWidgetConfig(
    val configDetail: List<Map<String, RateWidgetDetail>> = emptyList()
)
