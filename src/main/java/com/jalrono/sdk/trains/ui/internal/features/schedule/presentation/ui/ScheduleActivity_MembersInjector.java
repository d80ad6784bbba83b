/*
 * Fills in the dependencies of a ScheduleActivity that was already constructed somewhere else. It
 * holds providers for the view model factory, the context service and the global callback. The
 * injectMembers method reads each provider once and writes the values through the base activity's
 * injector and through this class's own static setter.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui;

import com.jalrono.sdk.trains.ui.api.TrainSdkCallback;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleActivity_MembersInjector implements MembersInjector<ScheduleActivity> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<TrainSdkCallback> globalCommunicationCallbackProvider;

  public ScheduleActivity_MembersInjector(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<TrainSdkCallback> globalCommunicationCallbackProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.globalCommunicationCallbackProvider = globalCommunicationCallbackProvider;
  }

  /**
   * The injector is returned as its interface type, so callers rely only on injectMembers.
   */
  public static MembersInjector<ScheduleActivity> create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<TrainSdkCallback> globalCommunicationCallbackProvider) {
    return new ScheduleActivity_MembersInjector(viewModelFactoryProvider, contextServiceProvider, globalCommunicationCallbackProvider);
  }

  @Override
  public void injectMembers(ScheduleActivity instance) {
    TrainSdkBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    TrainSdkBaseActivity_MembersInjector.injectContextService(instance, contextServiceProvider.get());
    // This call comes last because the callback belongs to ScheduleActivity itself, while the two
    // lines above set fields inherited from the base activity.
    injectGlobalCommunicationCallback(instance, globalCommunicationCallbackProvider.get());
  }

  public static void injectGlobalCommunicationCallback(ScheduleActivity instance,
      TrainSdkCallback globalCommunicationCallback) {
    // Writes the field directly with no check. The field must be visible from this package, and a
    // null argument is stored as it is.
    instance.globalCommunicationCallback = globalCommunicationCallback;
  }
}
