/*
 * One method per injection target; the caller passes the fragment whose fields get set.
 */
package app.schedule;

import com.galbenia.child.dashboard.schedule.list.ScheduleCalendarFragment;

/**
 * Implemented by the fragment component; injectScheduleCalendarFragment fills the fragment's injected members.
 */
public interface ScheduleCalendarInjector {
  void injectScheduleCalendarFragment(ScheduleCalendarFragment fragment);
}
