/*
 * Static provider wrapper in the repository module. The TaskRepository type it returns is the type
 * taken by the task list, task overview and review view model factories.
 */
package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;

public final class ProvideTaskRepositoryFactory {
  /**
   * Builds the task repository from the Application only. The result passes through checkNotNullFromProvides.
   */
  public static TaskRepository provideTaskRepository(RepositoryModule instance,
      Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTaskRepository(application));
  }
}
