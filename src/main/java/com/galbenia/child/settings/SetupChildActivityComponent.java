/*
 * Interface the activity component is cast to when injecting SetupChildActivity.
 */
package com.galbenia.child.settings;

public interface SetupChildActivityComponent {
    void injectSetupChildActivity(SetupChildActivity activity);
}
