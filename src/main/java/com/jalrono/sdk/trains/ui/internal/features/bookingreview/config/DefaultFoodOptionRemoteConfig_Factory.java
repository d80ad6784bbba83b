/*
 * Supplies DefaultFoodOptionRemoteConfig objects, each built around the TrainSdkRemoteConfig that
 * the injected provider returns when get() runs.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.config;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultFoodOptionRemoteConfig_Factory implements Factory<DefaultFoodOptionRemoteConfig> {
  /**
   * Holds the provider rather than a resolved config, so the remote config is fetched only when a
   * food option config is requested.
   */
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public DefaultFoodOptionRemoteConfig_Factory(Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public DefaultFoodOptionRemoteConfig get() {
    return newInstance(remoteConfigProvider.get());
  }

  public static DefaultFoodOptionRemoteConfig_Factory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new DefaultFoodOptionRemoteConfig_Factory(remoteConfigProvider);
  }

  /**
   * Builds the object from a config already in hand, and get() routes through here.
   */
  public static DefaultFoodOptionRemoteConfig newInstance(TrainSdkRemoteConfig remoteConfig) {
    return new DefaultFoodOptionRemoteConfig(remoteConfig);
  }
}
