/*
 * Supplies the map key for the schedule view model: provide() returns that view model's fully
 * qualified class name as a string, passed through Dagger's not-null check for provides methods.
 */
package app.schedule.overview;

import dagger.internal.Preconditions;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.schedule.ScheduleViewModel}.
 */
public final class ScheduleViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.galbenia.child.dashboard.schedule.ScheduleViewModel");
  }
}
