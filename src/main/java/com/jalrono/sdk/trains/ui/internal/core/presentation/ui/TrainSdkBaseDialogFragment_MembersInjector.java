/*
 * Sets the two injectable fields of a TrainSdkBaseDialogFragment once the fragment exists.
 * injectMembers takes one value from each provider and writes it straight into the instance. Each
 * static inject helper writes a single field, so a caller that already holds a value can skip the
 * providers. Because the fields are assigned directly, they must stay visible to this package
 * rather than being private.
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
public final class TrainSdkBaseDialogFragment_MembersInjector<VB extends ViewBinding> implements MembersInjector<TrainSdkBaseDialogFragment<VB>> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  public TrainSdkBaseDialogFragment_MembersInjector(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextServiceProvider = contextServiceProvider;
  }

  public static <VB extends ViewBinding> MembersInjector<TrainSdkBaseDialogFragment<VB>> create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider,
      Provider<ContextService> contextServiceProvider) {
    return new TrainSdkBaseDialogFragment_MembersInjector<VB>(viewModelFactoryProvider, contextServiceProvider);
  }

  @Override
  public void injectMembers(TrainSdkBaseDialogFragment<VB> instance) {
    // Both providers are read on every call, so injecting two fragments asks each provider twice.
    // The view-model factory is written before the context service, and if the first provider
    // throws, neither field is set.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectContextService(instance, contextServiceProvider.get());
  }

  public static <VB extends ViewBinding> void injectViewModelFactory(
      TrainSdkBaseDialogFragment<VB> instance, TrainsSdkGenericViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static <VB extends ViewBinding> void injectContextService(
      TrainSdkBaseDialogFragment<VB> instance, ContextService contextService) {
    instance.contextService = contextService;
  }
}
