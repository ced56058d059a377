/*
 * Small helpers around platform dialogs and views. alert applies the caller's init block to a new
 * AlertDialogWrapper and returns it unshown, so the caller must still call show(). showProgress
 * creates a deprecated ProgressDialog and shows it in one step, and ViewStyler sets a drawable
 * background on a view.
 */
package app.util.async

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.DrawableRes

/** Builder of a two-button dialog, implemented by [AlertDialogWrapper]. */
interface AlertDialogBuilder<out D : DialogInterface> {
    fun setTitle(title: CharSequence)
    fun setMessage(message: CharSequence)
    fun addPositiveButton(text: String, onClick: (DialogInterface) -> Unit)
    fun addPositiveButtonRes(resId: Int, onClick: (DialogInterface) -> Unit)
    fun addNegativeButton(text: String, onClick: (DialogInterface) -> Unit)
    fun setOnCancelListener(callback: ((DialogInterface) -> Unit)?)
    /**
     * Displays the configured dialog and returns it, typed by D.
     */
    fun show(): D
}

object AlertDialogs {
    /** Configures a dialog; the caller shows it. */
    fun alert(ctx: Context, init: AlertDialogBuilder<AlertDialog>.() -> Unit): AlertDialogBuilder<AlertDialog> =
        AlertDialogWrapper(ctx).apply(init)

    /** An indeterminate progress dialog, already showing. */
    @Suppress("DEPRECATION")
    fun showProgress(ctx: Context, message: String, title: String? = null): ProgressDialog =
        ProgressDialog.show(ctx, title, message, true)
}

object ViewStyler {
    /**
     * Thin wrapper over View.setBackgroundResource; res must be a drawable resource id.
     */
    fun applyBackground(view: View, @DrawableRes res: Int) = view.setBackgroundResource(res)
}
