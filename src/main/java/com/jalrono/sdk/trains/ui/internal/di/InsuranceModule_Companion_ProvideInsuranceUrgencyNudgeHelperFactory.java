/*
 * Assembles the InsuranceUrgencyNudgeHelper from two dependencies, an
 * InsuranceUrgencyNudgeRemoteConfig and an InsuranceStateManager, through
 * InsuranceModule.Companion.provideInsuranceUrgencyNudgeHelper. get pulls the config first and the
 * state manager second. The static method then passes both on and throws if the result is null.
 * Nothing is stored, so each get calls the module method again.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper;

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
public final class InsuranceModule_Companion_ProvideInsuranceUrgencyNudgeHelperFactory implements Factory<InsuranceUrgencyNudgeHelper> {
  // This is the config half of the helper's inputs, and it is requested before the state manager
  // on every get.
  private final Provider<InsuranceUrgencyNudgeRemoteConfig> urgencyNudgeRemoteConfigProvider;

  // The state manager is passed as the second argument; whether several helpers share one depends
  // on how this provider is bound.
  private final Provider<InsuranceStateManager> insuranceStateManagerProvider;

  public InsuranceModule_Companion_ProvideInsuranceUrgencyNudgeHelperFactory(
      Provider<InsuranceUrgencyNudgeRemoteConfig> urgencyNudgeRemoteConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider) {
    this.urgencyNudgeRemoteConfigProvider = urgencyNudgeRemoteConfigProvider;
    this.insuranceStateManagerProvider = insuranceStateManagerProvider;
  }

  @Override
  public InsuranceUrgencyNudgeHelper get() {
    return provideInsuranceUrgencyNudgeHelper(urgencyNudgeRemoteConfigProvider.get(), insuranceStateManagerProvider.get());
  }

  public static InsuranceModule_Companion_ProvideInsuranceUrgencyNudgeHelperFactory create(
      Provider<InsuranceUrgencyNudgeRemoteConfig> urgencyNudgeRemoteConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider) {
    return new InsuranceModule_Companion_ProvideInsuranceUrgencyNudgeHelperFactory(urgencyNudgeRemoteConfigProvider, insuranceStateManagerProvider);
  }

  public static InsuranceUrgencyNudgeHelper provideInsuranceUrgencyNudgeHelper(
      InsuranceUrgencyNudgeRemoteConfig urgencyNudgeRemoteConfig,
      InsuranceStateManager insuranceStateManager) {
    // A null from the module method turns into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(InsuranceModule.Companion.provideInsuranceUrgencyNudgeHelper(urgencyNudgeRemoteConfig, insuranceStateManager));
  }
}
