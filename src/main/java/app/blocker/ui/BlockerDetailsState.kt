/*
 * Maps the view model's currentlyActiveBlocker mode string to a status message and icon resource.
 * These are written back into statusLiveData and iconLiveData for the screen to show. Observation
 * starts on construction, and each start asks the view model to refresh first.
 */
package app.blocker.ui

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.lifecycle.LifecycleOwner
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel

@Stable
class BlockerDetailsState(
    private val viewModel: BlockerDetailsViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
) {
    init {
        startObserving()
    }

    /**
     * Asks the view model to refresh, then observes currentlyActiveBlocker for lifecycleOwner. It
     * is called from init, from the change broadcast and on ON_RESUME.
     */
    fun startObserving() {
        viewModel.refreshActiveBlocker()
        viewModel.currentlyActiveBlocker.observe(lifecycleOwner) { mode ->
            applyBlockerMode(mode)
        }
    }

    private fun applyBlockerMode(mode: String?) {
        // A null mode leaves both values as they are.
        val safeMode = mode ?: return
        // Only these three exact strings are handled, and any other mode keeps the previous
        // message and icon.
        when (safeMode) {
            "none" -> {
                // setValue is called directly because LiveData observer callbacks run on the main
                // thread.
                viewModel.statusLiveData.setValue(
                    context.getString(R.string.screentime_overview_all_access_granted)
                )
                viewModel.iconLiveData.setValue(R.drawable.ic_access_granted)
            }

            "free play" -> {
                viewModel.statusLiveData.setValue(
                    context.getString(R.string.freeplay_blocker_desc)
                )
                viewModel.iconLiveData.setValue(R.drawable.ic_free_play)
            }

            "instant pause" -> {
                viewModel.statusLiveData.setValue(
                    context.getString(R.string.instant_pause_blocker_desc)
                )
                viewModel.iconLiveData.setValue(R.drawable.ic_access_blocked)
            }
        }
    }
}
