/*
 * Supplies the fully qualified BlockerDetailsViewModel class name as a map key string;
 * checkNotNullFromProvides throws on null, which a literal cannot be.
 */
package app.blocker.ui;

import dagger.internal.Preconditions;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel}.
 */
public final class BlockerDetailsViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel");
  }
}
