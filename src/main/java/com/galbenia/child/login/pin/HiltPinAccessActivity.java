/*
 * Base for PinAccessActivity that connects it to Hilt. A context-available listener added in the
 * constructor triggers inject. inject gets the component from a lazily built
 * ActivityComponentManager, casts it to PinAccessActivityComponent, and passes the activity to
 * injectPinAccessActivity. getDefaultViewModelProviderFactory returns Hilt's activity factory
 * built around the default one, so view models can draw on the same component.
 */
package com.galbenia.child.login.pin;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class HiltPinAccessActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that a manager created under the lock is seen whole by readers that skip the
     * lock.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    HiltPinAccessActivity() {
        // The listener must exist before the activity's context becomes available, or inject would
        // never be triggered.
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
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // inner check keeps creation to one.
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
        // Guards against a second injection if the context-available callback or a subclass calls
        // inject again.
        if (!injected) {
            injected = true;
            PinAccessActivityComponent injector =
                    ((PinAccessActivityComponent) generatedComponent());
            injector.injectPinAccessActivity(UnsafeCasts.<PinAccessActivity>unsafeCast(this));
        }
    }
}
