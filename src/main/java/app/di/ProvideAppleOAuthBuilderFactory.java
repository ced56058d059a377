/*
 * Static provider wrapper that delegates to the auth module's Apple OAuth builder method and
 * rejects a null result through checkNotNullFromProvides, which throws.
 */
package app.di;

import com.google.firebase.auth.OAuthProvider;

public final class ProvideAppleOAuthBuilderFactory {
  /**
   * Returns the builder from provideAppleOAuthBuilder, typed as OAuthProvider.Builder. The result passes
   * through checkNotNullFromProvides.
   */
  public static OAuthProvider.Builder provideAppleOAuthBuilder(AuthModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppleOAuthBuilder());
  }
}
