/*
 * The static method is stateless and writes the factory straight into the fragment's field,
 * replacing any factory already set on that instance.
 */
package app.tasklist;

import app.tasks.TaskListViewModelFactory;

import com.galbenia.child.tasks.list.TaskListFragment;

/**
 * Writes the injected members of TaskListFragment.
 */
public final class TaskListFragmentInjector {
  public static void injectTaskListViewModelFactory(TaskListFragment instance, TaskListViewModelFactory factory) {
    instance.taskListViewModelFactory = factory;
  }
}
