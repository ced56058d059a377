package app.di;

import android.app.Application;

import app.schedule.data.ScheduleRepository;
import app.schedule.overview.ScheduleViewModelFactory;

public final class ProvideNotificationRepositoryFactory {
  /**
   * Builds ScheduleCheckerViewModelFactory through provideScheduleChecker. It uses the same
   * ScheduleRepository type as the schedule view factory.
   */
  public static ScheduleViewModelFactory provideNotificationRepository(ServiceModule instance,
      Application application, ScheduleRepository scheduleRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScheduleChecker(application, scheduleRepository));
  }
}
