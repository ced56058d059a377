/*
 * Builds a ReviewViewModel from the given application and repository for ViewModelProvider,
 * whatever model class is requested.
 */
package ui.review

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.task.repository.TaskRepository

class ReviewViewModelFactory(
    private val application: Application,
    private val taskRepository: TaskRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReviewViewModel(application, taskRepository) as T
    }
}
