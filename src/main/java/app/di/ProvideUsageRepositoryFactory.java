package app.di;

import android.app.Application;

import ui.review.ReviewViewModelFactory;
import app.task.repository.TaskRepository;

public final class ProvideUsageRepositoryFactory {
  /**
   * Builds ReviewViewModelFactory through provideTaskService. It takes the same TaskRepository as
   * the task overview and task list factories.
   */
  public static ReviewViewModelFactory provideUsageRepository(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTaskService(application, taskRepository));
  }
}
