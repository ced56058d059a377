package app.di;

import app.schedule.data.ScheduleRepository;
import app.data.ScreenTimeRealmStore;

public final class ProvideUseCaseFactory implements q9.a_2 {
  /**
   * Builds the schedule repository from the screen-time store alone. The result passes through
   * e9.d_2.d.
   */
  public static ScheduleRepository provideUseCase(RepositoryModule instance,
      ScreenTimeRealmStore dataSource) {
    return e9.d_2.d(instance.provideScheduleRepository(dataSource));
  }
}
