/*
 * Builds DefaultPromotionalBannerConfig objects from a TrainSdkRemoteConfig read from
 * remoteConfigProvider. Each get() reads the provider again and constructs a new config, and
 * create() makes a new factory per call.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.config;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultPromotionalBannerConfig_Factory implements Factory {
    /**
     * Holds the source of the remote config; it is queried anew for every config built.
     */
    private final Provider remoteConfigProvider;

    public DefaultPromotionalBannerConfig_Factory(Provider remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static DefaultPromotionalBannerConfig_Factory create(Provider remoteConfigProvider) {
        return new DefaultPromotionalBannerConfig_Factory(remoteConfigProvider);
    }

    public static DefaultPromotionalBannerConfig newInstance(TrainSdkRemoteConfig trainSdkRemoteConfig) {
        return new DefaultPromotionalBannerConfig(trainSdkRemoteConfig);
    }

    @Override
    public DefaultPromotionalBannerConfig get() {
        // The cast throws ClassCastException if remoteConfigProvider yields anything other than a
        // TrainSdkRemoteConfig.
        return newInstance((TrainSdkRemoteConfig) this.remoteConfigProvider.get());
    }
}
