/*
 * Supplies a GoogleSignInClient that AuthModule builds from the Application and the given sign-in
 * options.
 */
package app.di;

import android.app.Application;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class ProvideGoogleSignInClientFactory {
  public static GoogleSignInClient provideGoogleSignInClient(AuthModule instance,
      Application application, GoogleSignInOptions options) {
    // A null from the module throws NullPointerException here rather than reaching the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGoogleSignInClient(application, options));
  }
}
