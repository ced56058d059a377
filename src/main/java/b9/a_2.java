package b9;

import android.app.Activity;

/**
 * The builder used for instantiating a {@link z8.a_2} instance.
 */
public interface a_2 {

  /**
   * Sets the Activity and returns a builder of this type, so the call can be chained into build().
   */
  a_2 a(Activity activity);

  /**
   * @return The {@link z8.a_2} instance.
   */
  z8.a_2 build();
}
