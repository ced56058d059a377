/*
 * Adapts the platform AlertDialog.Builder to AlertDialogBuilder: each setter forwards to one
 * builder made from the context, and show() builds and displays the dialog. Button callbacks
 * receive only the DialogInterface, not the button index.
 */
package app.util.async

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertDialogWrapper(
    val context: Context
) : AlertDialogBuilder<AlertDialog> {

    /**
     * Every call shares this builder, so settings build up until show(), and a second positive
     * button call replaces the first.
     */
    private val builder: AlertDialog.Builder = AlertDialog.Builder(context)

    override fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    override fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    override fun addPositiveButton(text: String, onClick: (DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClick(dialog) }
    }

    override fun addPositiveButtonRes(resId: Int, onClick: (DialogInterface) -> Unit) {
        builder.setPositiveButton(resId) { dialog, _ -> onClick(dialog) }
    }

    override fun addNegativeButton(text: String, onClick: (DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClick(dialog) }
    }

    override fun setOnCancelListener(callback: ((DialogInterface) -> Unit)?) {
        // A null callback clears the cancel listener; otherwise the lambda is wrapped as an
        // OnCancelListener.
        builder.setOnCancelListener(callback?.let { DialogInterface.OnCancelListener { dialog -> it(dialog) } })
    }

    override fun show(): AlertDialog = builder.show()
}
