/*
 * One home section entry by id, type, title and ads, all defaulting to empty.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep
import com.bradevik.models.Ad

@Keep
data class DynamicHomeSectionOrderItem(
    val sectionId: String = "",
    val type: String = "",
    val title: String = "",
    val ads: List<Ad> = emptyList()
)
