/*
 * Supplies HttpRequestSignatureInterceptor from a NetworkConfiguration and a
 * DeviceFingerprintGenerator. get reads both providers each time and passes them to the companion
 * method, configuration first. create wraps providers so the component can link this factory,
 * while provideHttpRequestSignatureInterceptor serves callers that already hold both values.
 */
package com.jalrono.sdk.network.internal.di;

import com.jalrono.sdk.network.api.config.NetworkConfiguration;
import com.jalrono.sdk.network.internal.interceptors.signature.DeviceFingerprintGenerator;
import com.jalrono.sdk.network.internal.interceptors.signature.HttpRequestSignatureInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_Companion_ProvideHttpRequestSignatureInterceptorFactory implements Factory<HttpRequestSignatureInterceptor> {
  private final Provider<NetworkConfiguration> networkConfigurationProvider;

  /**
   * Read on every get, so whether interceptors share a generator depends entirely on what this
   * provider returns.
   */
  private final Provider<DeviceFingerprintGenerator> deviceFingerprintGeneratorProvider;

  public NetworkModule_Companion_ProvideHttpRequestSignatureInterceptorFactory(
      Provider<NetworkConfiguration> networkConfigurationProvider,
      Provider<DeviceFingerprintGenerator> deviceFingerprintGeneratorProvider) {
    this.networkConfigurationProvider = networkConfigurationProvider;
    this.deviceFingerprintGeneratorProvider = deviceFingerprintGeneratorProvider;
  }

  @Override
  public HttpRequestSignatureInterceptor get() {
    // The configuration provider is read before the generator provider, and neither value is kept
    // after the call.
    return provideHttpRequestSignatureInterceptor(networkConfigurationProvider.get(), deviceFingerprintGeneratorProvider.get());
  }

  public static NetworkModule_Companion_ProvideHttpRequestSignatureInterceptorFactory create(
      Provider<NetworkConfiguration> networkConfigurationProvider,
      Provider<DeviceFingerprintGenerator> deviceFingerprintGeneratorProvider) {
    return new NetworkModule_Companion_ProvideHttpRequestSignatureInterceptorFactory(networkConfigurationProvider, deviceFingerprintGeneratorProvider);
  }

  public static HttpRequestSignatureInterceptor provideHttpRequestSignatureInterceptor(
      NetworkConfiguration networkConfiguration,
      DeviceFingerprintGenerator deviceFingerprintGenerator) {
    // A null interceptor from the companion method throws NullPointerException here, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideHttpRequestSignatureInterceptor(networkConfiguration, deviceFingerprintGenerator));
  }
}
