/*
 * Reads the promotional banner settings from the remote-config JSON under a fixed key and exposes
 * them through the PromotionalBannerConfig getters.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.config

import javax.inject.Inject
import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig

internal class DefaultPromotionalBannerConfig @Inject constructor(
    private val remoteConfig: TrainSdkRemoteConfig,
) : PromotionalBannerConfig {
    companion object {
        const val PROMOTIONAL_BANNER_REMOTE_CONFIG = "trainSdkPromotionalBannerConfig"
    }

    /**
     * Parsed once, on the first getter call. The JSON object is turned back into a string for
     * Gson. A null result falls back to the defaults: hidden, position 1 and "banners-v1". A parse
     * failure propagates out of that first call.
     */
    private val config: PromotionalBannerConfigModel by lazy {
        Gson().fromJson(
            remoteConfig.getJSONObject(PROMOTIONAL_BANNER_REMOTE_CONFIG).toString(),
            PromotionalBannerConfigModel::class.java,
        )
            ?: PromotionalBannerConfigModel()
    }

    override val contentVariant: String
        get() = config.contentVariant

    override val promotionalBannerPosition: Int
        get() = config.promotionalBannerPosition

    override val isPromotionalBannerEnabled: Boolean
        get() = config.showPromotionalBanner
}
