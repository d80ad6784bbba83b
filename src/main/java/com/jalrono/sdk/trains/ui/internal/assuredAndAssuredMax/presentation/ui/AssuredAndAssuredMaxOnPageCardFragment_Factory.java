/*
 * Creates AssuredAndAssuredMaxOnPageCardFragment instances and fills their four dependencies from
 * providers that the factory keeps for its lifetime. get() builds the fragment with its
 * no-argument constructor. It then injects the view model factory and context service through
 * TrainSdkBaseFragment_MembersInjector, and the config and insurance state manager through the
 * fragment's own MembersInjector. These steps match that injector's injectMembers, so both paths
 * leave the fragment filled the same way.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssuredAndAssuredMaxOnPageCardFragment_Factory implements Factory<AssuredAndAssuredMaxOnPageCardFragment> {
  private final Provider viewModelFactoryProvider;

  private final Provider contextServiceProvider;

  private final Provider assuredAndAssuredMaxConfigProvider;

  private final Provider insuranceStateManagerProvider;

  public AssuredAndAssuredMaxOnPageCardFragment_Factory(
      Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider,
      Provider insuranceStateManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
    this.insuranceStateManagerProvider = insuranceStateManagerProvider;
  }

  @Override
  public AssuredAndAssuredMaxOnPageCardFragment get() {
    // The bare constructor leaves the injected fields unset; the fragment is complete only after
    // all four calls below.
    AssuredAndAssuredMaxOnPageCardFragment instance = newInstance();
    // Each provider is read afresh on every get() call, so whether fragments share a dependency
    // depends on the provider, not on this factory.
    TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(instance, (TrainsSdkGenericViewModelFactory) viewModelFactoryProvider.get());
    TrainSdkBaseFragment_MembersInjector.injectContextService(instance, (ContextService) contextServiceProvider.get());
    // Base-class members are set before the subclass members, in the same order that injectMembers
    // uses.
    AssuredAndAssuredMaxOnPageCardFragment_MembersInjector.injectAssuredAndAssuredMaxConfig(instance, (AssuredAndAssuredMaxConfig) assuredAndAssuredMaxConfigProvider.get());
    AssuredAndAssuredMaxOnPageCardFragment_MembersInjector.injectInsuranceStateManager(instance, (InsuranceStateManager) insuranceStateManagerProvider.get());
    return instance;
  }

  /**
   * The parameters must follow the constructor order; every parameter is typed Provider, so swapped
   * providers compile and fail only at the casts in get().
   */
  public static AssuredAndAssuredMaxOnPageCardFragment_Factory create(
      final Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider,
      Provider insuranceStateManagerProvider) {
    return new AssuredAndAssuredMaxOnPageCardFragment_Factory(viewModelFactoryProvider, contextServiceProvider, assuredAndAssuredMaxConfigProvider, insuranceStateManagerProvider);
  }

  public static AssuredAndAssuredMaxOnPageCardFragment newInstance(
      ) {
    return new AssuredAndAssuredMaxOnPageCardFragment();
  }
}
