/*
 * Assigns the factory straight to the fragment's field, which must be public since the fragment is
 * in another package.
 */
package app.blocker.ui;

import com.galbenia.child.dashboard.blocker.BlockerDetailsFragment;

/**
 * Writes the injected members of BlockerDetailsFragment.
 */
public final class BlockerDetailsFragmentInjector {
  public static void injectBlockerDetailsViewModelFactory(BlockerDetailsFragment instance, BlockerDetailsViewModelFactory factory) {
    instance.blockerDetailsViewModelFactory = factory;
  }
}
