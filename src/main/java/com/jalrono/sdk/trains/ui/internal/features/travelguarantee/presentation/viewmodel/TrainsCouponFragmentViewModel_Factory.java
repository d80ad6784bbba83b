/*
 * Builds TrainsCouponFragmentViewModel instances for injection. get() takes a ContextService from
 * the stored provider and passes it to newInstance, which calls the constructor. create wraps a
 * provider in a new factory.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.viewmodel;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrainsCouponFragmentViewModel_Factory implements Factory<TrainsCouponFragmentViewModel> {
  private final Provider<ContextService> contextServiceProvider;

  public TrainsCouponFragmentViewModel_Factory(Provider<ContextService> contextServiceProvider) {
    this.contextServiceProvider = contextServiceProvider;
  }

  @Override
  public TrainsCouponFragmentViewModel get() {
    // Each call builds a separate view model, since nothing is cached here.
    return newInstance(contextServiceProvider.get());
  }

  public static TrainsCouponFragmentViewModel_Factory create(
      Provider<ContextService> contextServiceProvider) {
    return new TrainsCouponFragmentViewModel_Factory(contextServiceProvider);
  }

  public static TrainsCouponFragmentViewModel newInstance(ContextService contextService) {
    return new TrainsCouponFragmentViewModel(contextService);
  }
}
