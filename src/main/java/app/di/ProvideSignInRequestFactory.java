/*
 * Static provider wrapper that forwards the Application to the auth module. Its result belongs in
 * provideAuthRepository's signInRequest parameter, which comes before signUpRequest, and a null
 * result throws.
 */
package app.di;

import android.app.Application;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;

public final class ProvideSignInRequestFactory {
  /**
   * Builds the sign-in request (BeginSignInRequest). It differs from provideSignUpRequest only in which module
   * method it calls.
   */
  public static BeginSignInRequest provideSignInRequest(AuthModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSignInRequest(application));
  }
}
