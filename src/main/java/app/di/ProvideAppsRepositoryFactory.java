package app.di;

import android.app.Application;

import app.screentime.repo.DailyLimitRepository;
import app.dailylimit.overview.DailyLimitViewModelFactory;

public final class ProvideAppsRepositoryFactory {
  /**
   * Builds DailyLimitViewModelFactory through provideDailyLimitService. It needs the
   * DailyLimitRepository built by ProvideRepositoryFactory.
   */
  public static DailyLimitViewModelFactory provideAppsRepository(ServiceModule instance,
      Application application, DailyLimitRepository dailyLimitRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDailyLimitService(application, dailyLimitRepository));
  }
}
