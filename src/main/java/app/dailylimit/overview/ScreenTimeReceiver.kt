package app.dailylimit.overview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Calls observeViewModel on the given DailyLimitState for every broadcast received, ignoring the
 * intent's contents.
 */
class ScreenTimeReceiver(private val state: DailyLimitState) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        state.observeViewModel()

    }
}
