/*
 * A static setter that assigns the view model factory straight to the fragment's field, so that
 * field must be accessible from this class.
 */
package app.schedule;

import com.galbenia.child.dashboard.schedule.list.ScheduleCalendarFragment;

/**
 * Writes the injected members of ScheduleCalendarFragment.
 */
public final class ScheduleCalendarFragmentInjector {
  public static void injectScheduleCalendarViewModelFactory(ScheduleCalendarFragment instance, ScheduleCalendarViewModelFactory factory) {
    instance.scheduleCalendarViewModelFactory = factory;
  }
}
