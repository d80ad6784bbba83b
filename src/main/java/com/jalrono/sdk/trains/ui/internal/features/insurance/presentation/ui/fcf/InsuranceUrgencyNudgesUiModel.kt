/*
 * Holds the display data for an insurance urgency nudge: icon, texts, CTA label, nudge state and
 * the variant used when no option is selected.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeNoSelectedUiVariant

@Keep
data class InsuranceUrgencyNudgesUiModel(
    val iconUrl: String,
    val description: String,
    val popUpDescription: String,
    val ctaText: String,
    val insuranceUrgencyNudgeState: InsuranceUrgencyNudgeState,
    val uiVariantOfNoSelectedNudge: InsuranceUrgencyNudgeNoSelectedUiVariant,
)
