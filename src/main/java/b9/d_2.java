package b9;

import android.app.Service;

/**
 * The builder used for instantiating a {@link dagger.hilt.android.components.ServiceComponent} instance.
 */
public interface d_2 {

  /**
   * Sets the Service and returns a builder of this type, so the call can be chained into build().
   */
  d_2 a(Service service);

  /**
   * @return The {@link dagger.hilt.android.components.ServiceComponent} instance.
   */
  dagger.hilt.android.components.ServiceComponent build();
}
