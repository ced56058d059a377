/*
 * Dialog callback that turns screen time off through SettingsActivity.setScreentimeEnabled and
 * leaves the dialog open.
 */
package com.galbenia.child.settings

import android.content.DialogInterface

internal class ScreenTimeDisableAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialogInterface: DialogInterface) {
        SettingsActivity.setScreentimeEnabled(activity, false)
    }
}
