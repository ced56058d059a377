/*
 * Declares the single injection method that BaseActivity calls on the activity component.
 */
package com.galbenia.child.tasks;

public interface TaskActivityComponent {
    /**
     * The cast in BaseActivity.inject() requires the component to implement this.
     */
    void injectTaskActivity(TaskActivity activity);
}
