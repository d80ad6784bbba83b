/*
 * Creates a DefaultContextService from the Application that an injected provider supplies. get
 * reads the provider and passes the result to newInstance, which calls the constructor, so every
 * get returns a new object.
 */
package com.jalrono.sdk.trains.ui.internal.core.platform;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultContextService_Factory implements Factory<DefaultContextService> {
  private final Provider<Application> applicationProvider;

  public DefaultContextService_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DefaultContextService get() {
    // The provider is read here rather than in the constructor, so building the factory resolves
    // nothing.
    return newInstance(applicationProvider.get());
  }

  public static DefaultContextService_Factory create(
      Provider<Application> applicationProvider) {
    return new DefaultContextService_Factory(applicationProvider);
  }

  public static DefaultContextService newInstance(Application application) {
    return new DefaultContextService(application);
  }
}
