/*
 * Holds the text and settings for a rating widget. Every field has a default, so a missing value
 * falls back to an empty chip list, a fixed header, hidden star labels or a high rating value of
 * 5.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class RateWidgetDetail(
    val chipsTitles: List<String> = emptyList(),
    val lowRatingChipTitles: List<String> = emptyList(),
    val rateHeader: String? = "Rate Your Experience",
    val shouldShowStarLabel: Boolean = false, // Whether to show star labels
    val thankYouTitle: String? = null, // Title for thank you state
    val thankYouMessage: String? = null,// Message for thank you state
    val highRatingValue: Int = 5,
    val feedbackHeader: String? = null,
    val feedbackPlaceholder: String? = null
)
