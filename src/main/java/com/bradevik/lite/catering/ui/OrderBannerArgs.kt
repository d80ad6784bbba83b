/*
 * Carries a source string as a Serializable argument, preserved by @Keep.
 */
package com.bradevik.lite.catering.ui

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OrderBannerArgs(
    val source: String
) : Serializable
