/*
 * Dagger factory for the AnalyticsTracker2 binding that delegates to the companion's
 * provideAnalyticsTracker on every get, so each request receives whatever that provider returns.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.di;

import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicOffersModule_Companion_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker2> {
  @Override
  public AnalyticsTracker2 get() {
    return provideAnalyticsTracker();
  }

  public static DynamicOffersModule_Companion_ProvideAnalyticsTrackerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticsTracker2 provideAnalyticsTracker() {
    // A null from the provider becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(DynamicOffersModule.Companion.provideAnalyticsTracker());
  }

  // The holder class loads on the first create call, which gives one lazily built shared factory.
  private abstract static class InstanceHolder {
    private static final DynamicOffersModule_Companion_ProvideAnalyticsTrackerFactory INSTANCE = new DynamicOffersModule_Companion_ProvideAnalyticsTrackerFactory();
  }
}
