/*
 * Builds the ScheduleService by passing the ixiAPISDK to the schedule module companion. The
 * factory keeps only a provider for the SDK and reads from it when get is called.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.di;

import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService;
import com.jalrono.sdk.trains.api.ixiAPISDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScheduleModule_Companion_ProvideScheduleServiceFactory implements Factory<ScheduleService> {
  private final Provider<ixiAPISDK> coreSdkApiProvider;

  public ScheduleModule_Companion_ProvideScheduleServiceFactory(
      Provider<ixiAPISDK> coreSdkApiProvider) {
    this.coreSdkApiProvider = coreSdkApiProvider;
  }

  @Override
  public ScheduleService get() {
    // The SDK is read at each get call, not in the constructor. Building this factory therefore
    // does not need the SDK to exist yet.
    return provideScheduleService(coreSdkApiProvider.get());
  }

  public static ScheduleModule_Companion_ProvideScheduleServiceFactory create(
      Provider<ixiAPISDK> coreSdkApiProvider) {
    return new ScheduleModule_Companion_ProvideScheduleServiceFactory(coreSdkApiProvider);
  }

  public static ScheduleService provideScheduleService(ixiAPISDK coreSdkApi) {
    // The static form lets callers that already hold an ixiAPISDK skip the provider.
    return Preconditions.checkNotNullFromProvides(ScheduleModule.Companion.provideScheduleService(coreSdkApi));
  }
}
