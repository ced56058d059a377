/*
 * Supplies Hilt's activity component to a subclass that must be TaskActivity. It creates the
 * component manager on first use and injects once, when the context becomes available.
 */
package com.galbenia.child.tasks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base for TaskActivity. It builds the activity component lazily and injects the activity when its
 * context becomes available, so the task fragments can reach their fragment components.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Double-checked locking: volatile makes a manager built under the lock visible to other threads
   * without locking on every read.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject, so a repeated call leaves injected fields as they are.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it. The listener runs inside
   * onCreate, before subclass code after super.onCreate uses injected fields.
   */
  BaseActivity() {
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
    // Wraps the default factory with Hilt's, so view models with injected constructors can be
    // created for this activity.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting. The casts fail at runtime unless the component
      // implements TaskActivityComponent and this object is a TaskActivity.
      injected = true;
      ((TaskActivityComponent) generatedComponent())
          .injectTaskActivity(UnsafeCasts.<TaskActivity>unsafeCast(this));
    }
  }
}
