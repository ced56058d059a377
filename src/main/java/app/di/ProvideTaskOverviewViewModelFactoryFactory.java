/*
 * Static provider wrapper whose TaskOverviewViewModelFactory is the type that
 * TaskDashboardFragmentInjector writes into TaskDashboardFragment. Its inputs pass unchanged to
 * the service module, and a null result throws before it could reach the fragment.
 */
package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;
import app.dashboard.ui.TaskOverviewViewModelFactory;

public final class ProvideTaskOverviewViewModelFactoryFactory {
  /**
   * Builds TaskOverviewViewModelFactory through provideTaskOverviewViewModelFactory. It takes the Application and
   * the TaskRepository.
   */
  public static TaskOverviewViewModelFactory provideTaskOverviewViewModelFactory(ServiceModule instance,
      Application application, TaskRepository taskRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTaskOverviewViewModelFactory(application, taskRepository));
  }
}
