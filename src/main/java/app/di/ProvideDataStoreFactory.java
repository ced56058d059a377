package app.di;

import android.content.Context;

public final class ProvideDataStoreFactory implements q9.a_2 {
  /**
   * Builds a q0.d_2 with provideSignInClient. This is the same type that provideSessionStore takes
   * as its one-tap client.
   */
  public static q0.d_2 provideDataStore(AuthModule instance, Context context) {
    return e9.d_2.d(instance.provideSignInClient(context));
  }
}
