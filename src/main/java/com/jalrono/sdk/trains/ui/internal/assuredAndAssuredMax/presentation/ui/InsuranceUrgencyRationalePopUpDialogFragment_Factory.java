/*
 * Creates InsuranceUrgencyRationalePopUpDialogFragment instances and supplies three dependencies
 * from stored providers. get() builds the dialog with its no-argument constructor. It then sets
 * the view model factory and context service through TrainSdkBaseDialogFragment_MembersInjector,
 * and the urgency nudge helper through the dialog's own MembersInjector. This dialog takes no
 * AssuredAndAssuredMaxConfig, unlike the plain rationale dialog in the same package.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseDialogFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsuranceUrgencyRationalePopUpDialogFragment_Factory implements Factory<InsuranceUrgencyRationalePopUpDialogFragment> {
  private final Provider viewModelFactoryProvider;

  private final Provider contextServiceProvider;

  private final Provider insuranceUrgencyNudgeHelperProvider;

  public InsuranceUrgencyRationalePopUpDialogFragment_Factory(
      Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider insuranceUrgencyNudgeHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.insuranceUrgencyNudgeHelperProvider = insuranceUrgencyNudgeHelperProvider;
  }

  @Override
  public InsuranceUrgencyRationalePopUpDialogFragment get() {
    // The dialog's injected fields are unset until the three calls below complete.
    InsuranceUrgencyRationalePopUpDialogFragment instance = newInstance();
    TrainSdkBaseDialogFragment_MembersInjector.injectViewModelFactory(instance, (TrainsSdkGenericViewModelFactory) viewModelFactoryProvider.get());
    TrainSdkBaseDialogFragment_MembersInjector.injectContextService(instance, (ContextService) contextServiceProvider.get());
    // The nudge helper is the only subclass-specific member and is injected after the base dialog
    // members.
    InsuranceUrgencyRationalePopUpDialogFragment_MembersInjector.injectInsuranceUrgencyNudgeHelper(instance, (InsuranceUrgencyNudgeHelper) insuranceUrgencyNudgeHelperProvider.get());
    return instance;
  }

  /**
   * Provider order must match the constructor; since every parameter is Provider, a swapped order
   * compiles and shows up only as a ClassCastException in get().
   */
  public static InsuranceUrgencyRationalePopUpDialogFragment_Factory create(
      final Provider viewModelFactoryProvider,
      Provider contextServiceProvider,
      Provider insuranceUrgencyNudgeHelperProvider) {
    return new InsuranceUrgencyRationalePopUpDialogFragment_Factory(viewModelFactoryProvider, contextServiceProvider, insuranceUrgencyNudgeHelperProvider);
  }

  public static InsuranceUrgencyRationalePopUpDialogFragment newInstance(
      ) {
    return new InsuranceUrgencyRationalePopUpDialogFragment();
  }
}
