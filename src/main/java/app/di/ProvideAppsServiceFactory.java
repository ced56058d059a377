package app.di;

import android.app.Application;

import blocker.BlockerRepository;
import app.blocker.ui.BlockerDetailsViewModelFactory;

public final class ProvideAppsServiceFactory implements q9.a_2 {
  /**
   * Builds BlockerDetailsViewModelFactory from the Application and the BlockerRepository. It uses
   * the module's provideBlockerService.
   */
  public static BlockerDetailsViewModelFactory provideAppsService(ServiceModule instance,
      Application application, BlockerRepository blockerRepository) {
    return e9.d_2.d(instance.provideBlockerService(application, blockerRepository));
  }
}
