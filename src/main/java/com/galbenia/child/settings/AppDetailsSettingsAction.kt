/*
 * Dialog callback that opens the system app-details settings screen for the activity's own
 * package, in a new task.
 */
package com.galbenia.child.settings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

internal class AppDetailsSettingsAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").also { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The data URI takes the form package:<packageName> with no fragment.
            Uri.fromParts("package", activity.packageName, null).also { uri -> intent.data = uri }
            activity.startActivity(intent)
        }
    }
}
