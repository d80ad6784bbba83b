/*
 * Fills the dependencies of an AssuredAndAssuredMaxOnPageCardFragment that already exists.
 * injectMembers reads each of four providers once, casts the value and writes it into the
 * fragment. The view model factory and context service go through the base fragment's injector,
 * and the config and insurance state manager go through the static setters here. The fragment
 * factory calls the same static setters, so these are the only shown code that assigns those two
 * fields.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssuredAndAssuredMaxOnPageCardFragment_MembersInjector implements MembersInjector<AssuredAndAssuredMaxOnPageCardFragment> {
  private final Provider viewModelFactoryProvider;

  private final Provider contextServiceProvider;

  private final Provider assuredAndAssuredMaxConfigProvider;

  private final Provider insuranceStateManagerProvider;

  public AssuredAndAssuredMaxOnPageCardFragment_MembersInjector(
      Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider,
      Provider insuranceStateManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
    this.insuranceStateManagerProvider = insuranceStateManagerProvider;
  }


  public static MembersInjector<AssuredAndAssuredMaxOnPageCardFragment> create(
      final Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider,
      Provider insuranceStateManagerProvider) {
    return new AssuredAndAssuredMaxOnPageCardFragment_MembersInjector(viewModelFactoryProvider, contextServiceProvider, assuredAndAssuredMaxConfigProvider, insuranceStateManagerProvider);
  }

  /**
   * Providers are read in field order; if one get() throws, the fields injected earlier stay set
   * and the later ones stay unset.
   */
  public void injectMembers(AssuredAndAssuredMaxOnPageCardFragment instance) {
    TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(instance, (TrainsSdkGenericViewModelFactory) viewModelFactoryProvider.get());
    TrainSdkBaseFragment_MembersInjector.injectContextService(instance, (ContextService) contextServiceProvider.get());
    injectAssuredAndAssuredMaxConfig(instance, (AssuredAndAssuredMaxConfig) assuredAndAssuredMaxConfigProvider.get());
    injectInsuranceStateManager(instance, (InsuranceStateManager) insuranceStateManagerProvider.get());
  }

  public static void injectAssuredAndAssuredMaxConfig(
      AssuredAndAssuredMaxOnPageCardFragment instance,
      AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig) {
    // A plain field write with no check, so a null config is stored as given.
    instance.assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig;
  }

  public static void injectInsuranceStateManager(
      AssuredAndAssuredMaxOnPageCardFragment instance,
      InsuranceStateManager insuranceStateManager) {
    instance.insuranceStateManager = insuranceStateManager;
  }
}
