/*
 * Nudge variants for when no insurance is selected; value is the short config string.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep

@Keep
enum class InsuranceUrgencyNudgeForNoSelectedVariant(val value: String) {
    VARIANT_A("A"),
    VARIANT_B("B"),
    VARIANT_C("C"),
    ANY("ANY"),
    NONE("NONE")
}
