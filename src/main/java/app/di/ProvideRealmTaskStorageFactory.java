/*
 * Static provider wrapper whose only input is the module; a null from provideRealmTaskStorage
 * throws instead of being returned.
 */
package app.di;

import app.data.RealmTaskStorage;

public final class ProvideRealmTaskStorageFactory {
  /**
   * Every call yields a fresh RealmTaskStorage, because the module constructs one each time.
   */
  public static RealmTaskStorage provideRealmTaskStorage(ProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRealmTaskStorage());
  }
}
