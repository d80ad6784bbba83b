/*
 * Supplies a SharedPreferences by passing the Application to
 * InsuranceModule.Companion.provideAssuredSharedPreference. get fetches the Application on each
 * call and returns whatever the module method builds.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class InsuranceModule_Companion_ProvideAssuredSharedPreferenceFactory implements Factory<SharedPreferences> {
  private final Provider<Application> applicationProvider;

  public InsuranceModule_Companion_ProvideAssuredSharedPreferenceFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached here, so each call reaches the module method again with the current
    // Application.
    return provideAssuredSharedPreference(applicationProvider.get());
  }

  public static InsuranceModule_Companion_ProvideAssuredSharedPreferenceFactory create(
      Provider<Application> applicationProvider) {
    return new InsuranceModule_Companion_ProvideAssuredSharedPreferenceFactory(applicationProvider);
  }

  public static SharedPreferences provideAssuredSharedPreference(Application application) {
    // Throws NullPointerException if the module method returns null, so consumers never see a
    // missing SharedPreferences.
    return Preconditions.checkNotNullFromProvides(InsuranceModule.Companion.provideAssuredSharedPreference(application));
  }
}
