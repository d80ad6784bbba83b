/*
 * Builds DefaultNavigator instances for injection. get() asks the stored provider for a
 * MultipleInsuranceFeatureManager and passes it to newInstance. create wraps a provider in a new
 * factory.
 */
package com.jalrono.sdk.trains.ui.internal.navigation;

import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultNavigator_Factory implements Factory<DefaultNavigator> {
  private final Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider;

  public DefaultNavigator_Factory(
      Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider) {
    this.multipleInsuranceFeatureManagerProvider = multipleInsuranceFeatureManagerProvider;
  }

  @Override
  public DefaultNavigator get() {
    // Nothing is cached here, so each call gives a new navigator. The manager it gets may be
    // shared, depending on the provider's binding.
    return newInstance(multipleInsuranceFeatureManagerProvider.get());
  }

  public static DefaultNavigator_Factory create(
      Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider) {
    return new DefaultNavigator_Factory(multipleInsuranceFeatureManagerProvider);
  }

  /**
   * Calls the constructor with the manager as given and does no null check.
   */
  public static DefaultNavigator newInstance(
      MultipleInsuranceFeatureManager multipleInsuranceFeatureManager) {
    return new DefaultNavigator(multipleInsuranceFeatureManager);
  }
}
