/*
 * Builds DefaultPreOptInsurancePreference objects for Dagger from a single Android
 * SharedPreferences provider. get() resolves it and passes it to newInstance, which calls the
 * one-argument constructor.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.preference;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultPreOptInsurancePreference_Factory implements Factory<DefaultPreOptInsurancePreference> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DefaultPreOptInsurancePreference_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DefaultPreOptInsurancePreference get() {
    // A new preference object is made on every call; this factory keeps no instance of its own.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static DefaultPreOptInsurancePreference_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DefaultPreOptInsurancePreference_Factory(sharedPreferencesProvider);
  }

  public static DefaultPreOptInsurancePreference newInstance(
      SharedPreferences sharedPreferences) {
    return new DefaultPreOptInsurancePreference(sharedPreferences);
  }
}
