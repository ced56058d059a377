package app.welcome;

import keys.ViewModelKeys;
import mapkeys.KeyProvider;

/**
 * A {@link mapkeys.KeyProvider} for a {@link com.galbenia.child.welcome.WelcomeViewModel}.
 */
public final class WelcomeViewModelKeyProvider implements KeyProvider {
  public static String provide() {
    return ViewModelKeys.keyFor("com.galbenia.child.welcome.WelcomeViewModel");
  }
}
