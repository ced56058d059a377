/*
 * Supplies the map key for the task overview view model as its fully qualified class name, passed
 * through checkNotNullFromProvides, which throws on null.
 */
package app.dashboard.ui;

import dagger.internal.Preconditions;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.tasks.TaskOverviewViewModel}.
 */
public final class TaskOverviewViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.galbenia.child.dashboard.tasks.TaskOverviewViewModel");
  }
}
