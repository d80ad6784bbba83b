/*
 * Cashback banner settings where every field has a default, so a bare instance is enabled at
 * position zero.
 */
package com.bradevik.lite.dortarix.model

import androidx.annotation.Keep

@Keep
data class PaymentBannerConfig(
    val isEnabled: Boolean = true,
    val cashbackBannerPosition: Int = 0,
    val toolTipShowTime: Long = 7000L,
    val bannerHeading: String = "Exclusive Benefits",
    val showNewTag: Boolean = true
)
