/*
 * Display state for a selectable card with text, an icon and an optional struck-through price,
 * defaulting to unchecked, enabled, animated and no strike-through.
 */
package com.bradevik.lite.dortarix.views

import androidx.annotation.Keep

@Keep
data class FcfCardData(
    val title: String?,
    val subTitle: String?,
    val secondLineText: String?,
    val iconUrl: String?,
    val checked: Boolean = false,
    val enabled: Boolean = true,
    val showStrikeThrough: Boolean = false,
    val strikeThroughText: String? = null,
    val discountedPrice: String? = null,
    val showAnimation: Boolean = true
)
