/*
 * Shows a tappable summary row for pending tasks: an icon, a title, and either a progress spinner
 * or a pending-task count, all read from the view model's LiveData. Tapping anywhere on the row
 * starts TaskActivity. The overview state's observeConnectivity is called from two places: a local
 * refresh broadcast and each ON_RESUME event. The broadcast receiver is registered only while the
 * screen is in the composition.
 */
package app.dashboard.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di2.AppConstants
import app.di2.LifecycleEventEffect
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.dashboard.tasks.TaskOverviewViewModel
import com.galbenia.child.tasks.TaskActivity

@Composable
fun TaskOverviewScreen(
    context: Context,
    viewModel: TaskOverviewViewModel = hiltViewModel(),
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    overviewState: TaskOverviewState
        = rememberTaskOverviewState(viewModel, scaffoldState)
) = with(viewModel) {
    // observeAsState gives null until the LiveData emits, so both values are nullable and the
    // checks below handle null.
    val isRefreshing by refreshing.observeAsState()
    val pendingTasks by tasks.observeAsState()
    val context = LocalContext.current

    // Refresh the overview whenever the refresh action is broadcast locally
    val refreshAction = AppConstants.Actions.refreshAction()
    // Keyed on context and the action, so a change to either unregisters the old receiver and
    // registers a new one; onDispose removes it when the screen leaves the composition.
    DisposableEffect(context, refreshAction) {
        val intentFilter = IntentFilter(refreshAction)
        val broadcastReceiver = object : BroadcastReceiver() {
            // The intent's contents are ignored; any matching broadcast triggers the same call
            // that ON_RESUME makes.
            override fun onReceive(context: Context?, intent: Intent?) =
                overviewState.observeConnectivity()
        }
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(broadcastReceiver, intentFilter)
        onDispose {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(broadcastReceiver)
        }
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { openTasks(context) }
    ) {
        // This ref named openTasks exists only inside this content lambda; the click modifier
        // above is built outside it, so it still calls the top-level function.
        val (icon, title, description, spinner, openTasks) = createRefs()

        Icon(
            painter = painterResource(R.drawable.ic_fluent_clipboard_task_list_ltr_24_regular),
            contentDescription = context.getString(R.string.overview_task_title),
            modifier = Modifier.constrainAs(icon) {
                top.linkTo(parent.top, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
            },
            tint = Color.Gray
        )
        Text(
            text = context.getString(R.string.overview_task_title),
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top, margin = 16.dp)
                start.linkTo(icon.end, margin = 16.dp)
            },
            color = Color.Black,
            style = MaterialTheme.typography.subtitle2,
        )
        // Comparing with true treats null (no value yet) as not refreshing, so the count is shown
        // instead of the spinner.
        if(isRefreshing == true) {
            // The spinner and the count use the same constraints, so one replaces the other in the
            // same spot below the title.
            CircularProgressIndicator(
                modifier = Modifier.constrainAs(spinner) {
                    top.linkTo(title.bottom, margin = 2.dp)
                    start.linkTo(icon.end, margin = 16.dp)
                }
            )
        } else {
            Text(
                text = stringResource(R.string.pending_task_count, pendingTasks?.size ?: 0),
                modifier = Modifier.constrainAs(description) {
                    top.linkTo(title.bottom, margin = 2.dp)
                    start.linkTo(icon.end, margin = 16.dp)
                },
                style = MaterialTheme.typography.body1,
            )
        }
        Icon(
            painter = painterResource(R.drawable.ic_fluent_chevron_right_24_regular),
            contentDescription = "Navigate to tasks view",
            modifier = Modifier
                .constrainAs(openTasks) {
                    // Linking both top and bottom to the parent centres the chevron vertically,
                    // with the 16dp top margin offsetting it downward.
                    top.linkTo(parent.top, margin = 16.dp)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin = 16.dp)
                }
                .wrapContentWidth(Alignment.End),
            tint = Color.Gray
        )
    }

    LifecycleEventEffect { _, event ->
        when(event) {
            // Other lifecycle events are ignored, so connectivity is observed again on every
            // return to the foreground.
            Lifecycle.Event.ON_RESUME -> {
                overviewState.observeConnectivity()
            }
            else -> { }
        }
    }
}

fun openTasks(context: Context) {
    // No options bundle is passed, so the activity starts with default launch behaviour.
    ContextCompat.startActivity(context, Intent(context, TaskActivity::class.java), null)
}
