package app.di;

import android.app.Application;
import android.content.Context;

public final class ProvideContextFactory {
  /**
   * Gets the Context from the module's provideContext for the given Application. The result passes
   * through checkNotNullFromProvides.
   */
  public static Context provideContext(AuthModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideContext(application));
  }
}
