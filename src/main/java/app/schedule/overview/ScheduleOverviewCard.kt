/*
 * A card showing the ongoing and upcoming schedules from ScheduleViewModel, with ongoingText and
 * upcomingText turning each into a line of text. Data flows one way: refresh requests go out
 * through state, the model's LiveData emit, and observeAsState recomposes the card. A refresh runs
 * on each local broadcast of the schedule-changed action while the card is composed, and on every
 * ON_RESUME. A tap anywhere on the card calls onNavigate.
 */
package app.schedule.overview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.data.ScheduleRealm
import app.di2.AppConstants
import app.di2.LifecycleEventEffect
import app.notify.TimeUtils
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.dashboard.schedule.ScheduleViewModel

/**
 * By default, hiltViewModel supplies the model, scoped to the nearest ViewModelStoreOwner, and
 * state is built from that model unless the caller passes its own.
 */
@Composable
fun ScheduleOverviewCard(
    onNavigate: () -> Unit,
    model: ScheduleViewModel = hiltViewModel(),
    state: ScheduleState = rememberScheduleState(model),
) {
    // observeAsState starts at null, so the card shows the "no ongoing" and "no upcoming" texts
    // until the first values arrive.
    val scheduleRealmOngoing by model.ongoingSchedule.observeAsState()
    // Observed separately from the ongoing schedule, so the two lines can change in different
    // recompositions.
    val scheduleRealmUpcoming by model.upcomingSchedule.observeAsState()
    // Read once per composition, both for string lookups and for the broadcast manager.
    val context = LocalContext.current
    // Keyed on the context and action, so the receiver is registered once per composition and
    // re-registered only if either changes.
    DisposableEffect(
        context,
        key2 = AppConstants.Actions.scheduleChangedAction
    ) {
        // Matches only the schedule-changed action; no other local broadcast reaches this
        // receiver.
        val intentFilter = IntentFilter(AppConstants.Actions.scheduleChangedAction)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context?, intent: Intent?) {
                // Only reloads the model; the card redraws when the LiveData below emits new
                // schedules.
                state.refresh()
            }
        }
        // LocalBroadcastManager delivers only in-process broadcasts, on the main thread, so
        // refresh runs on the main thread.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            receiver,
            intentFilter
        )
        // Unregistering on dispose stops a removed card from leaking its receiver or refreshing
        // after it leaves the screen.
        onDispose {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        }
    }

    // The whole layout is one click target, so a tap on any child navigates.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onNavigate)
    ) {
        // One reference per child, used only to state the constraints below.
        val (
            ivLeadIcon, tvTitle, tvSubtitleOne, tvSubtitleTwo, tvTrailIcon
        ) = createRefs()
        Icon(
            painter = painterResource(id = R.drawable.ic_fluent_calendar_ltr_24_regular),
            contentDescription = "Schedule",
            tint = Color.Gray,
            modifier = Modifier.constrainAs(ivLeadIcon) {
                // The icon and title share the 16dp top margin, so their tops line up.
                top.linkTo(parent.top, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
            }
        )
        Text(
            text = context.getString(R.string.overview_schedule_title),
            color = Color.Black,
            modifier = Modifier.constrainAs(tvTitle) {
                top.linkTo(parent.top, margin = 16.dp)
                // The title starts 16dp after the icon, and both subtitles align to the title's
                // start, so all three texts share a left edge.
                start.linkTo(ivLeadIcon.end, margin = 16.dp)
            },
            style = MaterialTheme.typography.subtitle2
        )

        Text(
            modifier = Modifier
                .constrainAs(tvSubtitleOne) {
                    top.linkTo(tvTitle.bottom, margin = 2.dp)
                    start.linkTo(tvTitle.start)
                    end.linkTo(tvTrailIcon.start)
                    // Filling the space between the title start and the chevron lets long schedule
                    // names wrap and ellipsize instead of running under the icon.
                    width = Dimension.fillToConstraints
                },
            text = "Ongoing : ${ongoingText(context, scheduleRealmOngoing)}",
            style = MaterialTheme.typography.body1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        Text(
            modifier = Modifier
                .constrainAs(tvSubtitleTwo) {
                    // Sits 2dp under the ongoing line and copies its start and end, so both lines
                    // get the same width and wrap the same way.
                    top.linkTo(tvSubtitleOne.bottom, margin = 2.dp)
                    start.linkTo(tvSubtitleOne.start)
                    end.linkTo(tvTrailIcon.start)
                    width = Dimension.fillToConstraints
                },
            text = "Upcoming : ${upcomingText(context, scheduleRealmUpcoming)}",
            style = MaterialTheme.typography.body1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        // Its end constraint sets the right edge that both subtitles fill up to.
        Icon(
            painter = painterResource(id = R.drawable.ic_fluent_chevron_right_24_regular),
            contentDescription = "Navigate to tasks view",
            tint = Color.Gray,
            modifier = Modifier
                .constrainAs(tvTrailIcon) {
                    // With both top and bottom linked, the chevron sits between the 16dp top
                    // margin and the card bottom, whatever height the subtitles take.
                    top.linkTo(parent.top, margin = 16.dp)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin = 16.dp)
                }
                .wrapContentWidth(Alignment.End)
        )
    }
    // The owner argument is ignored; events other than ON_RESUME fall through to the empty branch.
    LifecycleEventEffect { _, event ->
        when (event) {
            // Broadcasts sent while the card is not composed are missed, so a resume reloads to
            // catch schedule changes made meanwhile.
            Lifecycle.Event.ON_RESUME -> {
                state.refresh()
            }

            else -> {}
        }
    }
}

/**
 * A null schedule means none is running and falls back to the localized placeholder.
 */
fun ongoingText(context: Context, schedule: ScheduleRealm?) =
    if (schedule != null)
        "${schedule.name} ends at ${TimeUtils.formatTime12Hour(schedule.scheduleEndTime)}"
    else {
        context.getString(R.string.no_ongoing_schedules)
    }

/**
 * Mirrors ongoingText with the start time. A null schedule gives the no-upcoming placeholder, and
 * a start time that is not HH:mm:ss is shown as stored, because formatTime12Hour passes it through
 * unchanged.
 */
fun upcomingText(context: Context, schedule: ScheduleRealm?) =
    if (schedule != null)
        "${schedule.name} starts at ${TimeUtils.formatTime12Hour(schedule.scheduleStartTime)}"
    else {
        context.getString(R.string.no_upcoming_schedules)
    }
