/*
 * Supplies DefaultFcfAutoOptConfig objects, each wrapping the TrainSdkRemoteConfig that the
 * provider returns when get() runs.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultFcfAutoOptConfig_Factory implements Factory<DefaultFcfAutoOptConfig> {
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public DefaultFcfAutoOptConfig_Factory(Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public DefaultFcfAutoOptConfig get() {
    // Builds a new DefaultFcfAutoOptConfig on every call, because this class keeps no cached
    // instance between calls.
    return newInstance(remoteConfigProvider.get());
  }

  public static DefaultFcfAutoOptConfig_Factory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new DefaultFcfAutoOptConfig_Factory(remoteConfigProvider);
  }

  /**
   * Direct construction path that get() delegates to, also usable with a config already in hand.
   */
  public static DefaultFcfAutoOptConfig newInstance(TrainSdkRemoteConfig remoteConfig) {
    return new DefaultFcfAutoOptConfig(remoteConfig);
  }
}
