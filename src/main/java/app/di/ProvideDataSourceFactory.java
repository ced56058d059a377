package app.di;

import android.app.Application;

import app.task.repository.TaskRepository;

public final class ProvideDataSourceFactory implements q9.a_2 {
  /**
   * Builds the task repository from the Application only. The result passes through e9.d_2.d.
   */
  public static TaskRepository provideDataSource(RepositoryModule instance,
      Application application) {
    return e9.d_2.d(instance.provideTaskRepository(application));
  }
}
