/*
 * Pairs a banner's main text with its info text, preserved by @Keep.
 */
package com.bradevik.lite.dortarix.model

import androidx.annotation.Keep

@Keep
data class CashbackBanner(
    val text: String,
    val infoText: String
)
