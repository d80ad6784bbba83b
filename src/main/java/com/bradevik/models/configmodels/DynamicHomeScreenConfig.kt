/*
 * Holds the on/off switch and the ordered section lists for new and old users. All of them default
 * to off or empty.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep

@Keep
data class DynamicHomeScreenConfig(
    val enabled: Boolean = false,
    val newUserOrder: List<DynamicHomeSectionOrderItem> = emptyList(),
    val oldUserOrder: List<DynamicHomeSectionOrderItem> = emptyList()
)
