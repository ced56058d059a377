/*
 * Static provider wrapper for the review screen's view model factory. It forwards the Application
 * and then the TaskRepository to the service module, and checkNotNullFromProvides throws on a null
 * result.
 */
package app.di;

import android.app.Application;

import ui.review.ReviewViewModelFactory;
import app.task.repository.TaskRepository;

public final class ProvideReviewViewModelFactoryFactory {
  /**
   * Builds ReviewViewModelFactory through provideReviewViewModelFactory. It takes the same TaskRepository as
   * the task overview and task list factories.
   */
  public static ReviewViewModelFactory provideReviewViewModelFactory(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideReviewViewModelFactory(application, taskRepository));
  }
}
