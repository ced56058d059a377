package app.dashboard.ui;

import keys.ViewModelKeys;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.tasks.TaskOverviewViewModel}.
 */
public final class TaskOverviewViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return ViewModelKeys.keyFor("com.galbenia.child.dashboard.tasks.TaskOverviewViewModel");
  }
}
