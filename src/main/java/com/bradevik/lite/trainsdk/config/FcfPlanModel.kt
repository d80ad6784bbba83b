/*
 * Pairs a plan type with its plan name, as built by the config getter.
 */
package com.bradevik.lite.trainsdk.config

import androidx.annotation.Keep

@Keep
data class FcfPlanModel(
    val planType: String,
    val planName: String,
)
