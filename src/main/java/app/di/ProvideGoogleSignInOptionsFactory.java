package app.di;

import android.app.Application;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class ProvideGoogleSignInOptionsFactory {
  /**
   * Builds the Google sign-in options from the Application. The result passes through checkNotNullFromProvides.
   */
  public static GoogleSignInOptions provideGoogleSignInOptions(AuthModule instance,
      Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGoogleSignInOptions(application));
  }
}
