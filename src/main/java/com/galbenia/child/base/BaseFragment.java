/*
 * Sets up Hilt injection for EditTaskFragment. Either onAttach overload first builds the context
 * wrapper from the host context, then injects the fragment once through the component that
 * componentManager creates lazily. getContext and onGetLayoutInflater hand out wrapped contexts,
 * so views and lookups made through them reach the fragment component. showLoading and hideLoading
 * share one ProgressLoader, which is shown over the hosting activity.
 */
package com.galbenia.child.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.loader.ProgressLoader;

import com.galbenia.child.tasks.edit.EditTaskFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import ui.review.EditTaskFragmentComponent;

/**
 * Base for EditTaskFragment: injects it once on attach, wraps its context and inflater so lookups
 * reach the fragment component, and shows a progress dialog while work runs.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built once from the first non-null host context and then kept. onAttach(Activity) compares a
     * later attach against the activity it wraps.
     */
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject, because the androidx onAttach(Context) calls the deprecated
     * onAttach(Activity), so both overrides can run for a single attach.
     */
    private boolean injected = false;
    private final ProgressLoader progressLoader = new ProgressLoader();

    public void showLoading() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // only works between attach and detach.
        progressLoader.show(requireActivity());
    }

    public void hideLoading() {
        progressLoader.dismiss();
    }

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
        // Before the first attach there is neither a host context nor a wrapper, so null is
        // returned as Fragment would. Once a wrapper exists, it keeps being returned even when
        // super.getContext() is null again after detach.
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

    /**
     * Same double-checked locking as in the activity base: the component manager is created at
     * most once, even when threads race.
     */
    public final FragmentComponentManager componentManager() {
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
        if (!this.injected) {
            this.injected = true;
            ((EditTaskFragmentComponent) generatedComponent()).injectEditTaskFragment((EditTaskFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper left from an earlier attach must point to this same activity; a re-attach to a
        // different activity makes checkState throw.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Wraps the context of the inflater that the superclass returns, so layouts inflated for
        // this fragment can resolve the fragment component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }
}
