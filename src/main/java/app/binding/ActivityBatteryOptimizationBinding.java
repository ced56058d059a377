/*
 * Binds the battery-optimization prompt layout. inflate loads activity_battery_optimization,
 * optionally attaches it, and bind requires four children below the ConstraintLayout root before
 * building the object. The image view, the button and the message text become fields, while the
 * view at setup_battery_optimization_video_text only has to exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class ActivityBatteryOptimizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ImageView found under battery_optimization_video.
   */
  @NonNull
  public final ImageView videoView;

  @NonNull
  public final MaterialButton enableButton;

  @NonNull
  public final TextView messageText;

  /**
   * Argument order matches the lookup order in bind: image, button, the unstored text, then the
   * message text.
   */
  private ActivityBatteryOptimizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryOptimizationVideo, @NonNull MaterialButton enableButton,
      @NonNull TextView setupBatteryOptimizationVideoText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.videoView = batteryOptimizationVideo;
    this.enableButton = enableButton;
    // The view from setup_battery_optimization_video_text is checked but not stored.
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; a non-null parent only supplies layout parameters for the new
    // root.
    View root = inflater.inflate(R.layout.activity_battery_optimization, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryOptimizationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so on a break it names the view that was not found.
    missingId: {
      id = R.id.battery_optimization_video;
      ImageView batteryOptimizationVideo = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationVideo == null) {
        break missingId;
      }

      id = R.id.btn_enable_battery_optimization;
      MaterialButton enableButton = ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      // This text view must be present for bind to succeed.
      id = R.id.setup_battery_optimization_video_text;
      TextView setupBatteryOptimizationVideoText = ViewBindings.findChildViewById(rootView, id);
      if (setupBatteryOptimizationVideoText == null) {
        break missingId;
      }

      id = R.id.tv_enable_battery_optimization_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all four
      // lookups succeeded.
      return new ActivityBatteryOptimizationBinding((ConstraintLayout) rootView,
          batteryOptimizationVideo, enableButton, setupBatteryOptimizationVideoText, messageText);
    }
    // For example, when only tv_enable_battery_optimization_message is missing, the three earlier
    // lookups pass and the message names that last id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
