/*
 * Static provider wrapper for the calendar view model factory. It takes the ScheduleRepository
 * type that ProvideScheduleRepositoryFactory builds, forwards it with the Application to the
 * service module, and throws instead of returning null.
 */
package app.di;

import android.app.Application;

import app.schedule.data.ScheduleRepository;
import app.schedule.ScheduleCalendarViewModelFactory;

public final class ProvideScheduleCalendarViewModelFactoryFactory {
  /**
   * Builds ScheduleCalendarViewModelFactory through provideScheduleCalendarViewModelFactory. It shares the
   * ScheduleRepository input with the dashboard schedule factory.
   */
  public static ScheduleCalendarViewModelFactory provideScheduleCalendarViewModelFactory(ServiceModule instance,
      Application application, ScheduleRepository scheduleRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScheduleCalendarViewModelFactory(application, scheduleRepository));
  }
}
