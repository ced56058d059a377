package com.galbenia.child.login

class PinVerifiedAction(private val f: LoginFragment) : (Boolean) -> Unit {
    override fun invoke(verified: Boolean) {
        // A false result does nothing; only a verified PIN triggers the child key check.
        if (verified) {
            LoginFragment.checkChildKeyStatic(f)
        }
    }
}
