/*
 * Reads the pub-sub refactoring flag from a remote-config JSON object. Gson parses it once, on
 * first use, into the config model, which is reused after that.
 */
package com.jalrono.sdk.trains.ui.api.common

import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig

class DefaultTrainPubSubRefactoringRemoteConfig(private val remoteConfig: TrainSdkRemoteConfig) : TrainPubSubRefactoringRemoteConfig {

    companion object {
        const val PUB_SUB_REFACTORING_CONFIG = "trainSdkPubSubRefactoringConfig"
    }

    private val config by lazy {
        val jsonString = remoteConfig.getJSONObject(PUB_SUB_REFACTORING_CONFIG).toString()
        // If Gson returns null, the model's default leaves refactoring disabled.
        Gson().fromJson(jsonString, PubSubRefactoringConfigModel::class.java) ?: PubSubRefactoringConfigModel()
    }

    override fun isRefactoringEnabled(): Boolean {
        return config.isRefactoringEnabled
    }
}
