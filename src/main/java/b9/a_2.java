package b9;

import android.app.Activity;

/**
 * The builder used for instantiating a {@link dagger.hilt.android.components.ActivityComponent} instance.
 */
public interface a_2 {

  /**
   * Sets the Activity and returns a builder of this type, so the call can be chained into build().
   */
  a_2 a(Activity activity);

  /**
   * @return The {@link dagger.hilt.android.components.ActivityComponent} instance.
   */
  dagger.hilt.android.components.ActivityComponent build();
}
