/*
 * Passes the loading flag straight to LoginFragment's static loading-state setter.
 */
package com.galbenia.child.login

class LoadingStateAction(private val fragment: LoginFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        LoginFragment.setLoadingStatic(fragment, loading)
    }
}
