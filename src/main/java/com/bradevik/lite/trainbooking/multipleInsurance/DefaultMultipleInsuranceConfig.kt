/*
 * Reads the multiple-insurance feature flag from a JSON value in the app config holder. The value
 * is parsed with Gson into MultipleInsuranceConfigModel once per instance, on the first flag read.
 */
package com.bradevik.lite.trainbooking.multipleInsurance

import com.bradevik.lite.app.AppConfigHolder
import com.google.gson.Gson

class DefaultMultipleInsuranceConfig : MultipleInsuranceConfig {

    /**
     * Lazy, so the config holder is queried only once; later changes to the remote value are not
     * seen by this instance.
     */
    private val config: MultipleInsuranceConfigModel by lazy {
        loadConfig()
    }

    override val isFeatureEnabled: Boolean
        get() = config.isFeatureEnabled

    companion object {

        // Parses the remote JSON config, falling back to an all-defaults model when it is absent
        private fun loadConfig(): MultipleInsuranceConfigModel {
            val configStr = AppConfigHolder.getInstance().getAppConfig().getConfigValue("trainSdkMultipleInsuranceConfigV1").toString()
            val config = Gson().fromJson(configStr, MultipleInsuranceConfigModel::class.java)
            // This fallback has isFeatureEnabled false, unlike the model's DEFAULT preset, so
            // missing config turns the feature off.
            return config ?: MultipleInsuranceConfigModel()
        }
    }
}
