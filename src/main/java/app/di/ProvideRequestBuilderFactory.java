package app.di;

import app.data.ScreenTimeRealmStore;

public final class ProvideRequestBuilderFactory implements q9.a_2 {
  /**
   * Every call yields a fresh ScreenTimeRealmStore, because the module constructs one each time.
   */
  public static ScreenTimeRealmStore provideRequestBuilder(ProvidersModule instance) {
    return e9.d_2.d(instance.provideScreenTimeRealmStore());
  }
}
