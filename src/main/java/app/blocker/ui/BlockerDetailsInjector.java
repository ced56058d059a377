/*
 * Declares one method that takes a BlockerDetailsFragment and returns nothing, so injection works
 * by changing the fragment passed in.
 */
package app.blocker.ui;

import com.galbenia.child.dashboard.blocker.BlockerDetailsFragment;

/**
 * Implemented by the fragment component; injectBlockerDetailsFragment fills the fragment's injected members.
 */
public interface BlockerDetailsInjector {
  void injectBlockerDetailsFragment(BlockerDetailsFragment fragment);
}
