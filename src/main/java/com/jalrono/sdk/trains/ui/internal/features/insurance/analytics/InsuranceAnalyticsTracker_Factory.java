/*
 * Assembles an InsuranceAnalyticsTracker from an event context and four configs: InsuranceConfig,
 * AssuredAndAssuredMaxConfig, FreeCancellationConfig and TravelGuaranteeConfig. The factory keeps
 * one Provider per dependency and resolves all five only when get() is called. It then passes them
 * by position to newInstance, which calls the constructor. Nothing is cached, so each get() builds
 * a separate tracker from whatever the providers return at that moment.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.analytics;

import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsuranceAnalyticsTracker_Factory implements Factory<InsuranceAnalyticsTracker> {
  private final Provider<TrainsSdkEventContext> trainsSdkEventContextProvider;

  private final Provider<InsuranceConfig> flexConfigProvider;

  private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;

  private final Provider<FreeCancellationConfig> freeCancellationConfigProvider;

  private final Provider<TravelGuaranteeConfig> tgConfigProvider;

  public InsuranceAnalyticsTracker_Factory(
      Provider<TrainsSdkEventContext> trainsSdkEventContextProvider,
      Provider<InsuranceConfig> flexConfigProvider,
      Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider,
      Provider<FreeCancellationConfig> freeCancellationConfigProvider,
      Provider<TravelGuaranteeConfig> tgConfigProvider) {
    // Only stores the providers and resolves none of them here, so building the factory never
    // creates any config or event context.
    this.trainsSdkEventContextProvider = trainsSdkEventContextProvider;
    this.flexConfigProvider = flexConfigProvider;
    this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
    this.freeCancellationConfigProvider = freeCancellationConfigProvider;
    this.tgConfigProvider = tgConfigProvider;
  }

  @Override
  public InsuranceAnalyticsTracker get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // the event context first and the travel guarantee config last.
    return newInstance(trainsSdkEventContextProvider.get(), flexConfigProvider.get(), assuredAndAssuredMaxConfigProvider.get(), freeCancellationConfigProvider.get(), tgConfigProvider.get());
  }

  public static InsuranceAnalyticsTracker_Factory create(
      Provider<TrainsSdkEventContext> trainsSdkEventContextProvider,
      Provider<InsuranceConfig> flexConfigProvider,
      Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider,
      Provider<FreeCancellationConfig> freeCancellationConfigProvider,
      Provider<TravelGuaranteeConfig> tgConfigProvider) {
    return new InsuranceAnalyticsTracker_Factory(trainsSdkEventContextProvider, flexConfigProvider, assuredAndAssuredMaxConfigProvider, freeCancellationConfigProvider, tgConfigProvider);
  }

  /**
   * Arguments are matched by position. All five parameter types differ, so swapping two of them
   * would fail to compile instead of silently sending a config to the wrong slot.
   */
  public static InsuranceAnalyticsTracker newInstance(TrainsSdkEventContext eventContext,
      InsuranceConfig flexConfig, AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig,
      FreeCancellationConfig freeCancellationConfig, TravelGuaranteeConfig tgConfig) {
    return new InsuranceAnalyticsTracker(eventContext, flexConfig, assuredAndAssuredMaxConfig, freeCancellationConfig, tgConfig);
  }
}
