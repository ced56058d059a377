package app.di;

import android.app.Application;

import app.schedule.data.ScheduleRepository;
import app.schedule.ScheduleViewModelFactory;

public final class ProvideScheduleCalendarViewModelFactoryFactory {
  /**
   * Builds app.schedule's ScheduleViewModelFactory through provideScheduleCalendarViewModelFactory. It shares the
   * ScheduleRepository input with the dashboard schedule factory.
   */
  public static ScheduleViewModelFactory provideScheduleCalendarViewModelFactory(ServiceModule instance,
      Application application, ScheduleRepository scheduleRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScheduleCalendarViewModelFactory(application, scheduleRepository));
  }
}
