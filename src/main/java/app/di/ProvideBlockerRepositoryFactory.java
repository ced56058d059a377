package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;
import app.tasks.TaskListViewModelFactory;

public final class ProvideBlockerRepositoryFactory {
  /**
   * Builds TaskListViewModelFactory through provideTaskProcessor. It takes the Application and the
   * TaskRepository.
   */
  public static TaskListViewModelFactory provideBlockerRepository(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTaskProcessor(application, taskRepository));
  }
}
