package com.galbenia.child.settings

import android.content.DialogInterface

internal class ConsentDeclineDismissAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    /**
     * Declining stops accessibility, then dismisses the dialog explicitly.
     */
    override fun invoke(dialog: DialogInterface) {
        SettingsActivity.Companion.stopAccessibility(activity)
        dialog.dismiss()
    }
}
