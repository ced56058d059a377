/*
 * Assigns injected dependencies straight to EditTaskFragment's fields, which must therefore be
 * visible from this package.
 */
package ui.review;

import com.galbenia.child.tasks.edit.EditTaskFragment;

/**
 * Writes the injected members of EditTaskFragment.
 */
public final class EditTaskFragmentInjector {
  public static void injectReviewViewModelFactory(EditTaskFragment instance, ReviewViewModelFactory factory) {
    instance.editTaskViewModelFactory = factory;
  }
}
