package app.di;

import app.data.RealmTaskStorage;

public final class ProvideMessageHelperFactory implements q9.a_2 {
  /**
   * Every call yields a fresh RealmTaskStorage, because the module constructs one each time.
   */
  public static RealmTaskStorage provideMessageHelper(ProvidersModule instance) {
    return e9.d_2.d(instance.provideRealmTaskStorage());
  }
}
