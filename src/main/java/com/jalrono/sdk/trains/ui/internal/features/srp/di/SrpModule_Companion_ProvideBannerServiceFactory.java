/*
 * Produces the BannerService for search results by giving the ixiAPISDK to the search module
 * companion. The factory stores only the SDK provider and reads it when get is called.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.di;

import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService;
import com.jalrono.sdk.trains.api.ixiAPISDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SrpModule_Companion_ProvideBannerServiceFactory implements Factory<BannerService> {
  private final Provider<ixiAPISDK> coreSdkApiProvider;

  public SrpModule_Companion_ProvideBannerServiceFactory(Provider<ixiAPISDK> coreSdkApiProvider) {
    this.coreSdkApiProvider = coreSdkApiProvider;
  }

  @Override
  public BannerService get() {
    // The SDK is fetched again on every get call, so this factory adds no caching of its own.
    return provideBannerService(coreSdkApiProvider.get());
  }

  public static SrpModule_Companion_ProvideBannerServiceFactory create(
      Provider<ixiAPISDK> coreSdkApiProvider) {
    return new SrpModule_Companion_ProvideBannerServiceFactory(coreSdkApiProvider);
  }

  public static BannerService provideBannerService(ixiAPISDK coreSdkApi) {
    // Callers that already have the SDK can call this directly and skip the provider.
    return Preconditions.checkNotNullFromProvides(SrpModule.Companion.provideBannerService(coreSdkApi));
  }
}
