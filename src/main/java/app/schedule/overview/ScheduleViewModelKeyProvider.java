package app.schedule.overview;

import keys.ViewModelKeys;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.schedule.ScheduleViewModel}.
 */
public final class ScheduleViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return ViewModelKeys.keyFor("com.galbenia.child.dashboard.schedule.ScheduleViewModel");
  }
}
