/*
 * Wraps a schedule view model and has it reload ongoing and upcoming schedules on creation and on
 * each refresh call.
 */
package app.schedule.overview

import androidx.compose.runtime.Stable
import com.galbenia.child.dashboard.schedule.ScheduleViewModel

@Stable
class ScheduleState(private val viewModel: ScheduleViewModel) {
  init {
    refresh()
  }

  fun refresh() {
    viewModel.refreshOngoingSchedule()
    viewModel.refreshUpcomingSchedule()
  }
}
