package app.di;

import android.app.Application;

import app.schedule.data.ScheduleRepository;
import app.schedule.ScheduleCalendarViewModelFactory;

public final class ProvideSettingsRepositoryFactory {
  /**
   * Builds ScheduleCalendarViewModelFactory through provideScheduleService. It shares the
   * ScheduleRepository input with the schedule checker factory.
   */
  public static ScheduleCalendarViewModelFactory provideSettingsRepository(ServiceModule instance,
      Application application, ScheduleRepository scheduleRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScheduleService(application, scheduleRepository));
  }
}
