/*
 * Inflates and binds a settings screen: a CoordinatorLayout root holding a toolbar and an included
 * content layout. bind finds the include by id and hands it straight to
 * ContentSettingsBinding.bind, so the nested binding is built before the toolbar is checked.
 * Callers reach the included views through settingsLayout, not through fields of this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentSettingsBinding settingsLayout;

  @NonNull
  public final Toolbar toolbar;

  private SettingsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentSettingsBinding settingsLayout,
      @NonNull CoordinatorLayout coordinatorLayout2, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.settingsLayout = settingsLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only on request; attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settings_layout;
      // Only the include's own root is located here. Its inner views are left to
      // ContentSettingsBinding.bind on the next line, and any exception from there escapes before
      // the toolbar lookup.
      View settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }
      ContentSettingsBinding binding_settingsLayout = ContentSettingsBinding.bind(settingsLayout);

      // coordinatorLayout2 is the root itself. It is passed to the constructor but not stored, and
      // a non-CoordinatorLayout root throws ClassCastException here.
      CoordinatorLayout coordinatorLayout2 = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SettingsActivityBinding((CoordinatorLayout) rootView, binding_settingsLayout,
          coordinatorLayout2, toolbar);
    }
    // The message names settings_layout or toolbar, whichever id was assigned last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
