/*
 * Interface the activity component is cast to when injecting LoginActivity.
 */
package com.galbenia.child.login;

public interface LoginActivityComponent {
    void injectLoginActivity(LoginActivity activity);
}
