/*
 * Binds a ConstraintLayout screen that ActivityAppBlockerBinding uses as an included sub-layout.
 * It offers only bind and no inflate, so callers pass a view that is already inflated. bind
 * requires two guidelines, two images and two text views, and keeps only the instant_pause_reason
 * text as a field.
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

public final class InstantPauseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView instantPauseReason;

  /**
   * appSchedule is the root itself, passed a second time; it and the other unstored views are
   * checked in bind only so that a layout without them fails.
   */
  private InstantPauseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appSchedule, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ImageView imgBlockedAppLogo,
      @NonNull ImageView imgBottomLogo, @NonNull TextView instantPauseReason,
      @NonNull TextView instantPauseTitle) {
    this.rootView = rootView;
    this.instantPauseReason = instantPauseReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstantPauseBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout appSchedule = (ConstraintLayout) rootView;

      // id is reassigned before each lookup, so after a break it names the child that was not
      // found.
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

      // instant_pause_reason is the only lookup whose result is kept; its failure is reported like
      // any other.
      id = R.id.instant_pause_reason;
      TextView instantPauseReason = ViewBindings.findChildViewById(rootView, id);
      if (instantPauseReason == null) {
        break missingId;
      }

      id = R.id.instant_pause_title;
      TextView instantPauseTitle = ViewBindings.findChildViewById(rootView, id);
      if (instantPauseTitle == null) {
        break missingId;
      }

      return new InstantPauseBinding((ConstraintLayout) rootView, appSchedule, guideline, guideline2,
          imgBlockedAppLogo, imgBottomLogo, instantPauseReason, instantPauseTitle);
    }
    // For example, if guideline2 is absent, only the first lookup passes and the message names
    // guideline2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
