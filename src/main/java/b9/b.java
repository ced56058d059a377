package b9;

/**
 * The builder used for instantiating a {@link dagger.hilt.android.components.ActivityRetainedComponent} instance.
 */
public interface b {

  /**
   * @return The {@link dagger.hilt.android.components.ActivityRetainedComponent} instance.
   */
  dagger.hilt.android.components.ActivityRetainedComponent build();
}
