package app.di;

import android.app.Application;

import app.screentime.repo.DailyLimitRepository;
import app.dailylimit.overview.DailyLimitViewModelFactory;

public final class ProvideAppsRepositoryFactory implements q9.a_2 {
  /**
   * Builds DailyLimitViewModelFactory through provideDailyLimitService. It needs the
   * DailyLimitRepository built by ProvideRepositoryFactory.
   */
  public static DailyLimitViewModelFactory provideAppsRepository(ServiceModule instance,
      Application application, DailyLimitRepository dailyLimitRepository) {
    return e9.d_2.d(instance.provideDailyLimitService(application, dailyLimitRepository));
  }
}
