/*
 * Wraps a SharedPreferences into an AssuredSharedPreference through
 * InsuranceModule.Companion.provideDefaultAssuredSharedPreference. The SharedPreferences comes
 * from whichever binding feeds sharedPreferencesProvider and is read fresh on each get. The static
 * method rejects a null wrapper.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import android.content.SharedPreferences;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference;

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
public final class InsuranceModule_Companion_ProvideDefaultAssuredSharedPreferenceFactory implements Factory<AssuredSharedPreference> {
  // This depends only on the SharedPreferences type, so the storage behind the result is decided
  // wherever this factory is created through create.
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public InsuranceModule_Companion_ProvideDefaultAssuredSharedPreferenceFactory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AssuredSharedPreference get() {
    // Each get yields the module method's result for the current SharedPreferences, and nothing is
    // cached.
    return provideDefaultAssuredSharedPreference(sharedPreferencesProvider.get());
  }

  public static InsuranceModule_Companion_ProvideDefaultAssuredSharedPreferenceFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InsuranceModule_Companion_ProvideDefaultAssuredSharedPreferenceFactory(sharedPreferencesProvider);
  }

  public static AssuredSharedPreference provideDefaultAssuredSharedPreference(
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(InsuranceModule.Companion.provideDefaultAssuredSharedPreference(sharedPreferences));
  }
}
