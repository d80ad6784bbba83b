/*
 * Derives a MultipleInsuranceConfig from the TrainSdkRemoteConfig via
 * InsuranceModule.Companion.provideMultipleInsuranceConfig. get fetches the remote config from its
 * provider on every call. The static method can also be called directly with a ready remote
 * config, which skips the provider.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig;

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
public final class InsuranceModule_Companion_ProvideMultipleInsuranceConfigFactory implements Factory<MultipleInsuranceConfig> {
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public InsuranceModule_Companion_ProvideMultipleInsuranceConfigFactory(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public MultipleInsuranceConfig get() {
    // Nothing is cached, so every get rereads the remote config and reruns the module method.
    return provideMultipleInsuranceConfig(remoteConfigProvider.get());
  }

  public static InsuranceModule_Companion_ProvideMultipleInsuranceConfigFactory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new InsuranceModule_Companion_ProvideMultipleInsuranceConfigFactory(remoteConfigProvider);
  }

  public static MultipleInsuranceConfig provideMultipleInsuranceConfig(
      TrainSdkRemoteConfig remoteConfig) {
    // Throws NullPointerException rather than returning null when the module method yields
    // nothing.
    return Preconditions.checkNotNullFromProvides(InsuranceModule.Companion.provideMultipleInsuranceConfig(remoteConfig));
  }
}
