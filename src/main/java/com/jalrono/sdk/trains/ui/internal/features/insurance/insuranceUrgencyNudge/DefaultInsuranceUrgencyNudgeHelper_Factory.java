/*
 * Builds DefaultInsuranceUrgencyNudgeHelper objects for Dagger from a provider of
 * InsuranceUrgencyNudgeRemoteConfig and a provider of the InsuranceStateManager. get() resolves
 * both on each call and passes them to newInstance, which calls the helper's two-argument
 * constructor.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge;

import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultInsuranceUrgencyNudgeHelper_Factory implements Factory<DefaultInsuranceUrgencyNudgeHelper> {
  private final Provider<InsuranceUrgencyNudgeRemoteConfig> urgencyNudgeConfigProvider;

  private final Provider<InsuranceStateManager> insuranceStateManagerProvider;

  public DefaultInsuranceUrgencyNudgeHelper_Factory(
      Provider<InsuranceUrgencyNudgeRemoteConfig> urgencyNudgeConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider) {
    this.urgencyNudgeConfigProvider = urgencyNudgeConfigProvider;
    this.insuranceStateManagerProvider = insuranceStateManagerProvider;
  }

  @Override
  public DefaultInsuranceUrgencyNudgeHelper get() {
    // No instance is cached here, so every call yields a new helper built from whatever the two
    // providers return at that moment.
    return newInstance(urgencyNudgeConfigProvider.get(), insuranceStateManagerProvider.get());
  }

  public static DefaultInsuranceUrgencyNudgeHelper_Factory create(
      Provider<InsuranceUrgencyNudgeRemoteConfig> urgencyNudgeConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider) {
    return new DefaultInsuranceUrgencyNudgeHelper_Factory(urgencyNudgeConfigProvider, insuranceStateManagerProvider);
  }

  /**
   * Usable without providers when the config and state manager are already resolved; the argument
   * order matches the helper's constructor.
   */
  public static DefaultInsuranceUrgencyNudgeHelper newInstance(
      InsuranceUrgencyNudgeRemoteConfig urgencyNudgeConfig,
      InsuranceStateManager insuranceStateManager) {
    return new DefaultInsuranceUrgencyNudgeHelper(urgencyNudgeConfig, insuranceStateManager);
  }
}
