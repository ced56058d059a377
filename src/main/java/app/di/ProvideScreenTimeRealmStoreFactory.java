/*
 * Static provider wrapper that takes only the providers module. Its store type is the input of
 * both the schedule and daily limit repository factories.
 */
package app.di;

import app.data.ScreenTimeRealmStore;

public final class ProvideScreenTimeRealmStoreFactory {
  /**
   * Every call yields a fresh ScreenTimeRealmStore, because the module constructs one each time.
   */
  public static ScreenTimeRealmStore provideScreenTimeRealmStore(ProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScreenTimeRealmStore());
  }
}
