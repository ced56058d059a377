/*
 * Collects into one abstract type every interface an activity-scoped injector has to satisfy: the
 * per-activity inject methods, Hilt's activity component marker, the view-model factory entry
 * points and the fragment component builder entry point. ActivityCImpl in
 * DaggerApplicationComponent extends it and supplies each method, and ActivityCBuilder.build
 * returns it.
 */
package app.di2;

import com.galbenia.child.apps.AppBlockerActivityComponent;
import com.galbenia.child.login.LoginActivityComponent;
import com.galbenia.child.login.pin.PinAccessActivityComponent;
import com.galbenia.child.settings.SetupChildActivityComponent;
import com.galbenia.child.tasks.TaskActivityComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityInjectorBase implements AppBlockerActivityComponent, LoginActivityComponent, PinAccessActivityComponent, SetupChildActivityComponent, TaskActivityComponent, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
