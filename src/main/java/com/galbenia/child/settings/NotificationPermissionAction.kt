/*
 * Dialog callback that launches SettingsActivity's permission launcher with PermissionHelper's
 * notification permission, without touching the dialog.
 */
package com.galbenia.child.settings

import android.content.DialogInterface
import app.notify.PermissionHelper

internal class NotificationPermissionAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        SettingsActivity.getPermissionLauncher(activity).launch(PermissionHelper.getNotificationPermission())
    }
}
