package app.di;

import android.app.Application;

import com.galbenia.child.apps.AppsHandler;

public final class ProvideAppsHandlerFactory implements q9.a_2 {
  /**
   * Builds AppsHandler from the Application with AppsModule. The result passes through e9.d_2.d.
   */
  public static AppsHandler provideAppsHandler(AppsModule instance, Application application) {
    return e9.d_2.d(instance.provideAppsHandler(application));
  }
}
