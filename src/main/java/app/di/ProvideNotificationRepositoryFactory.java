package app.di;

import android.app.Application;

import app.schedule.data.ScheduleRepository;
import schedulecheck.ScheduleCheckerViewModelFactory;

public final class ProvideNotificationRepositoryFactory implements q9.a_2 {
  /**
   * Builds ScheduleCheckerViewModelFactory through provideScheduleChecker. It uses the same
   * ScheduleRepository type as the schedule view factory.
   */
  public static ScheduleCheckerViewModelFactory provideNotificationRepository(ServiceModule instance,
      Application application, ScheduleRepository scheduleRepository) {
    return e9.d_2.d(instance.provideScheduleChecker(application, scheduleRepository));
  }
}
