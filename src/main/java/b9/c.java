package b9;

import androidx.fragment.app.Fragment;

/**
 * The builder used for instantiating a {@link dagger.hilt.android.components.FragmentComponent} instance.
 */
public interface c {

  /**
   * Sets the Fragment and returns a builder of this type, so the call can be chained into build().
   */
  c a(Fragment fragment);

  /**
   * @return The {@link dagger.hilt.android.components.FragmentComponent} instance.
   */
  dagger.hilt.android.components.FragmentComponent build();
}
