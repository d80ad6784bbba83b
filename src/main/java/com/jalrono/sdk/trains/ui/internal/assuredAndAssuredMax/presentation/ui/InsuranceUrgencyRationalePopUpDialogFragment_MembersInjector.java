/*
 * Fills the three dependencies of an InsuranceUrgencyRationalePopUpDialogFragment that already
 * exists. injectMembers reads the view model factory, context service and nudge helper providers
 * in that order, casts each value and writes it into the dialog. The base dialog members go
 * through TrainSdkBaseDialogFragment_MembersInjector; the helper goes through the static setter
 * here, which the dialog factory also uses.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseDialogFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsuranceUrgencyRationalePopUpDialogFragment_MembersInjector implements MembersInjector<InsuranceUrgencyRationalePopUpDialogFragment> {
  private final Provider viewModelFactoryProvider;

  private final Provider contextServiceProvider;

  private final Provider insuranceUrgencyNudgeHelperProvider;

  public InsuranceUrgencyRationalePopUpDialogFragment_MembersInjector(
      Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider insuranceUrgencyNudgeHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.insuranceUrgencyNudgeHelperProvider = insuranceUrgencyNudgeHelperProvider;
  }

  public static MembersInjector<InsuranceUrgencyRationalePopUpDialogFragment> create(
      final Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider insuranceUrgencyNudgeHelperProvider) {
    return new InsuranceUrgencyRationalePopUpDialogFragment_MembersInjector(viewModelFactoryProvider, contextServiceProvider, insuranceUrgencyNudgeHelperProvider);
  }

  /**
   * If a provider's get() throws, the members assigned before it remain set and the rest stay
   * unset.
   */
  public void injectMembers(InsuranceUrgencyRationalePopUpDialogFragment instance) {
    TrainSdkBaseDialogFragment_MembersInjector.injectViewModelFactory(instance, (TrainsSdkGenericViewModelFactory) viewModelFactoryProvider.get());
    TrainSdkBaseDialogFragment_MembersInjector.injectContextService(instance, (ContextService) contextServiceProvider.get());
    injectInsuranceUrgencyNudgeHelper(instance, (InsuranceUrgencyNudgeHelper) insuranceUrgencyNudgeHelperProvider.get());
  }

  public static void injectInsuranceUrgencyNudgeHelper(
      InsuranceUrgencyRationalePopUpDialogFragment instance,
      InsuranceUrgencyNudgeHelper insuranceUrgencyNudgeHelper) {
    // Plain field write with no null check; a null helper is stored unchanged.
    instance.insuranceUrgencyNudgeHelper = insuranceUrgencyNudgeHelper;
  }
}
