/*
 * Creates view-model factories from repositories, one function per screen, and returns a new
 * factory on every call. Three factories (review, task overview and task list) take
 * TaskRepository, and two (schedule and schedule calendar) take ScheduleRepository. Blocker
 * details and daily limit each take their own repository. The repositories built by
 * RepositoryModule are the expected inputs.
 */
package app.di

import android.app.Application
import app.blocker.repo.BlockerRepository
import app.blocker.ui.BlockerDetailsViewModelFactory
import app.dailylimit.overview.DailyLimitViewModelFactory
import app.dashboard.ui.TaskOverviewViewModelFactory
import app.screentime.repo.DailyLimitRepository
import app.schedule.ScheduleCalendarViewModelFactory
import app.schedule.data.ScheduleRepository
import app.schedule.overview.ScheduleViewModelFactory
import app.tasks.TaskListViewModelFactory
import app.task.repository.TaskRepository
import ui.review.ReviewViewModelFactory

/**
 * Each function wraps a repository and the Application in a view-model factory.
 */
class ServiceModule {

    /**
     * Blocker details is the only factory here backed by BlockerRepository, whose provider needs
     * no arguments.
     */
    fun provideBlockerDetailsViewModelFactory(
        app: Application,
        blockerRepository: BlockerRepository
    ): BlockerDetailsViewModelFactory {
        return BlockerDetailsViewModelFactory(app, blockerRepository)
    }

    /**
     * Accepts the DailyLimitRepository interface, which RepositoryModule fills with
     * AppUsageRepository.
     */
    fun provideDailyLimitViewModelFactory(
        app: Application,
        dailyLimitRepository: DailyLimitRepository
    ): DailyLimitViewModelFactory {
        return DailyLimitViewModelFactory(app, dailyLimitRepository)
    }

    fun provideReviewViewModelFactory(app: Application, taskRepository: TaskRepository): ReviewViewModelFactory {
        return ReviewViewModelFactory(app, taskRepository)
    }

    /**
     * The calendar and schedule factories share the ScheduleRepository type. Passing one instance
     * to both keeps the two screens on the same data.
     */
    fun provideScheduleCalendarViewModelFactory(
        app: Application,
        scheduleRepository: ScheduleRepository
    ): ScheduleCalendarViewModelFactory {
        return ScheduleCalendarViewModelFactory(app, scheduleRepository)
    }

    fun provideScheduleViewModelFactory(
        app: Application,
        scheduleRepository: ScheduleRepository
    ): ScheduleViewModelFactory {
        return ScheduleViewModelFactory(app, scheduleRepository)
    }

    fun provideTaskOverviewViewModelFactory(
        app: Application,
        taskRepository: TaskRepository
    ): TaskOverviewViewModelFactory {
        return TaskOverviewViewModelFactory(app, taskRepository)
    }

    fun provideTaskListViewModelFactory(
        app: Application,
        taskRepository: TaskRepository
    ): TaskListViewModelFactory {
        return TaskListViewModelFactory(app, taskRepository)
    }

}
