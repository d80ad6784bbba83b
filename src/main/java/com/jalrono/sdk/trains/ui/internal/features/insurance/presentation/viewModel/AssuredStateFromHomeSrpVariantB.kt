package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource

/**
 * Holds Assured insurance selection from the home/SRP flow (Variant B).
 */
@Keep
data class AssuredStateFromHomeSrpVariantB(
    val isSelected: Boolean = false,
    val source: InsuranceSource = InsuranceSource.Unknown
)
