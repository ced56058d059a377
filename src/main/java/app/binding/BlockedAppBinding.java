/*
 * Wraps an already-inflated blocked-app screen so callers reach its unblock button, app logo, app
 * name text and compose host through typed fields instead of repeated id lookups. The only entry
 * point is bind. It checks eight child views by id in a fixed order, stops at the first one absent
 * and throws with that view's resource name. Only four of the found children are kept in fields;
 * the guidelines, bottom logo and the "or" text must exist but are dropped by the constructor. No
 * inflate method is offered, so the caller must inflate the layout and pass its root.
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

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class BlockedAppBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value returned by getRoot; it is the view passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRequestUnblock;

  @NonNull
  public final ImageView imgBlockedAppLogo;

  @NonNull
  public final ComposeView pinUnclockComposeView;

  @NonNull
  public final TextView textBlockedAppName;

  /**
   * Takes every looked-up view so that bind alone decides which children are required; mainLayout
   * is the root again, and it and the other parameters without a matching field are not stored.
   */
  private BlockedAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull MaterialButton btnRequestUnblock,
      @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull ImageView imgBlockedAppLogo, @NonNull ImageView imgBottomLogo,
      @NonNull ComposeView pinUnclockComposeView, @NonNull TextView textBlockAppOr,
      @NonNull TextView textBlockedAppName) {
    this.rootView = rootView;
    this.btnRequestUnblock = btnRequestUnblock;
    this.imgBlockedAppLogo = imgBlockedAppLogo;
    this.pinUnclockComposeView = pinUnclockComposeView;
    this.textBlockedAppName = textBlockedAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockedAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    // A full run returns from inside this block and never reaches the throw below; only a failed
    // lookup falls out here, with id naming the view that failed.
    missingId: {
      // The root must be a ConstraintLayout; any other view type fails here with
      // ClassCastException before a single child is looked up.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.btn_request_unblock;
      MaterialButton btnRequestUnblock = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestUnblock == null) {
        break missingId;
      }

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

      id = R.id.img_blocked_app_logo;
      ImageView imgBlockedAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgBlockedAppLogo == null) {
        break missingId;
      }

      id = R.id.img_bottom_logo;
      ImageView imgBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgBottomLogo == null) {
        break missingId;
      }

      id = R.id.pin_unclock_compose_view;
      ComposeView pinUnclockComposeView = ViewBindings.findChildViewById(rootView, id);
      if (pinUnclockComposeView == null) {
        break missingId;
      }

      id = R.id.text_block_app_or;
      TextView textBlockAppOr = ViewBindings.findChildViewById(rootView, id);
      if (textBlockAppOr == null) {
        break missingId;
      }

      id = R.id.text_blocked_app_name;
      TextView textBlockedAppName = ViewBindings.findChildViewById(rootView, id);
      if (textBlockedAppName == null) {
        break missingId;
      }

      return new BlockedAppBinding((ConstraintLayout) rootView, mainLayout, btnRequestUnblock,
          guideline, guideline2, imgBlockedAppLogo, imgBottomLogo, pinUnclockComposeView,
          textBlockAppOr, textBlockedAppName);
    }
    // getResourceName gives the full "package:type/entry" form, so a missing unblock button
    // reports "Missing required view with ID: <package>:id/btn_request_unblock".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
