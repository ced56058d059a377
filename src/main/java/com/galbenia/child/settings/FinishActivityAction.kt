/*
 * Dialog callback that finishes the owning SettingsActivity; the dialog argument is not used.
 */
package com.galbenia.child.settings

import android.content.DialogInterface

internal class FinishActivityAction(private val activity: SettingsActivity) : (DialogInterface) -> Unit {
    override fun invoke(activeDialog: DialogInterface) {
        activity.finish()
    }
}
