/*
 * Static provider wrapper for the task list view model factory. The Application and the
 * TaskRepository go to the service module unchanged and in that order, and
 * checkNotNullFromProvides throws on a null result.
 */
package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;
import app.tasks.TaskListViewModelFactory;

public final class ProvideTaskListViewModelFactoryFactory {
  /**
   * Builds TaskListViewModelFactory through provideTaskListViewModelFactory. It takes the Application and the
   * TaskRepository.
   */
  public static TaskListViewModelFactory provideTaskListViewModelFactory(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTaskListViewModelFactory(application, taskRepository));
  }
}
