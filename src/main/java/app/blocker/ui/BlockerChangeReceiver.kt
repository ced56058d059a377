/*
 * Broadcast receiver that calls the shared details state's startObserving on every broadcast,
 * ignoring the intent's contents.
 */
package app.blocker.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BlockerChangeReceiver(
    private val state: BlockerDetailsState,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        state.startObserving()
    }
}
