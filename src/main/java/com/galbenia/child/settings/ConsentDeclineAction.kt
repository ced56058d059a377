/*
 * Dialog callback that calls SettingsActivity.stopAccessibility and leaves the dialog itself
 * untouched.
 */
package com.galbenia.child.settings

import android.content.DialogInterface

internal class ConsentDeclineAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        SettingsActivity.stopAccessibility(activity)
    }
}
