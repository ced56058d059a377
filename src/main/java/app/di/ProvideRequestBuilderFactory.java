package app.di;

import app.data.ScreenTimeRealmStore;

public final class ProvideRequestBuilderFactory {
  /**
   * Every call yields a fresh ScreenTimeRealmStore, because the module constructs one each time.
   */
  public static ScreenTimeRealmStore provideRequestBuilder(ProvidersModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideScreenTimeRealmStore());
  }
}
