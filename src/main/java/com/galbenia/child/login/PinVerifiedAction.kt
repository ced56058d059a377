/*
 * The onPinVerified callback given to PinLoginScreen, turning a verified PIN into the child key
 * check.
 */
package com.galbenia.child.login

class PinVerifiedAction(private val fragment: LoginFragment) : (Boolean) -> Unit {
    override fun invoke(verified: Boolean) {
        // A false result does nothing; only a verified PIN triggers the child key check.
        if (verified) {
            LoginFragment.checkChildKeyStatic(fragment)
        }
    }
}
