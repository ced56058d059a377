/*
 * Binds the app-blocker activity layout. inflate loads activity_app_blocker without attaching it,
 * optionally adds it to a parent, then hands the root to bind. bind finds a progress bar and five
 * included sub-layouts and wraps each include in its own binding. The root must be a FrameLayout,
 * and each listed child must exist or bind throws before any object is built, so a returned
 * instance has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class ActivityAppBlockerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar appblockerLoginProgress;

  /**
   * Holds the sub-binding built from the view with id fullscreen_content, not that view itself;
   * the four fields below follow the same pattern for their own ids.
   */
  @NonNull
  public final BlockedAppBinding fullscreenContent;

  @NonNull
  public final ScheduleBinding fullscreenContentAppSchedule;

  @NonNull
  public final DailyLimitBinding fullscreenContentDailyLimitExceeded;

  @NonNull
  public final InstantPauseBinding fullscreenContentInstantPause;

  @NonNull
  public final SettingsHeaderBinding fullscreenContentSettingsRestricted;

  /**
   * The fullscreenContainer argument is the root cast a second time and is not kept; only the root
   * and six children become fields.
   */
  private ActivityAppBlockerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fullscreenContainer, @NonNull ProgressBar appblockerLoginProgress,
      @NonNull BlockedAppBinding fullscreenContent,
      @NonNull ScheduleBinding fullscreenContentAppSchedule,
      @NonNull DailyLimitBinding fullscreenContentDailyLimitExceeded,
      @NonNull InstantPauseBinding fullscreenContentInstantPause,
      @NonNull SettingsHeaderBinding fullscreenContentSettingsRestricted) {
    this.rootView = rootView;
    this.appblockerLoginProgress = appblockerLoginProgress;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContentAppSchedule = fullscreenContentAppSchedule;
    this.fullscreenContentDailyLimitExceeded = fullscreenContentDailyLimitExceeded;
    this.fullscreenContentInstantPause = fullscreenContentInstantPause;
    this.fullscreenContentSettingsRestricted = fullscreenContentSettingsRestricted;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBlockerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBlockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout parameters; attaching happens at most once, below, and only when asked.
    View root = inflater.inflate(R.layout.activity_app_blocker, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBlockerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is set before each lookup, so after a break it names the child that was not found;
    // lookups run in a fixed order, so only the first missing child is reported.
    missingId: {
      // The cast runs before any child is searched, so a root that is not a FrameLayout throws
      // ClassCastException rather than the missing-view error.
      FrameLayout fullscreenContainer = (FrameLayout) rootView;

      id = R.id.appblocker_login_progress;
      ProgressBar appblockerLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (appblockerLoginProgress == null) {
        break missingId;
      }

      id = R.id.fullscreen_content;
      View fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }
      // Each sub-binding is built right after its view is found, so a failure inside a sub-binding
      // stops this bind before later ids are checked.
      BlockedAppBinding binding_fullscreenContent = BlockedAppBinding.bind(fullscreenContent);

      id = R.id.fullscreen_content_app_schedule;
      View fullscreenContentAppSchedule = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentAppSchedule == null) {
        break missingId;
      }
      ScheduleBinding binding_fullscreenContentAppSchedule = ScheduleBinding.bind(fullscreenContentAppSchedule);

      id = R.id.fullscreen_content_daily_limit_exceeded;
      View fullscreenContentDailyLimitExceeded = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentDailyLimitExceeded == null) {
        break missingId;
      }
      DailyLimitBinding binding_fullscreenContentDailyLimitExceeded = DailyLimitBinding.bind(fullscreenContentDailyLimitExceeded);

      id = R.id.fullscreen_content_instant_pause;
      View fullscreenContentInstantPause = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentInstantPause == null) {
        break missingId;
      }
      // InstantPauseBinding.bind casts this view to ConstraintLayout and needs six children of its
      // own, so the included layout must satisfy those rules as well.
      InstantPauseBinding binding_fullscreenContentInstantPause = InstantPauseBinding.bind(fullscreenContentInstantPause);

      id = R.id.fullscreen_content_settings_restricted;
      View fullscreenContentSettingsRestricted = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentSettingsRestricted == null) {
        break missingId;
      }
      SettingsHeaderBinding binding_fullscreenContentSettingsRestricted = SettingsHeaderBinding.bind(fullscreenContentSettingsRestricted);

      return new ActivityAppBlockerBinding((FrameLayout) rootView, fullscreenContainer,
          appblockerLoginProgress, binding_fullscreenContent, binding_fullscreenContentAppSchedule,
          binding_fullscreenContentDailyLimitExceeded, binding_fullscreenContentInstantPause,
          binding_fullscreenContentSettingsRestricted);
    }
    // For example, if fullscreen_content_daily_limit_exceeded is absent, the three earlier lookups
    // pass, id still holds that id, and the message ends with its full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
