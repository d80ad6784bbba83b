/*
 * Dagger members injector for TrainSdkBaseBottomSheet, generic over the binding type so the same
 * injector shape serves every subclass. injectMembers takes a view-model factory from the provider
 * and stores it on the sheet; viewModelFactory is the only field it fills, and it must be set
 * before the sheet reads either view-model provider.
 */
package com.jalrono.sdk.trains.ui.internal.core.presentation.ui;

import androidx.viewbinding.ViewBinding;

import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrainSdkBaseBottomSheet_MembersInjector<VB extends ViewBinding> implements MembersInjector<TrainSdkBaseBottomSheet<VB>> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  public TrainSdkBaseBottomSheet_MembersInjector(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <VB extends ViewBinding> MembersInjector<TrainSdkBaseBottomSheet<VB>> create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider) {
    return new TrainSdkBaseBottomSheet_MembersInjector<VB>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TrainSdkBaseBottomSheet<VB> instance) {
    // The provider is read on each injection, so every sheet gets whatever instance the graph
    // scopes the factory to.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <VB extends ViewBinding> void injectViewModelFactory(
      TrainSdkBaseBottomSheet<VB> instance, TrainsSdkGenericViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
