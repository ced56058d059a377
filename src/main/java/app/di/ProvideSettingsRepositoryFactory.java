package app.di;

import android.app.Application;

import app.schedule.data.ScheduleRepository;
import scheduleview.ScheduleViewModelFactory;

public final class ProvideSettingsRepositoryFactory implements q9.a_2 {
  /**
   * Builds ScheduleViewModelFactory through provideScheduleService. It shares the
   * ScheduleRepository input with the schedule checker factory.
   */
  public static ScheduleViewModelFactory provideSettingsRepository(ServiceModule instance,
      Application application, ScheduleRepository scheduleRepository) {
    return e9.d_2.d(instance.provideScheduleService(application, scheduleRepository));
  }
}
