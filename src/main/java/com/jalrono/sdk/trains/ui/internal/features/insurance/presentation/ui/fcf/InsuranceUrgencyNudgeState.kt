/*
 * Two states of the insurance nudge, selecting which callback its button fires.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.annotation.Keep

@Keep
enum class InsuranceUrgencyNudgeState {
    APPLIED,
    NOT_APPLIED,
}
