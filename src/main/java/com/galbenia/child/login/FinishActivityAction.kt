package com.galbenia.child.login

import android.content.DialogInterface

class FinishActivityAction(private val f: LoginFragment) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
        // The dialog closes first; a detached fragment has no activity, so finishing is skipped.
        f.activity?.finish()
    }
}
