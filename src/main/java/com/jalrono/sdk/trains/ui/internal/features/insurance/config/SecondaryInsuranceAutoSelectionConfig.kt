/*
 * A contract that exposes only whether secondary insurance auto-selection is enabled.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

interface SecondaryInsuranceAutoSelectionConfig {
    val isEnabled: Boolean
}
