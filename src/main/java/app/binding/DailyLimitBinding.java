/*
 * Binds an already-inflated daily-limit screen and exposes its title and its limit-exceeded
 * message text views. bind casts the root to ConstraintLayout first, then checks six children by
 * id in order and throws naming the first one missing. The two guidelines and both logo images
 * must exist for bind to succeed, yet the constructor keeps only the two text views and the root.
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

public final class DailyLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dailyLimitExceededMessage;

  @NonNull
  public final TextView dailyLimitTitle;

  /**
   * mainLayout is the root under another name; it and the guideline and logo parameters are not
   * stored.
   */
  private DailyLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView dailyLimitExceededMessage,
      @NonNull TextView dailyLimitTitle, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull ImageView imgBlockedAppLogo, @NonNull ImageView imgBottomLogo) {
    this.rootView = rootView;
    this.dailyLimitExceededMessage = dailyLimitExceededMessage;
    this.dailyLimitTitle = dailyLimitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyLimitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    // If the exceeded message is found but daily_limit_title is not, id holds
    // R.id.daily_limit_title when the break lands on the throw, and the four later lookups are
    // skipped.
    missingId: {
      // Casting before any lookup means a root of the wrong type fails with ClassCastException,
      // not with the missing-view message.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.daily_limit_exceeded_message;
      TextView dailyLimitExceededMessage = ViewBindings.findChildViewById(rootView, id);
      if (dailyLimitExceededMessage == null) {
        break missingId;
      }

      id = R.id.daily_limit_title;
      TextView dailyLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyLimitTitle == null) {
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

      return new DailyLimitBinding((ConstraintLayout) rootView, mainLayout,
          dailyLimitExceededMessage, dailyLimitTitle, guideline, guideline2, imgBlockedAppLogo,
          imgBottomLogo);
    }
    // Resolves the id to its "package:id/name" form for the exception text; the lookup happens
    // only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
