/*
 * Binds one settings row: a ConstraintLayout root holding a title, a description, an image and a
 * Switch, which are exposed as public fields for the code that fills the row. The only inflate
 * variant takes a parent, which suits creating rows inside a container, and it passes the inflated
 * row to bind. bind checks four child ids in order and throws on the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

/**
 * A view binding class for the layout row_settings.xml
 */
public final class RowSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView featureDescription;

  @NonNull
  public final ImageView featureImage;

  /**
   * Declared as the framework android.widget.Switch, so callers get that class's API and listener
   * types.
   */
  @NonNull
  public final Switch featureSwitch;

  @NonNull
  public final TextView featureTitle;

  private RowSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView featureDescription, @NonNull ImageView featureImage,
      @NonNull Switch featureSwitch, @NonNull TextView featureTitle) {
    this.rootView = rootView;
    this.featureDescription = featureDescription;
    this.featureImage = featureImage;
    this.featureSwitch = featureSwitch;
    this.featureTitle = featureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a parent with attachToParent false lets the row take layout params from its container
   * without being added, leaving the container to add it.
   */
  @NonNull
  public static RowSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run description, image, switch, then title; the first id that is not found is the
      // one reported.
      id = R.id.featureDesciption;
      TextView featureDescription = ViewBindings.findChildViewById(rootView, id);
      if (featureDescription == null) {
        break missingId;
      }

      id = R.id.featureImage;
      ImageView featureImage = ViewBindings.findChildViewById(rootView, id);
      if (featureImage == null) {
        break missingId;
      }

      id = R.id.featureSwitch;
      Switch featureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (featureSwitch == null) {
        break missingId;
      }

      id = R.id.featureTitle;
      TextView featureTitle = ViewBindings.findChildViewById(rootView, id);
      if (featureTitle == null) {
        break missingId;
      }

      return new RowSettingsBinding((ConstraintLayout) rootView, featureDescription, featureImage,
          featureSwitch, featureTitle);
    }
    // Resolves the failing id to its resource name so the exception message shows which row view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
