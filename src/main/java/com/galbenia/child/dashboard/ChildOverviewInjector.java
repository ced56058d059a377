/*
 * Generated component is cast to this type to inject a ChildOverviewFragment.
 */
package com.galbenia.child.dashboard;

public interface ChildOverviewInjector {
    void inject(ChildOverviewFragment fragment);
}
