/*
 * Exposes the call that fills EditTaskFragment's injected members from the fragment component.
 */
package ui.review;

import com.galbenia.child.tasks.edit.EditTaskFragment;

/**
 * Implemented by the fragment component; injectEditTaskFragment fills the fragment's injected members.
 */
public interface EditTaskFragmentComponent {
  void injectEditTaskFragment(EditTaskFragment fragment);
}
