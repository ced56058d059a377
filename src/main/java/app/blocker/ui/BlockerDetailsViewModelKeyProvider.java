package app.blocker.ui;

import keys.ViewModelKeys;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel}.
 */
public final class BlockerDetailsViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return ViewModelKeys.keyFor("com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel");
  }
}
