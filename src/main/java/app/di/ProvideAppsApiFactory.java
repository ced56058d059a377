package app.di;

import blocker.BlockerRepository;

public final class ProvideAppsApiFactory implements q9.a_2 {
  /**
   * Builds BlockerRepository with no inputs besides the module. The result passes through
   * e9.d_2.d.
   */
  public static BlockerRepository provideAppsApi(RepositoryModule instance) {
    return e9.d_2.d(instance.provideBlockerRepository());
  }
}
