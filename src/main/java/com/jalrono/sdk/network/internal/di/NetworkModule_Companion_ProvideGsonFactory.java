/*
 * Supplies the Gson used by the network layer, built from the configuration. get reads the
 * configuration provider on every call and passes the value to the static provideGson.
 */
package com.jalrono.sdk.network.internal.di;

import com.google.gson.Gson;
import com.jalrono.sdk.network.api.config.NetworkConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_Companion_ProvideGsonFactory implements Factory<Gson> {
  private final Provider<NetworkConfiguration> networkConfigurationProvider;

  public NetworkModule_Companion_ProvideGsonFactory(
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    this.networkConfigurationProvider = networkConfigurationProvider;
  }

  @Override
  public Gson get() {
    // No caching: each get reads the configuration again and asks the companion method for a new
    // Gson.
    return provideGson(networkConfigurationProvider.get());
  }

  public static NetworkModule_Companion_ProvideGsonFactory create(
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    return new NetworkModule_Companion_ProvideGsonFactory(networkConfigurationProvider);
  }

  public static Gson provideGson(NetworkConfiguration networkConfiguration) {
    // A null result from the companion method becomes a NullPointerException here instead of
    // reaching callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideGson(networkConfiguration));
  }
}
