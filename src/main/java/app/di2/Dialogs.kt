/*
 * Context helpers that build and show AlertDialogs and pass button presses to the caller's
 * lambdas. Each call creates a new dialog and none returns it, so the caller cannot dismiss it
 * later.
 */
package app.di2

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.parentalcontrol.smartchild.web.R

/*
 * Small platform dialogs shown from fragments and actions.
 */

fun Context.showAlertDialog(title: String, message: String) {
    // The OK button only dismisses the dialog and runs no callback.
    AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .show()
}

/** One button; it and cancelling the dialog both call onCancelClick. */
fun Context.showConfirmDialog(title: String, message: String, okText: String, onCancelClick: (DialogInterface) -> Unit) {
    // A button press dismisses the dialog without cancelling it, so onCancelClick runs exactly
    // once whichever way the dialog closes.
    AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(okText) { dialog, _ -> onCancelClick(dialog) }
        .setOnCancelListener { onCancelClick(it) }
        .show()
}

fun Context.showTwoButtonDialog(title: String, message: String, yes: String, no: String, onYes: () -> Unit, onNo: () -> Unit) {
    // Back or an outside touch cancels the dialog without calling onYes or onNo.
    AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(yes) { _, _ -> onYes() }
        .setNegativeButton(no) { _, _ -> onNo() }
        .show()
}

/** Lets the user pick the camera or the gallery as the source of a photo. */
fun showImageSourceDialog(ctx: Context, onCameraClick: () -> Unit, onGalleryClick: () -> Unit) {
    val items = arrayOf(ctx.getString(R.string.image_source_camera), ctx.getString(R.string.image_source_gallery))
    AlertDialog.Builder(ctx).setTitle(R.string.image_source_title)
        .setItems(items) { _, which -> if (which == 0) onCameraClick() else onGalleryClick() }
        .show()
}
