/*
 * Keeps one ScheduleState across recompositions and builds a new one, which refreshes, only when
 * the view model changes.
 */
package app.schedule.overview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galbenia.child.dashboard.schedule.ScheduleViewModel

@Composable
fun rememberScheduleState(viewModel: ScheduleViewModel): ScheduleState =
  remember(viewModel) { ScheduleState(viewModel) }
