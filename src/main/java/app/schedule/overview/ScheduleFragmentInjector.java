/*
 * A static setter that assigns the view model factory directly to ScheduleFragment's field, so
 * that field must be accessible from this class.
 */
package app.schedule.overview;

import com.galbenia.child.dashboard.schedule.ScheduleFragment;

/**
 * Writes the injected members of ScheduleFragment.
 */
public final class ScheduleFragmentInjector {
  public static void injectScheduleViewModelFactory(ScheduleFragment instance, ScheduleViewModelFactory factory) {
    instance.scheduleViewModelFactory = factory;
  }
}
