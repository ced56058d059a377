/*
 * Binds a settings header whose root is a ConstraintLayout, exposing the app logo image, the app
 * name text and a ComposeView. The class offers only bind, so the header must already be inflated
 * before bind is called on its root. bind checks six descendant ids in order and takes ryRoot from
 * the root by cast. Two guidelines and a second image view are required but discarded by the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class SettingsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSettingsAppLogo;

  @NonNull
  public final ComposeView pinUnclockComposeView;

  @NonNull
  public final TextView textSettingsAppName;

  /**
   * Stores the root and three views; guideline, guideline2, imgBottomLogo and ryRoot, which is the
   * root again, are accepted but not kept.
   */
  private SettingsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull ImageView imgBottomLogo,
      @NonNull ImageView imgSettingsAppLogo, @NonNull ComposeView pinUnclockComposeView,
      @NonNull ConstraintLayout ryRoot, @NonNull TextView textSettingsAppName) {
    this.rootView = rootView;
    this.imgSettingsAppLogo = imgSettingsAppLogo;
    this.pinUnclockComposeView = pinUnclockComposeView;
    this.textSettingsAppName = textSettingsAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that the throw after the block can name it.
    int id;
    missingId: {
      // If only guideline2 is missing, guideline is found first, id becomes guideline2's id, and
      // img_bottom_logo is never searched.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.img_bottom_logo;
      ImageView imgBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgBottomLogo == null) {
        break missingId;
      }

      id = R.id.img_settings_app_logo;
      ImageView imgSettingsAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingsAppLogo == null) {
        break missingId;
      }

      id = R.id.pin_unclock_compose_view;
      ComposeView pinUnclockComposeView = ViewBindings.findChildViewById(rootView, id);
      if (pinUnclockComposeView == null) {
        break missingId;
      }

      // The root is cast rather than looked up because the child search covers only descendants; a
      // different root type throws ClassCastException here.
      ConstraintLayout ryRoot = (ConstraintLayout) rootView;

      id = R.id.text_settings_app_name;
      TextView textSettingsAppName = ViewBindings.findChildViewById(rootView, id);
      if (textSettingsAppName == null) {
        break missingId;
      }

      return new SettingsHeaderBinding((ConstraintLayout) rootView, guideline, guideline2,
          imgBottomLogo, imgSettingsAppLogo, pinUnclockComposeView, ryRoot, textSettingsAppName);
    }
    // A missing view is reported as a NullPointerException carrying the resource name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
