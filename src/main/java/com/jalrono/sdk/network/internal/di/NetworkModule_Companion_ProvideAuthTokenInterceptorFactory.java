/*
 * Supplies AuthTokenInterceptor to the graph. The instance get reads a TokenProvider and a
 * NetworkConfiguration from its two providers and passes them to the companion's provide method.
 * The static create and provide methods let the component link the factory, or call it directly,
 * without holding values of its own.
 */
package com.jalrono.sdk.network.internal.di;

import com.jalrono.sdk.network.api.config.NetworkConfiguration;
import com.jalrono.sdk.network.api.config.TokenProvider;
import com.jalrono.sdk.network.internal.interceptors.AuthTokenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_Companion_ProvideAuthTokenInterceptorFactory implements Factory<AuthTokenInterceptor> {
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<NetworkConfiguration> networkConfigurationProvider;

  public NetworkModule_Companion_ProvideAuthTokenInterceptorFactory(
      Provider<TokenProvider> tokenProviderProvider,
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    this.tokenProvider = tokenProviderProvider;
    this.networkConfigurationProvider = networkConfigurationProvider;
  }

  @Override
  public AuthTokenInterceptor get() {
    // Both providers are read again on every call, the token provider first, so nothing is cached
    // between calls.
    return provideAuthTokenInterceptor(tokenProvider.get(), networkConfigurationProvider.get());
  }

  public static NetworkModule_Companion_ProvideAuthTokenInterceptorFactory create(
      Provider<TokenProvider> tokenProviderProvider,
      Provider<NetworkConfiguration> networkConfigurationProvider) {
    return new NetworkModule_Companion_ProvideAuthTokenInterceptorFactory(tokenProviderProvider, networkConfigurationProvider);
  }

  public static AuthTokenInterceptor provideAuthTokenInterceptor(TokenProvider tokenProvider,
      NetworkConfiguration networkConfiguration) {
    // checkNotNullFromProvides throws NullPointerException if the companion method returns null,
    // so callers never receive a null interceptor.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideAuthTokenInterceptor(tokenProvider, networkConfiguration));
  }
}
