/*
 * Sets the view model factory field on a TrainsCouponFragment. injectMembers gets a factory from
 * the stored provider and passes it to the static injectViewModelFactory, which writes the field.
 * Code that already holds a factory can call the static method directly.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui;

import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainsCouponFragment_MembersInjector implements MembersInjector<TrainsCouponFragment> {
  private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;

  public TrainsCouponFragment_MembersInjector(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TrainsCouponFragment> create(
      Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider) {
    return new TrainsCouponFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TrainsCouponFragment instance) {
    // A new get() is made on every injection, so whether fragments share one factory depends on
    // how the provider is bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TrainsCouponFragment instance,
      TrainsSdkGenericViewModelFactory viewModelFactory) {
    // The field is assigned directly, so it cannot be private, and a null argument is stored
    // without a check.
    instance.viewModelFactory = viewModelFactory;
  }
}
