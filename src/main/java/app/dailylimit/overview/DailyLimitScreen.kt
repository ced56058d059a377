/*
 * Shows a screen-time card with a title, a daily-limit progress bar, a reward title and a reward
 * progress bar, stacked top to bottom in a ConstraintLayout. The values come from six LiveData
 * fields of the view model, observed as Compose state. Each recomposition writes the derived
 * labels and fractions into the shared DailyLimitState, and the two bars read them back from
 * there. A refresh runs state.observeViewModel() when a local broadcast with the daily-limit
 * update action arrives, or on a resume event.
 */
package app.dailylimit.overview

import android.content.IntentFilter
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di2.AppConstants
import app.di2.LifecycleEventEffect
import app.widgets.ScreenTimeProgressBar
import com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel

@Composable
fun DailyLimitScreen(
    viewModel: DailyLimitViewModel = hiltViewModel(),
    state: DailyLimitState = rememberDailyLimitState(viewModel)
) {

    // observeAsState is given no initial value, so each of these is null until its LiveData first
    // emits, and every use below handles null.
    val limitEnabled by viewModel.limitEnabledLiveData.observeAsState()
    val progress by viewModel.progressLiveData.observeAsState()
    val title by viewModel.titleLiveData.observeAsState()

    val rewardVisible by viewModel.rewardVisibilityLiveData.observeAsState()
    val rewardProgress by viewModel.rewardProgressLiveData.observeAsState()
    val rewardTimeLeft by viewModel.rewardLabelLiveData.observeAsState()

    val context = LocalContext.current
    val action = AppConstants.Actions.dailyLimitUpdateAction()

    // Refresh the state whenever the daily limit update broadcast arrives
    DisposableEffect(context, action) {
        // The effect is keyed on context and action. onDispose unregisters the receiver when the
        // composable leaves composition, and again before a new receiver is registered if either
        // key changes.
        val intentFilter = IntentFilter(action)
        // Each run of the effect creates its own receiver and captures the current state. The same
        // instance is the one unregistered in onDispose.
        val listener: ScreenTimeReceiver = ScreenTimeReceiver(state)
        LocalBroadcastManager.getInstance(context).registerReceiver(listener, intentFilter)
        onDispose {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(listener)
        }
    }

    ConstraintLayout(
        Modifier
            .fillMaxWidth()
    ) {


        val (textViewDailyProgress, textViewDailyLimitTitle, textViewRewardProgress, progressBarDailyLimit, textViewRewardTitle, progressBarReward) = createRefs()


        Text(
            modifier = Modifier
                .constrainAs(textViewDailyLimitTitle) {
                    top.linkTo(parent.top, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                }
                .padding(start = 10.dp, end = 10.dp),
            text = context.getString(
                com.parentalcontrol.smartchild.web.R.string.overview_daily_screentime_usage_title
            ),
            color = Color.Black,
            style = MaterialTheme.typography.subtitle2
        )


        // If limitEnabled is true, the label is the title, or the not-available text when the
        // title is still null. If it is false or null, the label is the disabled text, so the card
        // shows "disabled" before the first emission.
        var dailyLimitLabel =
            if (limitEnabled == true) (title ?: context.getString(com.parentalcontrol.smartchild.web.R.string.overview_daily_limit_not_available)) else context.getString(
                com.parentalcontrol.smartchild.web.R.string.overview_daily_limit_disabled
            )

        // time left
        state.dailyLimitTimeLeftLabel = dailyLimitLabel

        // progress
        state.dailyLimitProgress = progress ?: 0.0f


        // The bar reads progress and label back from state. They were written just above in the
        // same pass, so the bar and the state hold the same values.
        ScreenTimeProgressBar(
            modifier = Modifier
                .constrainAs(progressBarDailyLimit) {
                    // Each element's top links to the bottom of the one above it with a 2dp gap,
                    // and the first title sits 16dp below the parent's top.
                    top.linkTo(textViewDailyLimitTitle.bottom, margin = 2.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    // fillToConstraints stretches the bar between the 16dp start and end margins,
                    // and the 10dp padding then insets its content further.
                    width = Dimension.fillToConstraints
                }
                .padding(start = 10.dp, end = 10.dp),
            state.dailyLimitProgress,
            state.dailyLimitTimeLeftLabel
        )


        //Reward Progress
        var rewardLabel =
            if (rewardVisible == true) (rewardTimeLeft
                ?: context.getString(com.parentalcontrol.smartchild.web.R.string.overview_daily_limit_not_available)) else context.getString(
                com.parentalcontrol.smartchild.web.R.string.overview_daily_limit_not_available
            )

        // A null rewardTimeLeft or rewardVisible shows the not-available text, and a null
        // rewardProgress shows an empty bar.
        state.rewardTimeLeftLabel = rewardLabel
        // For example, a reward fraction of 0.25f is passed to the bar unchanged, while null
        // becomes 0.0f.
        state.rewardProgress = rewardProgress ?: 0.0f


        Text(
            modifier = Modifier
                .constrainAs(textViewRewardTitle) {
                    top.linkTo(progressBarDailyLimit.bottom, margin = 2.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                }
                .padding(start = 10.dp, end = 10.dp),
            text = context.getString(com.parentalcontrol.smartchild.web.R.string.overview_reward_screentime_usage),
            color = Color.Black,
            style = MaterialTheme.typography.subtitle2,
        )


        ScreenTimeProgressBar(
            modifier = Modifier
                .constrainAs(progressBarReward) {
                    top.linkTo(textViewRewardTitle.bottom, margin = 2.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                }
                .padding(start = 10.dp, end = 10.dp),
            state.rewardProgress,
            state.rewardTimeLeftLabel
        )


    }

    // Only ON_RESUME is acted on, and it makes the state re-read the view model when the screen
    // comes back into view. The source and all other events are ignored.
    LifecycleEventEffect { source, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                println("## debug : OnLifecycleEvent - ON_RESUME")
                state.observeViewModel()
            }

            else -> {}
        }

    }

}
