/*
 * Interface the fragment component is cast to when injecting LoginFragment.
 */
package com.galbenia.child.login;

public interface LoginFragmentComponent {
    void injectLoginFragment(LoginFragment fragment);
}
