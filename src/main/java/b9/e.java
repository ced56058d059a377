package b9;

import androidx.lifecycle.SavedStateHandle;

/**
 * The builder used for instantiating a {@link z8.e} instance.
 */
public interface e {

  /**
   * Sets the SavedStateHandle and returns a builder of this type, so the call can be chained into
   * build().
   */
  e a(SavedStateHandle owner);

  /**
   * @return The {@link z8.e} instance.
   */
  z8.e build();
}
