/*
 * One injection method; the caller passes the ScheduleFragment whose fields get set.
 */
package app.schedule.overview;

import com.galbenia.child.dashboard.schedule.ScheduleFragment;

/**
 * Implemented by the fragment component; injectScheduleFragment fills the fragment's injected members.
 */
public interface ScheduleInjector {
  void injectScheduleFragment(ScheduleFragment fragment);
}
