/*
 * Reusable dialog callback that only closes the dialog it is given.
 */
package com.galbenia.child.login

import android.content.DialogInterface

object DismissDialogAction : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
