package app.di;

import android.app.Application;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class ProvideGoogleSignInOptionsFactory implements q9.a_2 {
  /**
   * Builds the Google sign-in options from the Application. The result passes through e9.d_2.d.
   */
  public static GoogleSignInOptions provideGoogleSignInOptions(AuthModule instance,
      Application application) {
    return e9.d_2.d(instance.provideGoogleSignInOptions(application));
  }
}
