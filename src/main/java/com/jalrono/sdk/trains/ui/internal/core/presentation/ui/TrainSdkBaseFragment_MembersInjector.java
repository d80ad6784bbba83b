/*
 * Sets the two injectable fields of a TrainSdkBaseFragment; the on-page cards' injectors call the
 * static helpers for their inherited fields.
 */
package com.jalrono.sdk.trains.ui.internal.core.presentation.ui;

import androidx.viewbinding.ViewBinding;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrainSdkBaseFragment_MembersInjector<VB extends ViewBinding> implements MembersInjector<TrainSdkBaseFragment<VB>> {
  // Queried once per injectMembers call. The injector keeps no instance itself, so whether
  // fragments share a value depends on the provider passed in.
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  public TrainSdkBaseFragment_MembersInjector(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
  }

  // Takes VB from the call site, so one method serves any binding type. The providers are only
  // stored until injectMembers runs.
  public static <VB extends ViewBinding> MembersInjector<TrainSdkBaseFragment<VB>> create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider) {
    return new TrainSdkBaseFragment_MembersInjector<VB>(viewModelFactoryProvider, contextServiceProvider);
  }

  @Override
  public void injectMembers(TrainSdkBaseFragment<VB> instance) {
    // Both targets are lateinit in the fragment. They must be set before any code reads them, or
    // Kotlin throws UninitializedPropertyAccessException.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectContextService(instance, contextServiceProvider.get());
  }

  public static <VB extends ViewBinding> void injectViewModelFactory(
      TrainSdkBaseFragment<VB> instance, TrainsSdkGenericViewModelFactory viewModelFactory) {
    // Assigns the field directly: a public lateinit property exposes its backing field to Java, so
    // no setter is called.
    instance.viewModelFactory = viewModelFactory;
  }

  public static <VB extends ViewBinding> void injectContextService(
      TrainSdkBaseFragment<VB> instance, ContextService contextService) {
    instance.contextService = contextService;
  }
}
