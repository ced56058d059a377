/*
 * Lets ViewModelProvider build ScheduleViewModel instances from the application and repository
 * given to this factory.
 */
package app.schedule.overview

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.schedule.data.ScheduleRepository
import com.galbenia.child.dashboard.schedule.ScheduleViewModel

class ScheduleViewModelFactory(
  private val application: Application,
  private val scheduleRepository: ScheduleRepository,
) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // modelClass is not consulted, so every request gets a new ScheduleViewModel, cast unchecked
    // to whatever T the caller asked for.
    return ScheduleViewModel(application, scheduleRepository) as T
  }
}
