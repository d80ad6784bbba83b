/*
 * Dagger members injector for TrainSdkBaseActivity: the component passes an activity to
 * injectMembers, which pulls one value from each provider and assigns the activity's
 * viewModelFactory and contextService fields. It has to run before the activity reads
 * activityViewModelProvider, because both fields are lateinit and throw until set.
 */
package com.jalrono.sdk.trains.ui.internal.core.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrainSdkBaseActivity_MembersInjector implements MembersInjector<TrainSdkBaseActivity> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  public TrainSdkBaseActivity_MembersInjector(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
  }

  public static MembersInjector<TrainSdkBaseActivity> create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider) {
    return new TrainSdkBaseActivity_MembersInjector(viewModelFactoryProvider, contextServiceProvider);
  }

  @Override
  public void injectMembers(TrainSdkBaseActivity instance) {
    // The providers are asked on every call, so each activity gets whatever instance the graph
    // scopes those bindings to.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectContextService(instance, contextServiceProvider.get());
  }

  // Static setters let a generated component assign one field directly without building this
  // injector.
  public static void injectViewModelFactory(TrainSdkBaseActivity instance,
      TrainsSdkGenericViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectContextService(TrainSdkBaseActivity instance,
      ContextService contextService) {
    instance.contextService = contextService;
  }
}
