package app.di;

import app.blocker.repo.BlockerRepository;

public final class ProvideBlockerRepositoryFactory {
  /**
   * Builds BlockerRepository with no inputs besides the module. The result passes through
   * checkNotNullFromProvides.
   */
  public static BlockerRepository provideBlockerRepository(RepositoryModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBlockerRepository());
  }
}
