/*
 * Shows a snackbar whenever the view model reports lost connectivity. Creating the state calls a
 * refresh on the view model and subscribes to its connectivity LiveData for as long as the
 * lifecycle owner is alive. Each false value cancels any snackbar job still running and launches a
 * new one on the given scope. rememberTaskOverviewState keeps one instance per distinct set of
 * inputs, so recomposition alone does not subscribe again.
 */
package app.dashboard.ui

import android.content.Context
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.dashboard.tasks.TaskOverviewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Stable
class TaskOverviewState(
    private val viewModel: TaskOverviewViewModel,
    val scaffoldState: ScaffoldState,
    private val lifecycleOwner: LifecycleOwner,
    private val coroutineScope: CoroutineScope,
    private val context: Context
) {
    /**
     * Holds only the latest snackbar coroutine, so a new disconnect cancels the one still showing
     * or waiting instead of stacking messages.
     */
    private var snackbarJob: Job? = null

    init {
        observeConnectivity()
    }

    /**
     * LiveData hands an already-set value to a newly active observer, so a device that is already
     * offline gets the snackbar as soon as the owner starts.
     */
    fun observeConnectivity() {
        viewModel.refresh()
        viewModel.connectivityLiveData.observe(lifecycleOwner) { isConnected ->
            onNetworkChanged(isConnected)
        }
    }

    private fun onNetworkChanged(isConnected: Boolean) {
        // Reconnecting does nothing, and an open snackbar is left to its own timeout.
        if (isConnected) return

        snackbarJob?.cancel()
        val message = context.getString(R.string.network_not_available_text)
        snackbarJob = coroutineScope.launch {
            scaffoldState.snackbarHostState.showSnackbar(message)
        }
    }
}

@Composable
fun rememberTaskOverviewState(
    viewModel: TaskOverviewViewModel,
    scaffoldState: ScaffoldState,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    context: Context = LocalContext.current
): TaskOverviewState {
    // Keyed on every input, so a new instance and a new observer are created only when one of them
    // changes.
    return remember(viewModel, scaffoldState, lifecycleOwner, coroutineScope, context) {
        TaskOverviewState(
            viewModel = viewModel,
            scaffoldState = scaffoldState,
            lifecycleOwner = lifecycleOwner,
            coroutineScope = coroutineScope,
            context = context
        )
    }
}
