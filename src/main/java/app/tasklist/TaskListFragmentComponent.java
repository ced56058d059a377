/*
 * Declares what a Dagger component must offer to inject a TaskListFragment instance passed to it.
 */
package app.tasklist;

import com.galbenia.child.tasks.list.TaskListFragment;

/**
 * Implemented by the fragment component; injectTaskListFragment fills the fragment's injected members.
 */
public interface TaskListFragmentComponent {
  void injectTaskListFragment(TaskListFragment fragment);
}
