/*
 * Disposal result for the screen's DisposableEffect; when disposed, it removes the receiver from
 * its context's local broadcast manager.
 */
package app.blocker.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class UnregisterReceiverEffect(
    private val context: Context,
    private val receiver: BlockerChangeReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
