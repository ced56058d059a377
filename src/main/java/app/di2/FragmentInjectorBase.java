/*
 * Gathers every fragment inject interface, Hilt's fragment component marker and the fragment
 * view-model factory entry point into one abstract type. FragmentCImpl in
 * DaggerApplicationComponent extends it and FragmentCBuilder.build returns it, so fragments reach
 * their injection methods through this type.
 */
package app.di2;

import com.galbenia.child.dashboard.ChildOverviewInjector;
import com.galbenia.child.login.LoginFragmentComponent;

import app.blocker.ui.BlockerDetailsInjector;
import app.dailylimit.overview.DailyLimitInjector;
import app.dashboard.ui.TaskDashboardInjector;
import app.schedule.ScheduleCalendarInjector;
import app.schedule.overview.ScheduleInjector;
import app.tasklist.TaskListFragmentComponent;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import ui.review.EditTaskFragmentComponent;

public abstract class FragmentInjectorBase implements ChildOverviewInjector, BlockerDetailsInjector, DailyLimitInjector, ScheduleInjector, ScheduleCalendarInjector, TaskDashboardInjector, LoginFragmentComponent, EditTaskFragmentComponent, TaskListFragmentComponent, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
