/*
 * Supplies the OkHttp HttpLoggingInterceptor configured from NetworkConfiguration. get reads the
 * configuration provider each time and passes it to the static provideHttpLoggingInterceptor,
 * which create-based linking and direct calls share.
 */
package com.jalrono.sdk.network.internal.di;

import com.jalrono.sdk.network.api.config.NetworkConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_Companion_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final Provider<NetworkConfiguration> networkConfigurationProvider;

  public NetworkModule_Companion_ProvideHttpLoggingInterceptorFactory(
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    this.networkConfigurationProvider = networkConfigurationProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Nothing is cached, so every get reads the configuration and asks the companion method again.
    return provideHttpLoggingInterceptor(networkConfigurationProvider.get());
  }

  public static NetworkModule_Companion_ProvideHttpLoggingInterceptorFactory create(
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    return new NetworkModule_Companion_ProvideHttpLoggingInterceptorFactory(networkConfigurationProvider);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(
      NetworkConfiguration networkConfiguration) {
    // If the companion method returns null, checkNotNullFromProvides throws NullPointerException
    // before any interceptor reaches the client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideHttpLoggingInterceptor(networkConfiguration));
  }
}
