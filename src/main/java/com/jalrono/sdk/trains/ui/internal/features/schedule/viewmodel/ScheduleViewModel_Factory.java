/*
 * Builds a ScheduleViewModel from a ScheduleRepository and a ContextService. Both are taken from
 * providers when get is called. The repository is typed as the interface, so whichever
 * implementation is bound to ScheduleRepository reaches the view model.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.viewmodel;

import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.features.schedule.repository.ScheduleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private final Provider<ContextService> contextServiceProvider;

  public ScheduleViewModel_Factory(Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<ContextService> contextServiceProvider) {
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
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<ContextService> contextServiceProvider) {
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
