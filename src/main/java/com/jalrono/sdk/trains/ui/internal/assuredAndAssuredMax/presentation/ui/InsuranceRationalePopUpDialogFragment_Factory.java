/*
 * Creates InsuranceRationalePopUpDialogFragment instances with three dependencies taken from
 * stored providers. get() builds the dialog with its no-argument constructor. It then sets the
 * view model factory and context service through TrainSdkBaseDialogFragment_MembersInjector and
 * the config through the dialog's own MembersInjector, in the same order that injectMembers uses.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseDialogFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsuranceRationalePopUpDialogFragment_Factory implements Factory<InsuranceRationalePopUpDialogFragment> {
  private final Provider viewModelFactoryProvider;

  private final Provider contextServiceProvider;

  private final Provider assuredAndAssuredMaxConfigProvider;

  public InsuranceRationalePopUpDialogFragment_Factory(
      Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
  }

  @Override
  public InsuranceRationalePopUpDialogFragment get() {
    // Until the three injections below run, the new dialog's dependency fields are unset.
    InsuranceRationalePopUpDialogFragment instance = newInstance();
    TrainSdkBaseDialogFragment_MembersInjector.injectViewModelFactory(instance, (TrainsSdkGenericViewModelFactory) viewModelFactoryProvider.get());
    TrainSdkBaseDialogFragment_MembersInjector.injectContextService(instance, (ContextService) contextServiceProvider.get());
    // Config is the only member specific to this dialog; it has no insurance state manager, unlike
    // the on-page card fragment.
    InsuranceRationalePopUpDialogFragment_MembersInjector.injectAssuredAndAssuredMaxConfig(instance, (AssuredAndAssuredMaxConfig) assuredAndAssuredMaxConfigProvider.get());
    return instance;
  }

  /**
   * All parameters share the Provider type, so passing them out of order compiles and fails only when
   * get() casts the provider values.
   */
  public static InsuranceRationalePopUpDialogFragment_Factory create(
      final Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider) {
    return new InsuranceRationalePopUpDialogFragment_Factory(viewModelFactoryProvider, contextServiceProvider, assuredAndAssuredMaxConfigProvider);
  }

  public static InsuranceRationalePopUpDialogFragment newInstance(
      ) {
    return new InsuranceRationalePopUpDialogFragment();
  }
}
