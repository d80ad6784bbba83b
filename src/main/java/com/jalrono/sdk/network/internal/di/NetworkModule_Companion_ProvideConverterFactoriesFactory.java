/*
 * Supplies the Retrofit converter factory list from a Gson and a NetworkConfiguration. get reads
 * both providers and passes them to the static provideConverterFactories. create and direct
 * callers both rely on that same static method.
 */
package com.jalrono.sdk.network.internal.di;

import com.google.gson.Gson;
import com.jalrono.sdk.network.api.config.NetworkConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import retrofit2.Converter;

public final class NetworkModule_Companion_ProvideConverterFactoriesFactory implements Factory<List<Converter.Factory>> {
  private final Provider<Gson> gsonProvider;

  private final Provider<NetworkConfiguration> networkConfigurationProvider;

  public NetworkModule_Companion_ProvideConverterFactoriesFactory(Provider<Gson> gsonProvider,
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    this.gsonProvider = gsonProvider;
    this.networkConfigurationProvider = networkConfigurationProvider;
  }

  @Override
  public List<Converter.Factory> get() {
    // Nothing is kept between calls: each get reads both providers again and asks the companion
    // method for a new list.
    return provideConverterFactories(gsonProvider.get(), networkConfigurationProvider.get());
  }

  public static NetworkModule_Companion_ProvideConverterFactoriesFactory create(
      Provider<Gson> gsonProvider, Provider<NetworkConfiguration> networkConfigurationProvider) {
    return new NetworkModule_Companion_ProvideConverterFactoriesFactory(gsonProvider, networkConfigurationProvider);
  }

  public static List<Converter.Factory> provideConverterFactories(Gson gson,
      NetworkConfiguration networkConfiguration) {
    // If the companion method returns null, this throws NullPointerException, so the returned list
    // is never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideConverterFactories(gson, networkConfiguration));
  }
}
