/*
 * Static provider wrapper that forwards all six dependencies unchanged to the auth module's
 * provideAuthRepository and returns its result. The SignInClient and both BeginSignInRequest
 * parameters have the types built by the sign-in client, sign-in request and sign-up request
 * factories in this package. checkNotNullFromProvides throws if the module returns null, so a null
 * repository is never handed on.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth.AuthRepository;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.firebase.auth.FirebaseAuth;

public final class ProvideAuthRepositoryFactory {
  /**
   * Builds the AuthRepository with the module's provideAuthRepository. signInRequest and
   * signUpRequest share the type BeginSignInRequest, so swapping them still compiles.
   */
  public static AuthRepository provideAuthRepository(AuthModule instance, Context context,
      SharedPreferences preferences, FirebaseAuth firebaseAuth, SignInClient oneTapClient,
      BeginSignInRequest signInRequest, BeginSignInRequest signUpRequest) {
    // Keep the request arguments in this order: sign-in before sign-up.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAuthRepository(context, preferences, firebaseAuth, oneTapClient, signInRequest, signUpRequest));
  }
}
