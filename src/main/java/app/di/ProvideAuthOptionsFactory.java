package app.di;

import com.google.firebase.auth.d0_2;

public final class ProvideAuthOptionsFactory implements q9.a_2 {
  /**
   * Returns the builder from provideAppleOAuthBuilder, typed as d0_2.a_2. The result passes
   * through e9.d_2.d.
   */
  public static d0_2.a_2 provideAuthOptions(AuthModule instance) {
    return e9.d_2.d(instance.provideAppleOAuthBuilder());
  }
}
