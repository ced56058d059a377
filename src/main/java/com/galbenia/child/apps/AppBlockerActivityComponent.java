/*
 * Declares the component method that injects an AppBlockerActivity instance.
 */
package com.galbenia.child.apps;

public interface AppBlockerActivityComponent {
    /**
     * The cast in BaseBlockerActivity.inject() requires the component to implement this.
     */
    void injectAppBlockerActivity(AppBlockerActivity activity);
}
