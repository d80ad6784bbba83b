/*
 * Nudge variants for the on-page card; value is the short config string, such as "A".
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep

@Keep
enum class InsuranceUrgencyNudgeOnPageCardVariant(val value: String) {
    VARIANT_A("A"),
    VARIANT_B("B"),
    VARIANT_C("C"),
    ANY("ANY"),
    NONE("NONE")
}
