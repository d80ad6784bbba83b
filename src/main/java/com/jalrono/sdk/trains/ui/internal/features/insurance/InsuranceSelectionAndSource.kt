/*
 * Holds one insurance choice: its source, whether it is selected, whether the user overrode it,
 * and the last user action.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance

import com.jalrono.sdk.trains.ui.api.model.InsuranceSource

data class InsuranceSelectionAndSource(
    val source: InsuranceSource,
    val isSelected: Boolean,
    val isUserOverridden: Boolean,
    val lastUserAction: LastUserActionOnInsurance
)
