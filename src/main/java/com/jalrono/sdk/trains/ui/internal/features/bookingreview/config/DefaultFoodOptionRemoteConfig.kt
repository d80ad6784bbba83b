/*
 * Reads the food-option settings from remote config as JSON and maps them into
 * IrctcFoodOptionRemoteConfig. The result is cached after the first read.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.config

import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig

class DefaultFoodOptionRemoteConfig(remoteConfig: TrainSdkRemoteConfig) :
    FoodOptionRemoteConfig {

    // Inside this initializer, remoteConfig refers to the constructor parameter
    private val config: IrctcFoodOptionRemoteConfig by lazy {
        // Parsing happens once, on the first access of remoteConfig. If Gson yields null, the
        // all-defaults instance is used instead.
        Gson().fromJson(
            remoteConfig.getJSONObject(FOOD_OPTION_CONFIG).toString(),
            IrctcFoodOptionRemoteConfig::class.java,
        )
            ?: IrctcFoodOptionRemoteConfig()
    }

    override val remoteConfig: IrctcFoodOptionRemoteConfig
        get() = config

    companion object {

        /**
         * This is the remote-config key whose JSON object holds the food-option settings.
         */
        const val FOOD_OPTION_CONFIG = "trainSdkFoodOptionRemoteConfig"
    }
}
