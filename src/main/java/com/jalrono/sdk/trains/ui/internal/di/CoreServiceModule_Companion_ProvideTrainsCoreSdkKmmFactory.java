/*
 * Builds the ixiAPISDK instance from three inputs: a CoreSdkConfiguration, a
 * TrainsSdkConfiguration and an SSOTokenStorageProvider. get asks each provider once per call, in
 * that order. It then forwards the values through the static method to
 * CoreServiceModule.Companion.provideTrainsCoreSdkKmm, and that static method rejects a null
 * result. Holding providers rather than values means none of the three inputs is built until get
 * runs.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.api.core.api.config.CoreSdkConfiguration;
import com.jalrono.sdk.trains.api.core.api.config.SSOTokenStorageProvider;
import com.jalrono.sdk.trains.api.ixiAPISDK;
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration;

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
public final class CoreServiceModule_Companion_ProvideTrainsCoreSdkKmmFactory implements Factory<ixiAPISDK> {
  private final Provider<CoreSdkConfiguration> coreSdkConfigurationProvider;

  private final Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider;

  // Its value becomes the third argument, tokenStorageProviderKmm, of the module method.
  private final Provider<SSOTokenStorageProvider> tokenStorageProviderKmmProvider;

  public CoreServiceModule_Companion_ProvideTrainsCoreSdkKmmFactory(
      Provider<CoreSdkConfiguration> coreSdkConfigurationProvider,
      Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider,
      Provider<SSOTokenStorageProvider> tokenStorageProviderKmmProvider) {
    this.coreSdkConfigurationProvider = coreSdkConfigurationProvider;
    this.trainsSdkConfigurationProvider = trainsSdkConfigurationProvider;
    this.tokenStorageProviderKmmProvider = tokenStorageProviderKmmProvider;
  }

  @Override
  public ixiAPISDK get() {
    // Three provider reads happen on every get, and this class caches nothing.
    return provideTrainsCoreSdkKmm(coreSdkConfigurationProvider.get(), trainsSdkConfigurationProvider.get(), tokenStorageProviderKmmProvider.get());
  }

  public static CoreServiceModule_Companion_ProvideTrainsCoreSdkKmmFactory create(
      Provider<CoreSdkConfiguration> coreSdkConfigurationProvider,
      Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider,
      Provider<SSOTokenStorageProvider> tokenStorageProviderKmmProvider) {
    return new CoreServiceModule_Companion_ProvideTrainsCoreSdkKmmFactory(coreSdkConfigurationProvider, trainsSdkConfigurationProvider, tokenStorageProviderKmmProvider);
  }

  public static ixiAPISDK provideTrainsCoreSdkKmm(CoreSdkConfiguration coreSdkConfiguration,
      TrainsSdkConfiguration trainsSdkConfiguration, SSOTokenStorageProvider tokenStorageProviderKmm) {
    // A null from the module method throws NullPointerException here, so callers of get never
    // receive a null ixiAPISDK.
    return Preconditions.checkNotNullFromProvides(CoreServiceModule.Companion.provideTrainsCoreSdkKmm(coreSdkConfiguration, trainsSdkConfiguration, tokenStorageProviderKmm));
  }
}
