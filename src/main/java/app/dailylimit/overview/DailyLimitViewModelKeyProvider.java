package app.dailylimit.overview;

import keys.ViewModelKeys;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel}.
 */
public final class DailyLimitViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return ViewModelKeys.keyFor("com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel");
  }
}
