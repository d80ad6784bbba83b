/*
 * Content settings of the free-cancellation config; its defaults fill the fallback model.
 */
package com.bradevik.lite.trainsdk.config

import androidx.annotation.Keep

@Keep
data class FcfContentModel(
    val contentVariant: Int = 1,
    val insuranceType: String = "FCF"
)
