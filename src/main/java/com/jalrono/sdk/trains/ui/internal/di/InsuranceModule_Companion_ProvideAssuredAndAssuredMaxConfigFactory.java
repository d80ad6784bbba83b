/*
 * Turns the TrainSdkRemoteConfig into an AssuredAndAssuredMaxConfig by handing it to
 * InsuranceModule.Companion.provideAssuredAndAssuredMaxConfig. get fetches the remote config on
 * every call and keeps nothing, so repeated calls rerun the module method.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;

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
public final class InsuranceModule_Companion_ProvideAssuredAndAssuredMaxConfigFactory implements Factory<AssuredAndAssuredMaxConfig> {
  // This provider is read only inside get, never in the constructor, so creating the factory does
  // not touch the remote config.
  private final Provider<TrainSdkRemoteConfig> remoteConfigProvider;

  public InsuranceModule_Companion_ProvideAssuredAndAssuredMaxConfigFactory(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public AssuredAndAssuredMaxConfig get() {
    return provideAssuredAndAssuredMaxConfig(remoteConfigProvider.get());
  }

  public static InsuranceModule_Companion_ProvideAssuredAndAssuredMaxConfigFactory create(
      Provider<TrainSdkRemoteConfig> remoteConfigProvider) {
    return new InsuranceModule_Companion_ProvideAssuredAndAssuredMaxConfigFactory(remoteConfigProvider);
  }

  public static AssuredAndAssuredMaxConfig provideAssuredAndAssuredMaxConfig(
      TrainSdkRemoteConfig remoteConfig) {
    // A null from the module method becomes a NullPointerException here instead of a null config
    // further downstream.
    return Preconditions.checkNotNullFromProvides(InsuranceModule.Companion.provideAssuredAndAssuredMaxConfig(remoteConfig));
  }
}
