/*
 * Static provider wrapper for the schedule overview view model factory. It takes the same inputs
 * as the calendar factory and forwards the Application and ScheduleRepository unchanged, and a
 * null module result throws.
 */
package app.di;

import android.app.Application;

import app.schedule.data.ScheduleRepository;
import app.schedule.overview.ScheduleViewModelFactory;

public final class ProvideScheduleViewModelFactoryFactory {
  /**
   * Builds ScheduleViewModelFactory through provideScheduleViewModelFactory. It uses the same
   * ScheduleRepository type as the schedule view factory.
   */
  public static ScheduleViewModelFactory provideScheduleViewModelFactory(ServiceModule instance,
      Application application, ScheduleRepository scheduleRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScheduleViewModelFactory(application, scheduleRepository));
  }
}
