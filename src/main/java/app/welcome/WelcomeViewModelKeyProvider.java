/*
 * Supplies the map key for the welcome view model: its fully qualified class name as a string,
 * routed through Dagger's not-null check for provided values.
 */
package app.welcome;

import dagger.internal.Preconditions;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.welcome.WelcomeViewModel}.
 */
public final class WelcomeViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("com.galbenia.child.welcome.WelcomeViewModel");
  }
}
