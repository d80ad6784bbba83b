/*
 * Injects dependencies into a CommonInsuranceOnPageFragment that already exists. injectMembers
 * fetches one value from each of the seven providers and assigns it. The view-model factory and
 * ContextService go in first through TrainSdkBaseFragment_MembersInjector, then the four configs
 * and the InsuranceStateManager through this class's static setters.
 * CommonInsuranceOnPageFragment_Factory.get() calls the same static setters, so both paths write
 * the same fields in the same order.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommonInsuranceOnPageFragment_MembersInjector implements MembersInjector<CommonInsuranceOnPageFragment> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<InsuranceConfig> flexConfigProvider;

  private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;

  private final Provider<FreeCancellationConfig> freeCancellationConfigProvider;

  private final Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider;

  private final Provider<InsuranceStateManager> insuranceStateManagerProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until injectMembers.
   */
  public CommonInsuranceOnPageFragment_MembersInjector(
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

  /**
   * Returns the injector typed as MembersInjector, so callers holding it see only injectMembers.
   */
  public static MembersInjector<CommonInsuranceOnPageFragment> create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<InsuranceConfig> flexConfigProvider,
      Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider,
      Provider<FreeCancellationConfig> freeCancellationConfigProvider,
      Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider,
      Provider<InsuranceStateManager> insuranceStateManagerProvider) {
    return new CommonInsuranceOnPageFragment_MembersInjector(viewModelFactoryProvider, contextServiceProvider, flexConfigProvider, assuredAndAssuredMaxConfigProvider, freeCancellationConfigProvider, travelGuaranteeConfigProvider, insuranceStateManagerProvider);
  }

  @Override
  public void injectMembers(CommonInsuranceOnPageFragment instance) {
    // Every call overwrites all seven fields with fresh provider values. Injecting the same
    // fragment twice therefore replaces earlier dependencies rather than skipping ones already
    // set.
    TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    TrainSdkBaseFragment_MembersInjector.injectContextService(instance, contextServiceProvider.get());
    // These unqualified calls resolve to this class's own static setters below.
    injectFlexConfig(instance, flexConfigProvider.get());
    injectAssuredAndAssuredMaxConfig(instance, assuredAndAssuredMaxConfigProvider.get());
    injectFreeCancellationConfig(instance, freeCancellationConfigProvider.get());
    injectTravelGuaranteeConfig(instance, travelGuaranteeConfigProvider.get());
    injectInsuranceStateManager(instance, insuranceStateManagerProvider.get());
  }

  /**
   * Writes the field directly, so flexConfig on the fragment must be visible within this package,
   * that is at least package-private. Making it private would break both this injector and the
   * factory. The field is of type InsuranceConfig.
   */
  public static void injectFlexConfig(CommonInsuranceOnPageFragment instance,
      InsuranceConfig flexConfig) {
    instance.flexConfig = flexConfig;
  }

  public static void injectAssuredAndAssuredMaxConfig(CommonInsuranceOnPageFragment instance,
      AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig) {
    instance.assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig;
  }

  /**
   * No null check is made; whatever the provider returned is stored as is.
   */
  public static void injectFreeCancellationConfig(CommonInsuranceOnPageFragment instance,
      FreeCancellationConfig freeCancellationConfig) {
    instance.freeCancellationConfig = freeCancellationConfig;
  }

  public static void injectTravelGuaranteeConfig(CommonInsuranceOnPageFragment instance,
      TravelGuaranteeConfig travelGuaranteeConfig) {
    instance.travelGuaranteeConfig = travelGuaranteeConfig;
  }

  /**
   * Also called as the final step of CommonInsuranceOnPageFragment_Factory.get(), so a change here
   * affects both the factory path and the injectMembers path.
   */
  public static void injectInsuranceStateManager(CommonInsuranceOnPageFragment instance,
      InsuranceStateManager insuranceStateManager) {
    instance.insuranceStateManager = insuranceStateManager;
  }
}
