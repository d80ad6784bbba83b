/*
 * Creates a DefaultScheduleRepository around a ScheduleService that is taken from a provider at
 * the time get is called.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.repository;

import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultScheduleRepository_Factory implements Factory<DefaultScheduleRepository> {
  private final Provider<ScheduleService> scheduleServiceProvider;

  public DefaultScheduleRepository_Factory(Provider<ScheduleService> scheduleServiceProvider) {
    this.scheduleServiceProvider = scheduleServiceProvider;
  }

  @Override
  public DefaultScheduleRepository get() {
    // A new repository is built on every get call. Sharing one repository is left to whatever
    // scopes this binding.
    return newInstance(scheduleServiceProvider.get());
  }

  public static DefaultScheduleRepository_Factory create(
      Provider<ScheduleService> scheduleServiceProvider) {
    return new DefaultScheduleRepository_Factory(scheduleServiceProvider);
  }

  /**
   * The repository's only input is the service, and it is passed straight to the constructor.
   */
  public static DefaultScheduleRepository newInstance(ScheduleService scheduleService) {
    return new DefaultScheduleRepository(scheduleService);
  }
}
