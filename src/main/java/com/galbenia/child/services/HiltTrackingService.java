/*
 * Base for TrackingService that hooks it into Hilt. onCreate calls inject, which builds the
 * component manager lazily, casts the component to TrackingServiceComponent and passes the service
 * to injectTrackingService once.
 */
package com.galbenia.child.services;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class HiltTrackingService extends Service implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltTrackingService() {
    super();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /** Returns the generated {@link ServiceComponentManager}. */
  public final ServiceComponentManager getComponentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
    // check stops racing callers from creating two managers.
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
   * Creates a new component manager {@link ServiceComponentManager}.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((TrackingServiceComponent) generatedComponent())
          .injectTrackingService(UnsafeCasts.<TrackingService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate means fields are set by the time a subclass's code after its
    // own super.onCreate call runs.
    inject();
    super.onCreate();
  }
}
