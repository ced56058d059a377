/*
 * Hands the outcome of a file-picker activity to whichever WebView upload callback the activity
 * holds, using the Uri-array callback from Lollipop on and the single-Uri one before, then clears
 * that callback so it answers only once.
 */
package com.galbenia.child

import android.net.Uri
import android.os.Build
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult

internal class FileChooserResultHandler(private val activity: CustomerSupportViewActivity) :
    (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With no pending callback, the picker result is dropped.
            val filePathCallback = activity.filePathCallback ?: return
            val results: Array<Uri>? =
                WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)

            filePathCallback.onReceiveValue(results)
            activity.filePathCallback = null
        } else {
            // Older WebViews take a single Uri instead of an array
            val uploadMessage = activity.uploadMessage ?: return
            uploadMessage.onReceiveValue(result.data?.data)
            activity.uploadMessage = null
        }
    }
}
