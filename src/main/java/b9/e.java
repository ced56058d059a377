package b9;

import androidx.lifecycle.SavedStateHandle;

/**
 * The builder used for instantiating a {@link dagger.hilt.android.components.ViewModelComponent} instance.
 */
public interface e {

  /**
   * Sets the SavedStateHandle and returns a builder of this type, so the call can be chained into
   * build().
   */
  e a(SavedStateHandle owner);

  /**
   * @return The {@link dagger.hilt.android.components.ViewModelComponent} instance.
   */
  dagger.hilt.android.components.ViewModelComponent build();
}
