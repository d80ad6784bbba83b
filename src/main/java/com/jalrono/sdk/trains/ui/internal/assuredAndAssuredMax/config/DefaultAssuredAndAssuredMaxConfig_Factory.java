/*
 * Builds DefaultAssuredAndAssuredMaxConfig objects from a stored remote-config provider. Each
 * get() call reads the provider again, casts the value to TrainSdkRemoteConfig and hands it to
 * newInstance, so every call returns a new config object; create is a static wrapper around the
 * constructor.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config;

import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultAssuredAndAssuredMaxConfig_Factory implements Factory {
  private final Provider remoteConfigProvider;

  public DefaultAssuredAndAssuredMaxConfig_Factory(Provider remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public DefaultAssuredAndAssuredMaxConfig get() {
    // The cast throws ClassCastException if the provider yields any other type.
    return newInstance((TrainSdkRemoteConfig) remoteConfigProvider.get());
  }

  public static DefaultAssuredAndAssuredMaxConfig_Factory create(
      Provider remoteConfigProvider) {
    return new DefaultAssuredAndAssuredMaxConfig_Factory(remoteConfigProvider);
  }

  public static DefaultAssuredAndAssuredMaxConfig newInstance(
      TrainSdkRemoteConfig remoteConfig) {
    return new DefaultAssuredAndAssuredMaxConfig(remoteConfig);
  }
}
