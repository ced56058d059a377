/*
 * Displays a single progress dialog inflated from the progress_loader layout and closes it later;
 * show and showLoader store the dialog in one field that dismiss reads, so dismiss does nothing
 * before a show.
 */
package app.loader

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.parentalcontrol.smartchild.web.R

class ProgressLoader {
    private var dialog: Dialog? = null

    fun dismiss() {
        dialog?.dismiss()

    }

    fun show(context: Context): Dialog {
        return showLoader(context, null)
    }

    fun showLoader(context: Context, message: CharSequence?): Dialog {
        // Reuse the dialog that is already on screen
        if (dialog?.isShowing == true) {
            return dialog as Dialog
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        @SuppressLint("InflateParams") val view: View =
            inflater.inflate(R.layout.progress_loader, null)
        // Each call that finds no showing dialog overwrites the field, so dismiss only reaches the
        // latest dialog.
        dialog = Dialog(context, R.style.CustomProgressBarTheme)
        dialog?.setContentView(view)
        dialog?.show()
        return dialog as Dialog
    }
}
