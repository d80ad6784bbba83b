/*
 * Fills the three dependencies of an InsuranceRationalePopUpDialogFragment that already exists.
 * injectMembers reads the view model factory, context service and config providers in turn, casts
 * each value and writes it into the dialog. The first two go through the base dialog injector; the
 * config goes through the static setter here, which the dialog factory also calls.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseDialogFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsuranceRationalePopUpDialogFragment_MembersInjector implements MembersInjector<InsuranceRationalePopUpDialogFragment> {
  private final Provider viewModelFactoryProvider;

  private final Provider contextServiceProvider;

  private final Provider assuredAndAssuredMaxConfigProvider;

  public InsuranceRationalePopUpDialogFragment_MembersInjector(
      Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
  }

  public static MembersInjector<InsuranceRationalePopUpDialogFragment> create(
      final Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider assuredAndAssuredMaxConfigProvider) {
    return new InsuranceRationalePopUpDialogFragment_MembersInjector(viewModelFactoryProvider, contextServiceProvider, assuredAndAssuredMaxConfigProvider);
  }

  /**
   * Each provider is read once per call; an exception from a later get() leaves the earlier fields
   * already assigned.
   */
  public void injectMembers(InsuranceRationalePopUpDialogFragment instance) {
    TrainSdkBaseDialogFragment_MembersInjector.injectViewModelFactory(instance, (TrainsSdkGenericViewModelFactory) viewModelFactoryProvider.get());
    TrainSdkBaseDialogFragment_MembersInjector.injectContextService(instance, (ContextService) contextServiceProvider.get());
    injectAssuredAndAssuredMaxConfig(instance, (AssuredAndAssuredMaxConfig) assuredAndAssuredMaxConfigProvider.get());
  }

  public static void injectAssuredAndAssuredMaxConfig(
      InsuranceRationalePopUpDialogFragment instance,
      AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig) {
    // Direct assignment with no check; calling it again replaces the previous config.
    instance.assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig;
  }
}
