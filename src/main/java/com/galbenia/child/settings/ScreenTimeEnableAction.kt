/*
 * Dialog callback that first starts app accessibility, then marks screen time enabled, both
 * through SettingsActivity's static helpers.
 */
package com.galbenia.child.settings

import android.content.DialogInterface

internal class ScreenTimeEnableAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        SettingsActivity.startAppAccessibility(activity)
        SettingsActivity.setScreentimeEnabled(activity, true)
    }
}
