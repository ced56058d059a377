/*
 * Base for SetupChildActivity that links it to Hilt injection. The constructor adds a
 * context-available listener that calls inject. inject casts the component from a lazily created
 * ActivityComponentManager to SetupChildActivityComponent and passes the activity to
 * injectSetupChildActivity, once only. The default ViewModel factory is replaced by Hilt's
 * activity factory, which keeps the default one as a base.
 */
package com.galbenia.child.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class HiltSetupChildActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that readers outside the lock see a fully constructed manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    HiltSetupChildActivity() {
        // Adding the listener during construction ensures it is registered before the context
        // first becomes available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory()
        );
    }

    /** Returns the generated {@link ActivityComponentManager}. */
    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: if two threads both find null, only the one that enters the lock
        // first creates the manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager {@link dagger.hilt.android.internal.managers.ActivityComponentManager}.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag turns later calls into no-ops, so the activity's dependencies are set only
        // once.
        if (!injected) {
            injected = true;
            SetupChildActivityComponent injector =
                    ((SetupChildActivityComponent) generatedComponent());
            injector.injectSetupChildActivity(UnsafeCasts.<SetupChildActivity>unsafeCast(this));
        }
    }
}
