package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;
import tasklist.TaskListViewModelFactory;

public final class ProvideBlockerRepositoryFactory implements q9.a_2 {
  /**
   * Builds TaskListViewModelFactory through provideTaskProcessor. It takes the Application and the
   * TaskRepository.
   */
  public static TaskListViewModelFactory provideBlockerRepository(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return e9.d_2.d(instance.provideTaskProcessor(application, taskRepository));
  }
}
