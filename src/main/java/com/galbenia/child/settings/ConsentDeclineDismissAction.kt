/*
 * Dialog callback that calls SettingsActivity.stopAccessibility, then dismisses the dialog it was
 * given, in that order.
 */
package com.galbenia.child.settings

import android.content.DialogInterface

internal class ConsentDeclineDismissAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        SettingsActivity.stopAccessibility(activity)
        dialog.dismiss()
    }
}
