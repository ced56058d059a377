package app.di;

import android.app.Application;
import android.content.Context;

public final class ProvideContextFactory implements q9.a_2 {
  /**
   * Gets the Context from the module's provideContext for the given Application. The result passes
   * through e9.d_2.d.
   */
  public static Context provideContext(AuthModule instance, Application application) {
    return e9.d_2.d(instance.provideContext(application));
  }
}
