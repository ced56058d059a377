/*
 * Creates a TaskListViewModel from the stored Application and TaskRepository, casting it to the
 * requested type without checking modelClass.
 */
package app.tasks

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.task.repository.TaskRepository

class TaskListViewModelFactory(
    private val application: Application,
    private val taskRepository: TaskRepository
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TaskListViewModel(application, taskRepository) as T
    }
}
