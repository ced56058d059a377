/*
 * Static provider wrapper in the repository module. Unlike the daily limit repository, it takes
 * only the ScreenTimeRealmStore and no task storage, and a null module result throws.
 */
package app.di;

import app.schedule.data.ScheduleRepository;
import app.data.ScreenTimeRealmStore;

public final class ProvideScheduleRepositoryFactory {
  /**
   * Builds the schedule repository from the screen-time store alone. The result passes through
   * checkNotNullFromProvides.
   */
  public static ScheduleRepository provideScheduleRepository(RepositoryModule instance,
      ScreenTimeRealmStore dataSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScheduleRepository(dataSource));
  }
}
