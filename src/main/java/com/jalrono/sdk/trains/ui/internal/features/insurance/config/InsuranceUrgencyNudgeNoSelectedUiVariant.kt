/*
 * UI forms of the no-selection nudge, matched by name ignoring case.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep

@Keep
enum class InsuranceUrgencyNudgeNoSelectedUiVariant {
    POP_UP,
    NO_SECTION_EXPANSION,
    NONE
}
