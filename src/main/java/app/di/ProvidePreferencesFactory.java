package app.di;

import android.app.Application;
import android.content.SharedPreferences;

public final class ProvidePreferencesFactory implements q9.a_2 {
  /**
   * Gets SharedPreferences from the module for the given Application. The result passes through
   * e9.d_2.d.
   */
  public static SharedPreferences providePreferences(AuthModule instance, Application application) {
    return e9.d_2.d(instance.provideSharedPreferences(application));
  }
}
