/*
 * Pairs a flag for the new rating widget with optional CT widget URI data; both are off or null by
 * default.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model

import androidx.annotation.Keep

@Keep
data class RatingConfig(
    val newRatingWidgetEnabled: Boolean = false,
    val ctRatingWidgetUriData: CTRatingWidgetUriData? = null
)
