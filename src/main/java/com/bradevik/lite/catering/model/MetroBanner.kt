/*
 * Holds one banner image URL; @Keep stops code shrinking from removing it.
 */
package com.bradevik.lite.catering.model

import androidx.annotation.Keep

@Keep
data class MetroBanner(
    val bannerImageUrl: String
)
