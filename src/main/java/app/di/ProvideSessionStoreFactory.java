package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import auth.AuthRepository;
import com.google.firebase.auth.FirebaseAuth;

public final class ProvideSessionStoreFactory implements q9.a_2 {
  /**
   * Builds the AuthRepository with the module's provideAuthManager. signInRequest and
   * signUpRequest share the type q0.a_2, so swapping them still compiles.
   */
  public static AuthRepository provideSessionStore(AuthModule instance, Context context,
      SharedPreferences preferences, FirebaseAuth firebaseAuth, q0.d_2 oneTapClient,
      q0.a_2 signInRequest, q0.a_2 signUpRequest) {
    // Keep the request arguments in this order: sign-in before sign-up.
    return e9.d_2.d(instance.provideAuthManager(context, preferences, firebaseAuth, oneTapClient, signInRequest, signUpRequest));
  }
}
