/*
 * Creates a DefaultScheduleRepository around a ScheduleService that is taken from a provider at
 * the time get is called.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.repository;

import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService;

import dagger.internal.c_2;

import javax.inject.a_2;

public final class DefaultScheduleRepository_Factory implements c_2<DefaultScheduleRepository> {
  private final a_2<ScheduleService> scheduleServiceProvider;

  public DefaultScheduleRepository_Factory(a_2<ScheduleService> scheduleServiceProvider) {
    this.scheduleServiceProvider = scheduleServiceProvider;
  }

  @Override
  public DefaultScheduleRepository get() {
    // A new repository is built on every get call. Sharing one repository is left to whatever
    // scopes this binding.
    return newInstance(scheduleServiceProvider.get());
  }

  public static DefaultScheduleRepository_Factory create(
      a_2<ScheduleService> scheduleServiceProvider) {
    return new DefaultScheduleRepository_Factory(scheduleServiceProvider);
  }

  /**
   * The repository's only input is the service, and it is passed straight to the constructor.
   */
  public static DefaultScheduleRepository newInstance(ScheduleService scheduleService) {
    return new DefaultScheduleRepository(scheduleService);
  }
}
