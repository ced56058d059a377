package app.di;

import android.app.Application;
import android.content.SharedPreferences;

public final class ProvidePreferencesFactory {
  /**
   * Gets SharedPreferences from the module for the given Application. The result passes through
   * checkNotNullFromProvides.
   */
  public static SharedPreferences providePreferences(AuthModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(application));
  }
}
