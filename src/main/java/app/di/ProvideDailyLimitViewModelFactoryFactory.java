/*
 * Static provider wrapper in a chain where the repository module's output feeds this view model
 * factory. It passes the Application and the repository straight through, and
 * checkNotNullFromProvides turns a null module result into an exception.
 */
package app.di;

import android.app.Application;

import app.screentime.repo.DailyLimitRepository;
import app.dailylimit.overview.DailyLimitViewModelFactory;

public final class ProvideDailyLimitViewModelFactoryFactory {
  /**
   * Builds DailyLimitViewModelFactory through provideDailyLimitViewModelFactory. It needs the
   * DailyLimitRepository built by ProvideDailyLimitRepositoryFactory.
   */
  public static DailyLimitViewModelFactory provideDailyLimitViewModelFactory(ServiceModule instance,
      Application application, DailyLimitRepository dailyLimitRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDailyLimitViewModelFactory(application, dailyLimitRepository));
  }
}
