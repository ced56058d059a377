/*
 * Static provider wrapper in which the auth module builds the client from the given Context, and
 * checkNotNullFromProvides throws if the module returns null.
 */
package app.di;

import android.content.Context;

import com.google.android.gms.auth.api.identity.SignInClient;

public final class ProvideSignInClientFactory {
  /**
   * Builds a SignInClient with provideSignInClient. This is the same type that provideAuthRepository takes
   * as its one-tap client.
   */
  public static SignInClient provideSignInClient(AuthModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSignInClient(context));
  }
}
