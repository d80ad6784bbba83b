/*
 * Supplies DefaultSecondaryInsuranceAutoSelectionConfig objects by handing the constructor a
 * TrainSdkRemoteConfig obtained from the injected provider.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultSecondaryInsuranceAutoSelectionConfig_Factory implements Factory<DefaultSecondaryInsuranceAutoSelectionConfig> {
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public DefaultSecondaryInsuranceAutoSelectionConfig_Factory(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    // Only stores the provider, so no config is read while the factory is constructed.
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public DefaultSecondaryInsuranceAutoSelectionConfig get() {
    // Calls remoteConfigProvider.get() each time, so every call builds a fresh object and no
    // instance is reused.
    return newInstance(remoteConfigProvider.get());
  }

  public static DefaultSecondaryInsuranceAutoSelectionConfig_Factory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new DefaultSecondaryInsuranceAutoSelectionConfig_Factory(remoteConfigProvider);
  }

  /**
   * Performs the same construction as get() but with a config the caller already holds.
   */
  public static DefaultSecondaryInsuranceAutoSelectionConfig newInstance(
      TrainSdkRemoteConfig remoteConfig) {
    return new DefaultSecondaryInsuranceAutoSelectionConfig(remoteConfig);
  }
}
