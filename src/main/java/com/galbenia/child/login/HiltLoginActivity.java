/*
 * Base for LoginActivity that joins it to Hilt injection. The constructor registers a listener, so
 * inject runs once the activity's context becomes available. inject casts the lazily created
 * component to LoginActivityComponent and hands the activity to injectLoginActivity. ViewModels
 * from the default factory go through Hilt's activity factory.
 */
package com.galbenia.child.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class HiltLoginActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that threads reading it outside the lock see a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltLoginActivity() {
    // Registering in the constructor, before any lifecycle callback, puts the listener in place
    // before the context first becomes available.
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
    // Double-checked locking: only the first caller that still finds null while holding the lock
    // creates the manager.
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
    // The flag makes repeated calls do nothing, so the activity is injected at most once.
    if (!injected) {
      injected = true;
      LoginActivityComponent injector =
          ((LoginActivityComponent) generatedComponent());
      injector.injectLoginActivity(UnsafeCasts.<LoginActivity>unsafeCast(this));
    }
  }
}
