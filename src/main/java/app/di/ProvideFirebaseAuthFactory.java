package app.di;

import com.google.firebase.auth.FirebaseAuth;

public final class ProvideFirebaseAuthFactory implements q9.a_2 {
  /**
   * Takes no inputs besides the module. FirebaseAuth comes straight from provideFirebaseAuth.
   */
  public static FirebaseAuth provideFirebaseAuth(AuthModule instance) {
    return e9.d_2.d(instance.provideFirebaseAuth());
  }
}
