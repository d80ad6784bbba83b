/*
 * Immutable rating form state: score, chosen issue strings and comment, defaulting to zero and
 * empty.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.components

internal data class RatingData(
    val rating: Int = 0,
    val issues: List<String> = emptyList(),
    val comment: String = ""
)
