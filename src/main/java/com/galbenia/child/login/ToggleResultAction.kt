package com.galbenia.child.login

class ToggleResultAction(private val f: LoginFragment) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // A false result does nothing; only confirmation triggers the child key check.
        if (confirmed) {
            LoginFragment.checkChildKeyStatic(f)
        }
    }
}
