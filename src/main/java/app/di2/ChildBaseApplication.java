/*
 * Base application that builds the application-wide component lazily, on the first request, and
 * injects the application in onCreate. ApplicationComponentManager holds the supplier and keeps
 * the component it returns, and generatedComponent hands that component to Hilt lookups from
 * activities, services and fragments.
 */
package app.di2;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.galbenia.child.ChildApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChildBaseApplication extends Application implements GeneratedComponentManager<Object> {
	private final ApplicationComponentManager componentManager =
			new ApplicationComponentManager(
					new ComponentSupplier() {
						@Override
						public Object get() {
							// Wraps this application in ApplicationContextModule, the one module
							// the Builder demands; every other module gets a default instance in
							// build.
							return DaggerApplicationComponent.builder()
									.appContext(new ApplicationContextModule(ChildBaseApplication.this))
									.build();
						}
					});

	/**
	 * @return the component managed by this.
	 */
	public final ApplicationComponentManager getComponentManager() {
		return componentManager;
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@CallSuper
	@Override
	public void onCreate() {
		// The cast holds because the supplier builds a DaggerApplicationComponent, which
		// implements AppInjector; injection runs before super.onCreate so the application is set
		// up before the framework callback returns.
		AppInjector injector = (AppInjector)generatedComponent();
		injector.inject(UnsafeCasts.<ChildApplication>unsafeCast(this));
		super.onCreate();
	}
}
