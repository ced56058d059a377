/*
 * Dialog callback that turns screen time off through SettingsActivity.setScreentimeEnabled, then
 * dismisses the dialog.
 */
package com.galbenia.child.settings

import android.content.DialogInterface

internal class ScreenTimeDisableDismissAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        SettingsActivity.setScreentimeEnabled(activity, false)
        dialog.dismiss()
    }
}
