/*
 * Static provider wrapper that forwards the Application to the auth module. Its result belongs in
 * provideAuthRepository's second BeginSignInRequest parameter, signUpRequest, and a null result
 * throws.
 */
package app.di;

import android.app.Application;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;

public final class ProvideSignUpRequestFactory {
  /**
   * Builds the sign-up request (BeginSignInRequest). It has the same type as the sign-in request, so the two
   * can be mixed up.
   */
  public static BeginSignInRequest provideSignUpRequest(AuthModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSignUpRequest(application));
  }
}
