/*
 * Supplies HeaderInterceptor built from NetworkConfiguration. get reads the configuration provider
 * and then calls the static provideHeadersInterceptor, which both create-based linking and direct
 * callers use.
 */
package com.jalrono.sdk.network.internal.di;

import com.jalrono.sdk.network.api.config.NetworkConfiguration;
import com.jalrono.sdk.network.internal.interceptors.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_Companion_ProvideHeadersInterceptorFactory implements Factory<HeaderInterceptor> {
  private final Provider<NetworkConfiguration> networkConfigurationProvider;

  public NetworkModule_Companion_ProvideHeadersInterceptorFactory(
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    this.networkConfigurationProvider = networkConfigurationProvider;
  }

  @Override
  public HeaderInterceptor get() {
    // The configuration is read afresh on each get, so a provider that returns a different
    // configuration yields an interceptor built from that one.
    return provideHeadersInterceptor(networkConfigurationProvider.get());
  }

  public static NetworkModule_Companion_ProvideHeadersInterceptorFactory create(
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    return new NetworkModule_Companion_ProvideHeadersInterceptorFactory(networkConfigurationProvider);
  }

  public static HeaderInterceptor provideHeadersInterceptor(
      NetworkConfiguration networkConfiguration) {
    // Guards against the companion method returning null by throwing NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideHeadersInterceptor(networkConfiguration));
  }
}
