/*
 * Holds one shared instance, INSTANCE; the private constructor prevents others.
 */
package app.di.singleton;

public final class SingletonModule implements dagger.hilt.components.SingletonComponent {
  public static final SingletonModule INSTANCE = new SingletonModule();

  private SingletonModule() {
  }
}
