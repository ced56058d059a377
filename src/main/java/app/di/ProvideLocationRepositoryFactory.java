package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;
import app.dashboard.ui.TaskOverviewViewModelFactory;

public final class ProvideLocationRepositoryFactory implements q9.a_2 {
  /**
   * Builds TaskOverviewViewModelFactory through provideTaskManager. It takes the Application and
   * the TaskRepository.
   */
  public static TaskOverviewViewModelFactory provideLocationRepository(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return e9.d_2.d(instance.provideTaskManager(application, taskRepository));
  }
}
