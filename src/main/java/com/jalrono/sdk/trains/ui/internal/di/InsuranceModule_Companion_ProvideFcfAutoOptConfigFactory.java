/*
 * Produces an FcfAutoOptConfig from the TrainSdkRemoteConfig by calling
 * InsuranceModule.Companion.provideFcfAutoOptConfig. get reads the remote config provider on every
 * call and keeps no result.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FcfAutoOptConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InsuranceModule_Companion_ProvideFcfAutoOptConfigFactory implements Factory<FcfAutoOptConfig> {
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public InsuranceModule_Companion_ProvideFcfAutoOptConfigFactory(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public FcfAutoOptConfig get() {
    // The remote config is resolved here rather than at construction, so building the factory
    // never asks the provider for a value.
    return provideFcfAutoOptConfig(remoteConfigProvider.get());
  }

  public static InsuranceModule_Companion_ProvideFcfAutoOptConfigFactory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new InsuranceModule_Companion_ProvideFcfAutoOptConfigFactory(remoteConfigProvider);
  }

  public static FcfAutoOptConfig provideFcfAutoOptConfig(TrainSdkRemoteConfig remoteConfig) {
    // Returns the module's config unchanged, or throws NullPointerException when the module method
    // returns null.
    return Preconditions.checkNotNullFromProvides(InsuranceModule.Companion.provideFcfAutoOptConfig(remoteConfig));
  }
}
