package b9;

/**
 * The builder used for instantiating a {@link z8.b} instance.
 */
public interface b {

  /**
   * @return The {@link z8.b} instance.
   */
  z8.b build();
}
