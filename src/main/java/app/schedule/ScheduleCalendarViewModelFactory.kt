/*
 * Lets ViewModelProvider build ScheduleCalendarViewModel with its Application and repository,
 * constructor arguments that the default factory cannot supply.
 */
package app.schedule

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.schedule.data.ScheduleRepository

class ScheduleCalendarViewModelFactory(
    private val application: Application,
    private val scheduleRepository: ScheduleRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every call returns a new ScheduleCalendarViewModel built from the same application and
        // repository, whatever modelClass is.
        val result = ScheduleCalendarViewModel(application, scheduleRepository)
        // Generics are erased, so the cast does not fail here even for another modelClass; a
        // mismatch shows up as a ClassCastException where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
