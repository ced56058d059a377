package app.di;

import android.app.Application;

import com.galbenia.child.apps.AppsHandler;

public final class ProvideAppsHandlerFactory {
  /**
   * Builds AppsHandler from the Application with AppsModule. The result passes through checkNotNullFromProvides.
   */
  public static AppsHandler provideAppsHandler(AppsModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppsHandler(application));
  }
}
