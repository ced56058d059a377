/*
 * Single-method contract; it fills a fragment's injected fields, so it must run before the
 * fragment uses them.
 */
package app.dashboard.ui;

import com.galbenia.child.dashboard.tasks.TaskDashboardFragment;

/**
 * Implemented by the fragment component; injectTaskDashboardFragment fills the fragment's injected members.
 */
public interface TaskDashboardInjector {
  void injectTaskDashboardFragment(TaskDashboardFragment fragment);
}
