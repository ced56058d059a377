/*
 * When a user is loaded, turns the loading state on, then hands the user to the fragment's
 * subscription-status check.
 */
package com.galbenia.child.login

import auth.ui.SDUserData as UserData

class UserLoadedAction(private val fragment: LoginFragment) : (UserData) -> Unit {
    override fun invoke(user: UserData) {
        LoginFragment.setLoadingStatic(fragment, true)
        LoginFragment.handleSubscriptionStatusStatic(fragment, user)
    }
}
