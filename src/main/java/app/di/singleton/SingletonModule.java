package app.di.singleton;

/**
 * The only instance is INSTANCE, because the constructor is private.
 */
public final class SingletonModule implements j3.a_2 {
  public static final SingletonModule INSTANCE = new SingletonModule();

  private SingletonModule() {
  }
}
