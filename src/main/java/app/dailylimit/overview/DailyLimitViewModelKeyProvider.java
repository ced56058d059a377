/*
 * Supplies the map key for the daily limit view model as its fully qualified class name, passed
 * through checkNotNullFromProvides, which throws on null.
 */
package app.dailylimit.overview;

import dagger.internal.Preconditions;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel}.
 */
public final class DailyLimitViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel");
  }
}
