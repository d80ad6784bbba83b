/*
 * Default search-results config: parses its remote-config JSON object once into a model with
 * defaults (the FCF tag off) and reads every member from it.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.config

import androidx.annotation.Keep
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.parse
import javax.inject.Inject

@Keep
internal data class SrpConfigModel(
    val isFcfTagEnabled: Boolean = false,
)

internal class DefaultSrpConfig @Inject constructor(private val remoteConfig: TrainSdkRemoteConfig) : SrpConfig {
    private val config: SrpConfigModel by lazy {
        remoteConfig.parse(SRP_CONFIG) { SrpConfigModel() }
    }

    override val isFcfTagEnabled: Boolean get() = config.isFcfTagEnabled

    companion object {
        const val SRP_CONFIG = "trainSdkSrpConfig"
    }
}
