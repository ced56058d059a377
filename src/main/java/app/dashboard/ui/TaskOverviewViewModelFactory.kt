/*
 * Lets ViewModelProvider build a TaskOverviewViewModel that needs the application and the task
 * repository.
 */
package app.dashboard.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.task.repository.TaskRepository
import com.galbenia.child.dashboard.tasks.TaskOverviewViewModel

class TaskOverviewViewModelFactory(
    private val application: Application,
    private val taskRepository: TaskRepository
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and the cast to T is unchecked, so this factory must be asked only for
     * TaskOverviewViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TaskOverviewViewModel(application, taskRepository) as T
}
