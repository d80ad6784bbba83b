/*
 * Builds a ScheduleActivity in two steps. It first calls the no-argument constructor, then fills
 * in the view model factory, the context service and the global callback from three providers. The
 * first two fields belong to the base activity and are set through its injector. The third is set
 * through the ScheduleActivity injector.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui;

import com.jalrono.sdk.trains.ui.api.TrainSdkCallback;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleActivity_Factory implements Factory<ScheduleActivity> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  private final Provider<TrainSdkCallback> globalCommunicationCallbackProvider;

  public ScheduleActivity_Factory(Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<TrainSdkCallback> globalCommunicationCallbackProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.globalCommunicationCallbackProvider = globalCommunicationCallbackProvider;
  }

  @Override
  public ScheduleActivity get() {
    // The activity comes back from newInstance with no dependencies set. It must not be handed out
    // before the three injections below have run.
    ScheduleActivity instance = newInstance();
    // The base-class fields are set first and the activity's own callback is set last. Each
    // provider is read once for each activity built.
    TrainSdkBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    TrainSdkBaseActivity_MembersInjector.injectContextService(instance, contextServiceProvider.get());
    ScheduleActivity_MembersInjector.injectGlobalCommunicationCallback(instance, globalCommunicationCallbackProvider.get());
    return instance;
  }

  public static ScheduleActivity_Factory create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider,
      Provider<TrainSdkCallback> globalCommunicationCallbackProvider) {
    return new ScheduleActivity_Factory(viewModelFactoryProvider, contextServiceProvider, globalCommunicationCallbackProvider);
  }

  /**
   * Returns a bare activity. Any code that calls this directly must inject the three fields
   * itself, or those fields stay unset.
   */
  public static ScheduleActivity newInstance() {
    return new ScheduleActivity();
  }
}
