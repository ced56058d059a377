/*
 * Creates a DailyLimitState and keeps it across recompositions. By default the lifecycle owner,
 * context and coroutine scope come from the current composition.
 */
package app.dailylimit.overview

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberDailyLimitState(
    viewModel: DailyLimitViewModel,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    context: Context = LocalContext.current,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    dailyLimitSeconds: Int = 0,
    dailyLimitProgress: Float = 0f,
    dailyLimitTimeLeftLabel: String = ""
): DailyLimitState {
    // Every argument is a remember key, so a change to any one of them, such as a new lifecycle
    // owner, builds a new DailyLimitState. Its init re-registers the observers. The reward values
    // are constants, so they never cause recreation.
    return remember(
        viewModel,
        lifecycleOwner,
        context,
        coroutineScope,
        dailyLimitSeconds,
        dailyLimitProgress,
        dailyLimitTimeLeftLabel,
        0f,
        "Not yet available"
    ) {
            DailyLimitState(
                viewModel,
                lifecycleOwner,
                context,
                coroutineScope,
                dailyLimitSeconds, // Initial limit value
                dailyLimitProgress, // Initial progress value
                dailyLimitTimeLeftLabel,  // Initial time left label
                0f, // Initial reward progress value
                "Not yet available"

            )
        }
    }
