/*
 * Creates a DefaultSharedPreferencesStorage from the Application that an injected provider
 * supplies. get reads the provider on each call and newInstance passes it to the constructor, so
 * every call gives a new object.
 */
package com.jalrono.sdk.trains.ui.internal.core.platform;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DefaultSharedPreferencesStorage_Factory implements Factory<DefaultSharedPreferencesStorage> {
  // Despite its name this is typed as Application, and the constructor receives that Application
  // as its context argument.
  private final Provider<Application> contextProvider;

  public DefaultSharedPreferencesStorage_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultSharedPreferencesStorage get() {
    return newInstance(contextProvider.get());
  }

  public static DefaultSharedPreferencesStorage_Factory create(
      Provider<Application> contextProvider) {
    return new DefaultSharedPreferencesStorage_Factory(contextProvider);
  }

  public static DefaultSharedPreferencesStorage newInstance(Application context) {
    return new DefaultSharedPreferencesStorage(context);
  }
}
