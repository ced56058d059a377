/*
 * Single-method contract; it fills a fragment's injected fields, so it must run before the
 * fragment uses them.
 */
package app.dailylimit.overview;

import com.galbenia.child.dashboard.dailylimit.DailyLimitFragment;

/**
 * Implemented by the fragment component; injectDailyLimitFragment fills the fragment's injected members.
 */
public interface DailyLimitInjector {
  void injectDailyLimitFragment(DailyLimitFragment fragment);
}
