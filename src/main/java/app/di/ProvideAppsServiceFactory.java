package app.di;

import android.app.Application;

import app.blocker.repo.BlockerRepository;
import app.blocker.ui.BlockerDetailsViewModelFactory;

public final class ProvideAppsServiceFactory {
  /**
   * Builds BlockerDetailsViewModelFactory from the Application and the BlockerRepository. It uses
   * the module's provideBlockerService.
   */
  public static BlockerDetailsViewModelFactory provideAppsService(ServiceModule instance,
      Application application, BlockerRepository blockerRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBlockerService(application, blockerRepository));
  }
}
