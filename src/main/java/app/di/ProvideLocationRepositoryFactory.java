package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;
import app.dashboard.ui.TaskOverviewViewModelFactory;

public final class ProvideLocationRepositoryFactory {
  /**
   * Builds TaskOverviewViewModelFactory through provideTaskManager. It takes the Application and
   * the TaskRepository.
   */
  public static TaskOverviewViewModelFactory provideLocationRepository(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTaskManager(application, taskRepository));
  }
}
