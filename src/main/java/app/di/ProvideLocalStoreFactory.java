package app.di;

import android.app.Application;

public final class ProvideLocalStoreFactory implements q9.a_2 {
  /**
   * Builds the sign-in request (q0.a_2). It differs from provideRemoteStore only in which module
   * method it calls.
   */
  public static q0.a_2 provideLocalStore(AuthModule instance, Application application) {
    return e9.d_2.d(instance.provideSignInRequest(application));
  }
}
