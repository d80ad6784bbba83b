/*
 * Builds DefaultMultipleInsuranceFeatureManager objects for Dagger from eleven providers. These
 * cover each feature's config and its shared preference, the InsuranceStateManager, the
 * TrainsSdkConfiguration and a MultipleInsuranceConfig. The constructor and create just store the
 * providers, and each get() resolves all eleven and forwards them through newInstance to the
 * manager's constructor. Adding or removing a dependency means changing the fields, both provider
 * parameter lists, get(), newInstance and the constructor call together, keeping one order
 * throughout.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature;

import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultMultipleInsuranceFeatureManager_Factory implements Factory<DefaultMultipleInsuranceFeatureManager> {
  /**
   * Supplies the InsuranceConfig that newInstance receives as flexConfig, the first constructor
   * argument.
   */
  private final Provider<InsuranceConfig> flexConfigProvider;

  private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;

  private final Provider<FreeCancellationConfig> freeCancellationConfigProvider;

  private final Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider;

  /**
   * The InsuranceStateManager type is also supplied to the pre-opt manager, the urgency nudge
   * helper and the on-page fragment in this document. Whether they all share one instance depends
   * on the provider passed in here and there.
   */
  private final Provider<InsuranceStateManager> insuranceStateManagerProvider;

  private final Provider<AssuredSharedPreference> assuredSharedPreferenceProvider;

  private final Provider<FreeCancellationSharedPreference> freeCancellationSharedPreferenceProvider;

  private final Provider<TgSharedPreference> tgSharedPreferenceProvider;

  /**
   * Supplies the InsuranceSharedPreference that reaches the manager as flexSharedPreference, ninth
   * in argument order. It is separate from the Assured, FreeCancellation and Tg preferences above.
   */
  private final Provider<InsuranceSharedPreference> flexSharedPreferenceProvider;

  private final Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider;

  private final Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider;

  /**
   * Only stores the eleven providers and calls none of them, so a provider's own errors appear
   * only when get() runs.
   */
  public DefaultMultipleInsuranceFeatureManager_Factory(
      Provider<InsuranceConfig> flexConfigProvider,
      Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider,
      Provider<FreeCancellationConfig> freeCancellationConfigProvider,
      Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider,
      Provider<AssuredSharedPreference> assuredSharedPreferenceProvider,
      Provider<FreeCancellationSharedPreference> freeCancellationSharedPreferenceProvider,
      Provider<TgSharedPreference> tgSharedPreferenceProvider,
      Provider<InsuranceSharedPreference> flexSharedPreferenceProvider,
      Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider,
      Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider) {
    this.flexConfigProvider = flexConfigProvider;
    this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
    this.freeCancellationConfigProvider = freeCancellationConfigProvider;
    this.travelGuaranteeConfigProvider = travelGuaranteeConfigProvider;
    this.insuranceStateManagerProvider = insuranceStateManagerProvider;
    this.assuredSharedPreferenceProvider = assuredSharedPreferenceProvider;
    this.freeCancellationSharedPreferenceProvider = freeCancellationSharedPreferenceProvider;
    this.tgSharedPreferenceProvider = tgSharedPreferenceProvider;
    this.flexSharedPreferenceProvider = flexSharedPreferenceProvider;
    this.trainsSdkConfigurationProvider = trainsSdkConfigurationProvider;
    this.multipleInsuranceConfigProvider = multipleInsuranceConfigProvider;
  }

  @Override
  public DefaultMultipleInsuranceFeatureManager get() {
    // Resolves every provider left to right on each call, so one get() makes eleven provider
    // lookups and returns a fresh manager. Nothing here caches the result.
    return newInstance(flexConfigProvider.get(), assuredAndAssuredMaxConfigProvider.get(), freeCancellationConfigProvider.get(), travelGuaranteeConfigProvider.get(), insuranceStateManagerProvider.get(), assuredSharedPreferenceProvider.get(), freeCancellationSharedPreferenceProvider.get(), tgSharedPreferenceProvider.get(), flexSharedPreferenceProvider.get(), trainsSdkConfigurationProvider.get(), multipleInsuranceConfigProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static DefaultMultipleInsuranceFeatureManager_Factory create(
      Provider<InsuranceConfig> flexConfigProvider,
      Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider,
      Provider<FreeCancellationConfig> freeCancellationConfigProvider,
      Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider,
      Provider<AssuredSharedPreference> assuredSharedPreferenceProvider,
      Provider<FreeCancellationSharedPreference> freeCancellationSharedPreferenceProvider,
      Provider<TgSharedPreference> tgSharedPreferenceProvider,
      Provider<InsuranceSharedPreference> flexSharedPreferenceProvider,
      Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider,
      Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider) {
    return new DefaultMultipleInsuranceFeatureManager_Factory(flexConfigProvider, assuredAndAssuredMaxConfigProvider, freeCancellationConfigProvider, travelGuaranteeConfigProvider, insuranceStateManagerProvider, assuredSharedPreferenceProvider, freeCancellationSharedPreferenceProvider, tgSharedPreferenceProvider, flexSharedPreferenceProvider, trainsSdkConfigurationProvider, multipleInsuranceConfigProvider);
  }

  /**
   * Takes already-resolved values, so it can build a manager without any providers. All eleven
   * parameter types are distinct, so swapping two arguments is a compile error rather than a
   * silent mix-up.
   */
  public static DefaultMultipleInsuranceFeatureManager newInstance(InsuranceConfig flexConfig,
      AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig,
      FreeCancellationConfig freeCancellationConfig, TravelGuaranteeConfig travelGuaranteeConfig,
      InsuranceStateManager insuranceStateManager,
      AssuredSharedPreference assuredSharedPreference,
      FreeCancellationSharedPreference freeCancellationSharedPreference,
      TgSharedPreference tgSharedPreference, InsuranceSharedPreference flexSharedPreference,
      TrainsSdkConfiguration trainsSdkConfiguration,
      MultipleInsuranceConfig multipleInsuranceConfig) {
    // The argument order is the manager's constructor order: the four feature configs first, then
    // the state manager, the four preferences, the SDK configuration and finally the
    // multiple-insurance config.
    return new DefaultMultipleInsuranceFeatureManager(flexConfig, assuredAndAssuredMaxConfig, freeCancellationConfig, travelGuaranteeConfig, insuranceStateManager, assuredSharedPreference, freeCancellationSharedPreference, tgSharedPreference, flexSharedPreference, trainsSdkConfiguration, multipleInsuranceConfig);
  }
}
