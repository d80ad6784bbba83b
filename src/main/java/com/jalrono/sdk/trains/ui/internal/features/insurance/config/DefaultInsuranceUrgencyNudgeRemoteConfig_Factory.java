/*
 * Supplies DefaultInsuranceUrgencyNudgeRemoteConfig objects built around a TrainSdkRemoteConfig
 * taken from the injected provider.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultInsuranceUrgencyNudgeRemoteConfig_Factory implements Factory<DefaultInsuranceUrgencyNudgeRemoteConfig> {
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public DefaultInsuranceUrgencyNudgeRemoteConfig_Factory(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    // Stores the provider, not its value, which defers the remote config lookup until get() runs.
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public DefaultInsuranceUrgencyNudgeRemoteConfig get() {
    // Each call constructs a fresh object, since nothing is cached between calls.
    return newInstance(remoteConfigProvider.get());
  }

  public static DefaultInsuranceUrgencyNudgeRemoteConfig_Factory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new DefaultInsuranceUrgencyNudgeRemoteConfig_Factory(remoteConfigProvider);
  }

  /**
   * Lets code that already holds a TrainSdkRemoteConfig build the object without going through a
   * provider.
   */
  public static DefaultInsuranceUrgencyNudgeRemoteConfig newInstance(
      TrainSdkRemoteConfig remoteConfig) {
    return new DefaultInsuranceUrgencyNudgeRemoteConfig(remoteConfig);
  }
}
