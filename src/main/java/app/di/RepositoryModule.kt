/*
 * Constructs repository implementations from their storage dependencies, creating a new instance
 * on each call.
 */
package app.di

import android.app.Application
import app.blocker.repo.BlockerRepository
import app.blocker.repo.BlockerRepositoryImpl
import app.data.RealmTaskStorage
import app.data.ScreenTimeRealmStore
import app.screentime.repo.AppUsageRepository
import app.screentime.repo.DailyLimitRepository
import app.schedule.data.ScheduledAppRepository
import app.schedule.data.ScheduleRepository
import app.task.repository.FirebaseTaskRepository
import app.task.repository.TaskRepository

class RepositoryModule {

    fun provideBlockerRepository(): BlockerRepository {
        return BlockerRepositoryImpl()
    }

    /**
     * Returns AppUsageRepository typed as DailyLimitRepository. It needs both the screen-time
     * store and the task store.
     */
    fun provideDailyLimitRepository(
        appsDAO: ScreenTimeRealmStore,
        taskDAO: RealmTaskStorage
    ): DailyLimitRepository {
        return AppUsageRepository(appsDAO, taskDAO)
    }

    /**
     * Takes the same ScreenTimeRealmStore type as the daily-limit repository, so passing one
     * instance lets both repositories read the same data.
     */
    fun provideScheduleRepository(appsDAO: ScreenTimeRealmStore): ScheduleRepository {
        return ScheduledAppRepository(appsDAO)
    }

    fun provideTaskRepository(app: Application): TaskRepository {
        return FirebaseTaskRepository(app)
    }

}
