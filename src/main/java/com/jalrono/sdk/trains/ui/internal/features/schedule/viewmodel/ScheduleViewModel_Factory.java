/*
 * Builds a ScheduleViewModel from a ScheduleRepository and a ContextService. Both are taken from
 * providers when get is called. The repository is typed as the interface, so whichever
 * implementation is bound to ScheduleRepository reaches the view model.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.viewmodel;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.features.schedule.repository.ScheduleRepository;

import dagger.internal.c_2;

import javax.inject.a_2;

public final class ScheduleViewModel_Factory implements c_2<ScheduleViewModel> {
  private final a_2<ScheduleRepository> scheduleRepositoryProvider;

  private final a_2<ContextService> contextServiceProvider;

  public ScheduleViewModel_Factory(a_2<ScheduleRepository> scheduleRepositoryProvider,
      a_2<ContextService> contextServiceProvider) {
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.contextServiceProvider = contextServiceProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // Both providers are read on every call, and the repository is read first. Each view model can
    // therefore receive new dependencies if the bindings are not scoped.
    return newInstance(scheduleRepositoryProvider.get(), contextServiceProvider.get());
  }

  public static ScheduleViewModel_Factory create(
      a_2<ScheduleRepository> scheduleRepositoryProvider,
      a_2<ContextService> contextServiceProvider) {
    return new ScheduleViewModel_Factory(scheduleRepositoryProvider, contextServiceProvider);
  }

  /**
   * The argument order must match the ScheduleViewModel constructor, which takes the repository
   * first and the context service second.
   */
  public static ScheduleViewModel newInstance(ScheduleRepository scheduleRepository,
      ContextService contextService) {
    return new ScheduleViewModel(scheduleRepository, contextService);
  }
}
