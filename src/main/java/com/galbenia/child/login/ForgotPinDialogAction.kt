/*
 * Shows a forgot-PIN confirmation dialog each time it is invoked. It resolves the title, message
 * and button labels from the fragment's resources, then shows the dialog through the Compose
 * view's context. Confirming triggers LoginFragment's static send-forgot-PIN helper.
 */
package com.galbenia.child.login

import androidx.compose.ui.platform.ComposeView
import com.parentalcontrol.smartchild.web.R
import app.di2.showTwoButtonDialog

class ForgotPinDialogAction(
    private val composeView: ComposeView,
    private val fragment: LoginFragment
) : () -> Unit {
    override fun invoke() {
        // The dialog is attached to the Compose view's context, while strings come from the
        // fragment.
        val ctx = composeView.context
        val titleStr = fragment.getString(R.string.pin_unlock_forgot_pin_dialog_title)
        val messageStr = fragment.getString(R.string.forgot_pin_confirmation_dialog_msg)
        val yesStr = fragment.getString(R.string.text_yes)
        val noStr = fragment.getString(R.string.text_cancel)
        // Only the yes button sends the PIN; the cancel callback runs nothing.
        ctx.showTwoButtonDialog(
            title = titleStr,
            message = messageStr,
            yes = yesStr,
            no = noStr,
            onYes = { LoginFragment.sendForgotPinStatic(fragment) },
            onNo = { }
        )
    }
}
