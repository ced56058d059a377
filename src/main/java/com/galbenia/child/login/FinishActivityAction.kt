/*
 * Dialog callback that closes the dialog, then finishes the hosting activity if one is attached.
 */
package com.galbenia.child.login

import android.content.DialogInterface

class FinishActivityAction(private val fragment: LoginFragment) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
        fragment.activity?.finish()
    }
}
