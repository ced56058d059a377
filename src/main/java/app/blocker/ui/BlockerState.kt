/*
 * Creates and remembers a BlockerDetailsState for the current context and lifecycle owner.
 * Construction starts observation, so remembering keeps recompositions from rebuilding it.
 */
package app.blocker.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel

@Composable
fun rememberBlockerDetailsState(
    viewModel: BlockerDetailsViewModel,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
): BlockerDetailsState {
    val context = LocalContext.current
    // Keyed only on viewModel, so a changed lifecycleOwner or context keeps the first state until
    // the view model differs.
    return remember(viewModel) {
        BlockerDetailsState(
            viewModel = viewModel,
            lifecycleOwner = lifecycleOwner,
            context = context,
        )
    }
}
