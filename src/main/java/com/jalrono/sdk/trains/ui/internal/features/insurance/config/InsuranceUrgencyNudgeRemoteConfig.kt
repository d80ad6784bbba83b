/*
 * Contract for reading urgency nudge settings: the full entry list, plus lookups for a single
 * SelectedInsuranceType. Unlike the model's nullable strings, the variant getters here return a
 * non-null String, so an implementation must supply a value when an entry or field is missing.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType

internal interface InsuranceUrgencyNudgeRemoteConfig {
    val listOfInsuranceUrgencyNudgeInfo: List<InsuranceUrgencyNudgeConfigModel.UrgencyNudgeInfo>

    fun isFeatureEnabledForInsuranceType(insuranceType: SelectedInsuranceType): Boolean

    val isFeatureEnabled: Boolean

    fun getVariantOfInsuranceUrgencyNudgeForOnPageCard(insuranceType: SelectedInsuranceType): String

    fun getVariantOfInsuranceUrgencyNudgeForNoSelected(insuranceType: SelectedInsuranceType): String

    fun shouldShowShakingAnimationForOnPageCard(insuranceType: SelectedInsuranceType): Boolean

    fun getUiVariantOfInsuranceUrgencyNudgeNoSelected(insuranceType: SelectedInsuranceType): InsuranceUrgencyNudgeNoSelectedUiVariant

    fun getFcPopUpForNoSelectedBufferTime(insuranceType: SelectedInsuranceType): Int
}
