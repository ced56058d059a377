/*
 * Static provider wrapper for the blocker details view model factory. It forwards the Application
 * and then the BlockerRepository to the service module, and checkNotNullFromProvides throws if the
 * module returns null.
 */
package app.di;

import android.app.Application;

import app.blocker.repo.BlockerRepository;
import app.blocker.ui.BlockerDetailsViewModelFactory;

public final class ProvideBlockerDetailsViewModelFactoryFactory {
  /**
   * Builds BlockerDetailsViewModelFactory from the Application and the BlockerRepository. It uses
   * the module's provideBlockerDetailsViewModelFactory.
   */
  public static BlockerDetailsViewModelFactory provideBlockerDetailsViewModelFactory(ServiceModule instance,
      Application application, BlockerRepository blockerRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBlockerDetailsViewModelFactory(application, blockerRepository));
  }
}
