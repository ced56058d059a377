/*
 * Shows a short toast with the given message on the login fragment's activity.
 */
package com.galbenia.child.login

import android.widget.Toast

class ErrorToastAction(private val fragment: LoginFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
    }
}
