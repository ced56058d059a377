package b9;

import androidx.fragment.app.Fragment;

/**
 * The builder used for instantiating a {@link z8.c} instance.
 */
public interface c {

  /**
   * Sets the Fragment and returns a builder of this type, so the call can be chained into build().
   */
  c a(Fragment fragment);

  /**
   * @return The {@link z8.c} instance.
   */
  z8.c build();
}
