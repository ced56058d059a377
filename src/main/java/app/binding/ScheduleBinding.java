/*
 * Binds a layout whose ConstraintLayout root holds two guidelines, two images and two text views,
 * and exposes the title and message text views as fields. This class has no inflate method, so
 * callers pass an already inflated tree to bind. bind checks six child ids in order, throws with
 * the name of the first missing one, and otherwise builds the instance.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

/**
 * A view binding class for a layout showing a schedule title and message.
 */
public final class ScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView scheduleActiveTitle;

  @NonNull
  public final TextView scheduleMessage;

  /**
   * bind passes every view it located, in lookup order, with the root given both as rootView and
   * as rootLayout.
   */
  private ScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull ImageView imgBlockedAppLogo, @NonNull ImageView imgBottomLogo,
      @NonNull TextView scheduleActiveTitle, @NonNull TextView scheduleMessage) {
    this.rootView = rootView;
    this.scheduleActiveTitle = scheduleActiveTitle;
    this.scheduleMessage = scheduleMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any id lookup
      // runs.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Guidelines are looked up like other views, so the layout must define both the guideline
      // and guideline2 ids or bind fails.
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

      id = R.id.schedule_active_title;
      TextView scheduleActiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleActiveTitle == null) {
        break missingId;
      }

      id = R.id.schedule_message;
      TextView scheduleMessage = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMessage == null) {
        break missingId;
      }

      // Reached only after all six lookups have returned a view.
      return new ScheduleBinding((ConstraintLayout) rootView, rootLayout, guideline, guideline2,
          imgBlockedAppLogo, imgBottomLogo, scheduleActiveTitle, scheduleMessage);
    }
    // Turns the id that failed into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
