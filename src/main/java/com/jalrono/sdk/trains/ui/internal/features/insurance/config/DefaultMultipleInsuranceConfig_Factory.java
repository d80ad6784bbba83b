/*
 * Supplies DefaultMultipleInsuranceConfig objects by resolving the TrainSdkRemoteConfig provider
 * on each get() and passing the result to the constructor.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultMultipleInsuranceConfig_Factory implements Factory<DefaultMultipleInsuranceConfig> {
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public DefaultMultipleInsuranceConfig_Factory(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public DefaultMultipleInsuranceConfig get() {
    return newInstance(remoteConfigProvider.get());
  }

  public static DefaultMultipleInsuranceConfig_Factory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    // Each create() returns a distinct factory bound to its own provider. This differs from the
    // no-argument module factory, which shares one instance.
    return new DefaultMultipleInsuranceConfig_Factory(remoteConfigProvider);
  }

  public static DefaultMultipleInsuranceConfig newInstance(TrainSdkRemoteConfig remoteConfig) {
    // Static constructor path that get() delegates to.
    return new DefaultMultipleInsuranceConfig(remoteConfig);
  }
}
