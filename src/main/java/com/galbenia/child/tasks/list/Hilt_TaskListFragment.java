/*
 * Gives TaskListFragment its Hilt fragment component. The component manager is made on first use,
 * and injection runs once, from whichever onAttach comes first. The fragment's context and layout
 * inflater are replaced by wrappers tied to this fragment, so lookups through them reach the
 * fragment component. The context wrapper is built once and checked against the activity on later
 * attaches.
 */
package com.galbenia.child.tasks.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.galbenia.child.BaseFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.tasklist.TaskListFragmentComponent;

/**
 * Base class for TaskListFragment. It injects once on attach and wraps the fragment's context and
 * inflater so lookups reach the fragment component.
 */
public abstract class Hilt_TaskListFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Built once from the first attached context and kept for the rest of the fragment's life.
     */
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach both are null and null is returned. After that, the wrapper is
        // returned even once super.getContext() is null again.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        // Same double-checked locking as in the activity base: one manager per fragment, created
        // lazily.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    protected void inject() {
        // The flag makes repeat attaches no-ops.
        if (!this.injected) {
            this.injected = true;
            ((TaskListFragmentComponent) generatedComponent()).injectTaskListFragment(UnsafeCasts.<TaskListFragment>unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: a fragment attached to activity A and then to activity B throws
        // IllegalStateException, because its wrapper still holds A's context.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // The androidx onAttach(Context) calls onAttach(Activity) when the host is an activity, so
        // these steps may repeat; the null check and the injected flag make repeats no-ops.
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Wraps the inflater on every call, so views inflated by this fragment resolve
        // dependencies through the fragment component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }
}
