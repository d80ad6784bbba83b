/*
 * Builds DefaultInsurancePreOptManager objects for Dagger from five providers: a pre-opt insurance
 * preference, an FcfAutoOptConfig, the InsuranceStateManager, a MultipleInsuranceConfig and a
 * CoroutineScope. The constructor and create only hold the providers, and nothing is resolved
 * until get() runs. get() pulls one value from each provider and hands them to newInstance, which
 * calls the manager's constructor in the same positional order. newInstance can also be called
 * directly when the five values are already at hand, which skips the providers entirely.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.helper;

import com.jalrono.sdk.trains.ui.api.features.common.preference.PreOptInsurancePreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FcfAutoOptConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DefaultInsurancePreOptManager_Factory implements Factory<DefaultInsurancePreOptManager> {
  private final Provider<PreOptInsurancePreference> preOptInsurancePreferenceProvider;

  private final Provider<FcfAutoOptConfig> insuranceAutoOptConfigProvider;

  private final Provider<InsuranceStateManager> insuranceStateManagerProvider;

  private final Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only stores the providers and calls none of them, so a null or failing provider shows up at
   * get() rather than here.
   */
  public DefaultInsurancePreOptManager_Factory(
      Provider<PreOptInsurancePreference> preOptInsurancePreferenceProvider,
      Provider<FcfAutoOptConfig> insuranceAutoOptConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider,
      Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.preOptInsurancePreferenceProvider = preOptInsurancePreferenceProvider;
    this.insuranceAutoOptConfigProvider = insuranceAutoOptConfigProvider;
    this.insuranceStateManagerProvider = insuranceStateManagerProvider;
    this.multipleInsuranceConfigProvider = multipleInsuranceConfigProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public DefaultInsurancePreOptManager get() {
    // Each call resolves all five providers afresh, left to right in argument order, and returns a
    // new manager. Whether the dependencies inside are shared across calls depends only on how
    // each provider is scoped, since this class caches nothing.
    return newInstance(preOptInsurancePreferenceProvider.get(), insuranceAutoOptConfigProvider.get(), insuranceStateManagerProvider.get(), multipleInsuranceConfigProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static DefaultInsurancePreOptManager_Factory create(
      Provider<PreOptInsurancePreference> preOptInsurancePreferenceProvider,
      Provider<FcfAutoOptConfig> insuranceAutoOptConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider,
      Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new DefaultInsurancePreOptManager_Factory(preOptInsurancePreferenceProvider, insuranceAutoOptConfigProvider, insuranceStateManagerProvider, multipleInsuranceConfigProvider, coroutineScopeProvider);
  }

  /**
   * The parameter named insuranceAutoOptConfig has type FcfAutoOptConfig. All five parameter types
   * differ, so a reordering mistake here fails to compile rather than silently passing the wrong
   * value.
   */
  public static DefaultInsurancePreOptManager newInstance(
      PreOptInsurancePreference preOptInsurancePreference, FcfAutoOptConfig insuranceAutoOptConfig,
      InsuranceStateManager insuranceStateManager,
      MultipleInsuranceConfig multipleInsuranceConfig, CoroutineScope coroutineScope) {
    return new DefaultInsurancePreOptManager(preOptInsurancePreference, insuranceAutoOptConfig, insuranceStateManager, multipleInsuranceConfig, coroutineScope);
  }
}
