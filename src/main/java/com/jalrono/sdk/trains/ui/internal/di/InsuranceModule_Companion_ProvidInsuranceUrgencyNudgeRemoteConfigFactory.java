/*
 * Derives an InsuranceUrgencyNudgeRemoteConfig from the shared TrainSdkRemoteConfig. get reads the
 * remote config provider, and the static method hands the value to
 * InsuranceModule.Companion.providInsuranceUrgencyNudgeRemoteConfig, failing fast on a null
 * result. No value is kept, so each get repeats the derivation.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig;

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
public final class InsuranceModule_Companion_ProvidInsuranceUrgencyNudgeRemoteConfigFactory implements Factory<InsuranceUrgencyNudgeRemoteConfig> {
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public InsuranceModule_Companion_ProvidInsuranceUrgencyNudgeRemoteConfigFactory(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public InsuranceUrgencyNudgeRemoteConfig get() {
    // The remote config is looked up at call time, so the config used is whatever
    // TrainSdkRemoteConfig the provider yields at that moment.
    return providInsuranceUrgencyNudgeRemoteConfig(remoteConfigProvider.get());
  }

  public static InsuranceModule_Companion_ProvidInsuranceUrgencyNudgeRemoteConfigFactory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new InsuranceModule_Companion_ProvidInsuranceUrgencyNudgeRemoteConfigFactory(remoteConfigProvider);
  }

  public static InsuranceUrgencyNudgeRemoteConfig providInsuranceUrgencyNudgeRemoteConfig(
      TrainSdkRemoteConfig remoteConfig) {
    // Throws NullPointerException rather than returning null if the module method yields nothing.
    return Preconditions.checkNotNullFromProvides(InsuranceModule.Companion.providInsuranceUrgencyNudgeRemoteConfig(remoteConfig));
  }
}
