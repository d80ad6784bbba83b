/*
 * Reads one on/off switch for automatic selection of secondary insurance from a remote-config JSON
 * object, which is parsed once into a model on first use.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig

internal class DefaultSecondaryInsuranceAutoSelectionConfig(private val remoteConfig: TrainSdkRemoteConfig) : SecondaryInsuranceAutoSelectionConfig {

    companion object {
        private const val SECONDARY_INSURANCE_AUTO_SELECTION_CONFIG = "trainSdkSecondaryInsuranceAutoSelectionConfig"
    }

    private val config: SecondaryInsuranceAutoSelectionConfigModel by lazy {
        // A null parse result falls back to the model's no-argument defaults.
        Gson().fromJson(remoteConfig.getJSONObject(SECONDARY_INSURANCE_AUTO_SELECTION_CONFIG).toString(), SecondaryInsuranceAutoSelectionConfigModel::class.java) ?: SecondaryInsuranceAutoSelectionConfigModel()
    }

    override val isEnabled: Boolean
        get() = config.isEnabled
}
