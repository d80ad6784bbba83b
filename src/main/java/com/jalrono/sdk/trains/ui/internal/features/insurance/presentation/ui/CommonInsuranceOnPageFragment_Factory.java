/*
 * Creates CommonInsuranceOnPageFragment instances for Dagger in two stages: newInstance calls the
 * fragment's no-argument constructor, then get() fills its fields one by one. The two
 * base-fragment fields, the view-model factory and the ContextService, are set through
 * TrainSdkBaseFragment_MembersInjector. The five fragment-specific fields, four feature configs
 * and the InsuranceStateManager, are set through the static setters of
 * CommonInsuranceOnPageFragment_MembersInjector. The provider list and the injection order mirror
 * that members injector exactly.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds seven providers. create and the constructor only store them, so a provider that cannot
 * supply a value fails only when get() calls it.
 */
public final class CommonInsuranceOnPageFragment_Factory implements Factory<CommonInsuranceOnPageFragment> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<InsuranceConfig> flexConfigProvider;

  private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;

  private final Provider<FreeCancellationConfig> freeCancellationConfigProvider;

  private final Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider;

  private final Provider<InsuranceStateManager> insuranceStateManagerProvider;

  public CommonInsuranceOnPageFragment_Factory(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<InsuranceConfig> flexConfigProvider,
      Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider,
      Provider<FreeCancellationConfig> freeCancellationConfigProvider,
      Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.flexConfigProvider = flexConfigProvider;
    this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
    this.freeCancellationConfigProvider = freeCancellationConfigProvider;
    this.travelGuaranteeConfigProvider = travelGuaranteeConfigProvider;
    this.insuranceStateManagerProvider = insuranceStateManagerProvider;
  }

  @Override
  public CommonInsuranceOnPageFragment get() {
    // This factory assigns none of the injected fields until the setters below run.
    CommonInsuranceOnPageFragment instance = newInstance();
    // Base-class fields go first, matching the order in
    // CommonInsuranceOnPageFragment_MembersInjector.injectMembers. Each provider is called once
    // per get(), so with unscoped providers every fragment receives its own values.
    TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    TrainSdkBaseFragment_MembersInjector.injectContextService(instance, contextServiceProvider.get());
    // The InsuranceConfig is written into the fragment's field named flexConfig.
    CommonInsuranceOnPageFragment_MembersInjector.injectFlexConfig(instance, flexConfigProvider.get());
    CommonInsuranceOnPageFragment_MembersInjector.injectAssuredAndAssuredMaxConfig(instance, assuredAndAssuredMaxConfigProvider.get());
    CommonInsuranceOnPageFragment_MembersInjector.injectFreeCancellationConfig(instance, freeCancellationConfigProvider.get());
    CommonInsuranceOnPageFragment_MembersInjector.injectTravelGuaranteeConfig(instance, travelGuaranteeConfigProvider.get());
    // The state manager is set last, so it is in place only once get() returns the instance.
    CommonInsuranceOnPageFragment_MembersInjector.injectInsuranceStateManager(instance, insuranceStateManagerProvider.get());
    return instance;
  }

  public static CommonInsuranceOnPageFragment_Factory create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<InsuranceConfig> flexConfigProvider,
      Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider,
      Provider<FreeCancellationConfig> freeCancellationConfigProvider,
      Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider) {
    return new CommonInsuranceOnPageFragment_Factory(viewModelFactoryProvider, contextServiceProvider, flexConfigProvider, assuredAndAssuredMaxConfigProvider, freeCancellationConfigProvider, travelGuaranteeConfigProvider, insuranceStateManagerProvider);
  }

  /**
   * Returns a bare fragment with no injected fields. A caller using it directly must run
   * CommonInsuranceOnPageFragment_MembersInjector on it, or the config and state-manager fields
   * keep whatever the constructor left.
   */
  public static CommonInsuranceOnPageFragment newInstance() {
    return new CommonInsuranceOnPageFragment();
  }
}
