/*
 * Settings for the max plan, nested in the main config; the fallback model uses these constructor
 * defaults.
 */
package com.bradevik.lite.trainsdk.config

import androidx.annotation.Keep

@Keep
data class FcfMaxConfigModel(
    val enableFcfMax: Boolean = true,
    val showHighlight: Boolean = true,
    val textToHighlight: String = "Cancel Anytime",
    val showExtraBenefitTotal: Boolean = true,
    val planType: String = "FCFMAX",
    val planName: String = "RO-F3FMAX",
)
