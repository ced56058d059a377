/*
 * Draws a card with the current blocker's icon and status text, both read from the view model's
 * LiveData, which BlockerDetailsState writes. The state's startObserving runs when the state is
 * created. It runs again on a local blocker-changed broadcast and on each ON_RESUME event. The
 * broadcast receiver stays registered while the composable is in composition and is removed
 * through UnregisterReceiverEffect.
 */
package app.blocker.ui

import android.content.IntentFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di2.AppConstants
import app.di2.LifecycleEventEffect
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel

/**
 * The defaults get the view model from Hilt and build the state from it, so callers normally pass
 * only a modifier.
 */
@Composable
fun BlockerDetailsScreen(
    modifier: Modifier = Modifier,
    model: BlockerDetailsViewModel = hiltViewModel(),
    state: BlockerDetailsState = rememberBlockerDetailsState(model),
) {
    // observeAsState starts from the LiveData's current value, which is null if none is held yet,
    // and recomposes on each change.
    val imageResource = model.iconLiveData.observeAsState()
    val statusText = model.statusLiveData.observeAsState()
    val context = LocalContext.current
    val blockerChangedAction = AppConstants.Actions.blockerChangedAction()

    // Refresh the state whenever a blocker change is broadcast locally.
    DisposableEffect(context, blockerChangedAction) {
        val intentFilter = IntentFilter(blockerChangedAction)
        val receiver = BlockerChangeReceiver(state)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
        // Returned as the effect result, so the receiver is unregistered when the screen leaves
        // composition or when context or action changes.
        UnregisterReceiverEffect(context, receiver)
    }

    Card(
        modifier = modifier
            .padding(2.dp)
            .size(250.dp),
        shape = RoundedCornerShape(15.dp),
        elevation = 10.dp,
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // While no icon is set, this falls back to the granted icon, the same one mode none
            // uses.
            Image(
                painter = painterResource(id = imageResource.iconFrom() ?: R.drawable.ic_access_granted),
                contentDescription = "Active blocker",
                modifier = Modifier.requiredSize(150.dp),
            )

            // The message uses the same fallback, matching mode none.
            Text(
                text = statusText.messageFrom()
                    ?: context.getString(R.string.screentime_overview_all_access_granted),
                modifier = Modifier
                    .padding(start = 5.dp, end = 5.dp)
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.subtitle2,
                textAlign = TextAlign.Center,
            )
        }
    }

    // Remembered per state, so the handler keeps its identity across recompositions.
    val onLifecycleEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit =
        remember(state) {
            { _, event ->
                when (event) {
                    // Only ON_RESUME triggers a refresh, so returning to the screen re-reads the
                    // active blocker; every other event is ignored.
                    Lifecycle.Event.ON_RESUME -> {
                        println("## debug : OnLifecycleEvent - ON_RESUME")
                        state.startObserving()
                    }

                    else -> Unit
                }
            }
        }

    LifecycleEventEffect(onLifecycleEvent)
}

/**
 * Both helpers return the State's current value, and null selects the card's defaults.
 */
private fun State<Int?>.iconFrom(): Int? = value

private fun State<String?>.messageFrom(): String? = value
