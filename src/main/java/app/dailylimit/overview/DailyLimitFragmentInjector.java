/*
 * Static members-injection helper that assigns the factory reference directly to the fragment's
 * dailyLimitViewModelFactory field, with no null check here.
 */
package app.dailylimit.overview;

import com.galbenia.child.dashboard.dailylimit.DailyLimitFragment;

/**
 * Writes the injected members of DailyLimitFragment.
 */
public final class DailyLimitFragmentInjector {
  public static void injectDailyLimitViewModelFactory(DailyLimitFragment instance, DailyLimitViewModelFactory factory) {
    instance.dailyLimitViewModelFactory = factory;
  }
}
