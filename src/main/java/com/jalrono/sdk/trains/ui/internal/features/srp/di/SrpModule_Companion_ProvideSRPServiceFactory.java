/*
 * Produces the SrpService by passing the ixiAPISDK to the search module companion. The SDK is read
 * from its provider only when get is called.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.di;

import com.jalrono.sdk.trains.api.core.api.service.srp.SrpService;
import com.jalrono.sdk.trains.api.ixiAPISDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SrpModule_Companion_ProvideSRPServiceFactory implements Factory<SrpService> {
  private final Provider<ixiAPISDK> coreSdkApiProvider;

  public SrpModule_Companion_ProvideSRPServiceFactory(Provider<ixiAPISDK> coreSdkApiProvider) {
    this.coreSdkApiProvider = coreSdkApiProvider;
  }

  @Override
  public SrpService get() {
    // Every call reads the provider again and asks the companion again, and nothing is kept
    // between calls.
    return provideSRPService(coreSdkApiProvider.get());
  }

  public static SrpModule_Companion_ProvideSRPServiceFactory create(
      Provider<ixiAPISDK> coreSdkApiProvider) {
    return new SrpModule_Companion_ProvideSRPServiceFactory(coreSdkApiProvider);
  }

  public static SrpService provideSRPService(ixiAPISDK coreSdkApi) {
    // This is the static entry point for callers that already hold an ixiAPISDK.
    return Preconditions.checkNotNullFromProvides(SrpModule.Companion.provideSRPService(coreSdkApi));
  }
}
