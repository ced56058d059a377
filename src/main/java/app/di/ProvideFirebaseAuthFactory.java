/*
 * Supplies the module's FirebaseAuth, failing if the module returns null instead of an instance.
 */
package app.di;

import com.google.firebase.auth.FirebaseAuth;

public final class ProvideFirebaseAuthFactory {
  public static FirebaseAuth provideFirebaseAuth(AuthModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFirebaseAuth());
  }
}
