/*
 * Members-injection helper for TaskDashboardFragment; the method named for
 * TaskOverviewViewModelFactory writes the fragment's taskDashboardViewModelFactory field directly.
 */
package app.dashboard.ui;

import com.galbenia.child.dashboard.tasks.TaskDashboardFragment;

/**
 * Writes the injected members of TaskDashboardFragment.
 */
public final class TaskDashboardFragmentInjector {
  public static void injectTaskOverviewViewModelFactory(TaskDashboardFragment instance, TaskOverviewViewModelFactory factory) {
    instance.taskDashboardViewModelFactory = factory;
  }
}
