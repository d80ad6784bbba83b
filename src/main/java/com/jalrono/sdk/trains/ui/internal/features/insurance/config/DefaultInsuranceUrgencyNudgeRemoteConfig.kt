/*
 * Exposes the insurance urgency-nudge settings from a remote-config JSON object. The object is
 * parsed once into a model holding a master flag and a list of entries, one for each insurance
 * type. Each lookup by type finds the first entry whose insuranceType string equals the enum
 * constant's name, matched exactly. When no entry matches, the lookup falls back to a fixed
 * default.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.api.features.insurance.SelectedInsuranceType
import javax.inject.Inject

internal class DefaultInsuranceUrgencyNudgeRemoteConfig @Inject constructor(
    private val remoteConfig: TrainSdkRemoteConfig
) : InsuranceUrgencyNudgeRemoteConfig {

    companion object {
        /**
         * The remote-config key whose JSON object is parsed into the urgency-nudge model.
         */
        private const val INSURANCE_URGENCY_NUDGE_CONFIG = "trainSdkInsuranceUrgencyNudgeConfig"
    }

    /**
     * Lazily parsed and cached for this instance's lifetime; if Gson yields null, a
     * default-constructed model is used.
     */
    private val config: InsuranceUrgencyNudgeConfigModel by lazy {
        val fcfConfigString = remoteConfig.getJSONObject(INSURANCE_URGENCY_NUDGE_CONFIG)
        Gson().let {
            it.fromJson(
                fcfConfigString.toString(),
                InsuranceUrgencyNudgeConfigModel::class.java
            ) ?: InsuranceUrgencyNudgeConfigModel()
        }
    }

    override val isFeatureEnabled: Boolean
        get() = config.isFeatureEnabled

    /**
     * True only if the master flag is on and some entry's insuranceType equals the enum name, for
     * example an entry "FCF" for the constant FCF.
     */
    override fun isFeatureEnabledForInsuranceType(insuranceType: SelectedInsuranceType): Boolean {
        return config.isFeatureEnabled && config.listOfInsuranceUrgencyNudgeInfo.any { it.insuranceType == insuranceType.name }
    }

    /**
     * The buffer time comes from the first matching entry, and 24 is used when no entry matches or
     * its value is null; this does not check the master flag.
     */
    override fun getFcPopUpForNoSelectedBufferTime(insuranceType: SelectedInsuranceType): Int {
        return config.listOfInsuranceUrgencyNudgeInfo.find { it.insuranceType == insuranceType.name }?.popUpOnNoSelectedBufferTime
            ?: 24
    }

    override val listOfInsuranceUrgencyNudgeInfo: List<InsuranceUrgencyNudgeConfigModel.UrgencyNudgeInfo>
        get() = config.listOfInsuranceUrgencyNudgeInfo

    /**
     * Returns "NONE" when no entry matches or the field is null; like the on-page lookup below, it
     * ignores the master flag.
     */
    override fun getVariantOfInsuranceUrgencyNudgeForNoSelected(insuranceType: SelectedInsuranceType): String {
        return config.listOfInsuranceUrgencyNudgeInfo.find { it.insuranceType == insuranceType.name }?.variantOfInsuranceUrgencyNudgeForNoSelected
            ?: "NONE"
    }

    override fun getVariantOfInsuranceUrgencyNudgeForOnPageCard(insuranceType: SelectedInsuranceType): String {
        return config.listOfInsuranceUrgencyNudgeInfo.find { it.insuranceType == insuranceType.name }?.variantOfInsuranceUrgencyNudgeForOnPageCard
            ?: "NONE"
    }

    /**
     * Gated on the master flag; when enabled, it uses the first matching entry's value, or false
     * if there is none.
     */
    override fun shouldShowShakingAnimationForOnPageCard(insuranceType: SelectedInsuranceType): Boolean {
        return if (isFeatureEnabled) {
            return config.listOfInsuranceUrgencyNudgeInfo.find { it.insuranceType == insuranceType.name }?.shouldShowShakingAnimationForOnPageCard
                ?: false
        } else {
            false
        }
    }

    /**
     * Falls back to the NONE UI variant when no entry matches or the field is null, whatever the
     * master flag says.
     */
    override fun getUiVariantOfInsuranceUrgencyNudgeNoSelected(insuranceType: SelectedInsuranceType): InsuranceUrgencyNudgeNoSelectedUiVariant {
        return config.listOfInsuranceUrgencyNudgeInfo.find { it.insuranceType == insuranceType.name }?.uiVariantOfInsuranceUrgencyNudgeForNoSelected
            ?: InsuranceUrgencyNudgeNoSelectedUiVariant.NONE
    }
}
