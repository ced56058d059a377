/*
 * Static provider wrapper around the repository module. Its ScreenTimeRealmStore and
 * RealmTaskStorage inputs match the types made by the two store factories in this package, and a
 * null module result throws instead of being returned.
 */
package app.di;

import app.screentime.repo.DailyLimitRepository;
import app.data.ScreenTimeRealmStore;
import app.data.RealmTaskStorage;

public final class ProvideDailyLimitRepositoryFactory {
  /**
   * Builds the daily-limit repository from the screen-time store and the task storage. The module
   * result passes through checkNotNullFromProvides before it is returned.
   */
  public static DailyLimitRepository provideDailyLimitRepository(RepositoryModule instance,
      ScreenTimeRealmStore dataSource, RealmTaskStorage taskStorage) {
    // The argument order must match the module method: data source first, then task storage.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDailyLimitRepository(dataSource, taskStorage));
  }
}
