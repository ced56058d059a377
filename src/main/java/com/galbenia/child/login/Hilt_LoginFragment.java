/*
 * Base for LoginFragment that hooks it into Hilt. On attach it builds a context wrapper bound to
 * this fragment and passes itself to injectLoginFragment on the component cast to
 * LoginFragmentComponent. getContext and onGetLayoutInflater hand out Hilt-wrapped contexts, and
 * the ViewModel factory is Hilt's fragment factory. The lazily built component manager, the
 * wrapper and the injected flag are the shared state, and the wrapper and flag are set on the
 * first attach.
 */
package com.galbenia.child.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_LoginFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * The context wrapper for this Fragment.
   */
  private ContextWrapper contextWrapper;

  /**
   * Volatile so that the unlocked read in getComponentManager sees a manager fully built by
   * another thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_LoginFragment() {
    super();
  }

  /**
   * Passes the layout id to Fragment, which inflates that layout as the fragment's view.
   */
  Hilt_LoginFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /** Returns the generated {@link FragmentComponentManager}. */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the second null check, inside the lock, keeps two racing callers
    // from each creating a manager.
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
   * Creates a new component manager
   * {@link dagger.hilt.android.internal.managers.FragmentComponentManager}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // Before the first attach, both values are null and this returns null. After attach, the
    // wrapper is kept and returned even once the host context is gone.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory()
        );
    }

  protected void inject() {
    // Both onAttach overloads call this, so the flag keeps LoginFragment from being injected
    // twice.
    if (!injected) {
      injected = true;
      LoginFragmentComponent injector =
          ((LoginFragmentComponent) generatedComponent());
      injector.injectLoginFragment(UnsafeCasts.<LoginFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails if a wrapper already exists for a different activity, since the kept wrapper would
    // still point at the old one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Because this overload and the Activity one can both run for one attach, initContextWrapper
    // and inject each do their work only the first time.
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the host inflater so that views inflated from it get a context tied to this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
