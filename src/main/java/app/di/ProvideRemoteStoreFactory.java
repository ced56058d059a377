package app.di;

import android.app.Application;

public final class ProvideRemoteStoreFactory implements q9.a_2 {
  /**
   * Builds the sign-up request (q0.a_2). It has the same type as the sign-in request, so the two
   * can be mixed up.
   */
  public static q0.a_2 provideRemoteStore(AuthModule instance, Application application) {
    return e9.d_2.d(instance.provideSignUpRequest(application));
  }
}
