package app.di;

import android.app.Application;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class ProvideGoogleSignInClientFactory implements q9.a_2 {
  /**
   * Builds the Google sign-in client from the Application and the options. Those options are of
   * the type provideGoogleSignInOptions returns.
   */
  public static GoogleSignInClient provideGoogleSignInClient(AuthModule instance,
      Application application, GoogleSignInOptions options) {
    return e9.d_2.d(instance.provideGoogleSignInClient(application, options));
  }
}
