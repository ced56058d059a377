/*
 * Binds the views of fragment_daily_limit to typed fields, so callers can reach the daily-limit
 * and reward screen-time progress bars and labels without their own lookups. inflate creates the
 * layout and then calls bind on the new root, and bind can also be called on a view that already
 * exists. bind finds each required child by id and builds the binding only when every one is
 * present; otherwise it throws, naming the first missing id. getRoot returns the CardView, for
 * example as a fragment's view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

/**
 * Binding for fragment_daily_limit with a CardView root. All twelve looked-up views must exist,
 * but only six are exposed as fields.
 */
public final class FragmentDailyLimitBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Bound to daily_limit_remaining_progress, the only daily-limit id without the dashboard prefix.
   */
  @NonNull
  public final ProgressBar dailyLimitRemainingProgress;

  @NonNull
  public final TextView dailyLimitLeft;

  @NonNull
  public final TextView dailyLimitTitle;

  /**
   * Bound to dashboard_reward_screen_time_framelayout.
   */
  @NonNull
  public final FrameLayout rewardScreenTimeFrameLayout;

  /**
   * Bound to dashboard_reward_screen_time_progress.
   */
  @NonNull
  public final ProgressBar rewardScreenTimeProgress;

  @NonNull
  public final TextView rewardScreenTimeLeft;

  /**
   * Private, so every instance has passed bind's checks; the header, layout, reward title and
   * frameLayout6 arguments are received but not stored.
   */
  private FragmentDailyLimitBinding(@NonNull CardView rootView,
      @NonNull ProgressBar dailyLimitRemainingProgress,
      @NonNull FrameLayout dashboardDailyLimitFramelayout,
      @NonNull TextView dashboardDailyLimitHeader, @NonNull TextView dashboardDailyLimitLeft,
      @NonNull TextView dashboardDailyLimitTitle, @NonNull ConstraintLayout dashboardDailyProgressLayout,
      @NonNull FrameLayout rewardScreenTimeFrameLayout,
      @NonNull ProgressBar rewardScreenTimeProgress,
      @NonNull ConstraintLayout rewardScreenTimeProgressLayout, @NonNull TextView rewardScreenTimeLeft,
      @NonNull TextView rewardScreenTimeTitle, @NonNull ConstraintLayout frameLayout6) {
    this.rootView = rootView;
    this.dailyLimitRemainingProgress = dailyLimitRemainingProgress;
    // Field names drop the dashboard prefix of the ids. dailyLimitLeft holds
    // dashboard_daily_limit_left and dailyLimitTitle holds dashboard_daily_limit_title.
    this.dailyLimitLeft = dashboardDailyLimitLeft;
    this.dailyLimitTitle = dashboardDailyLimitTitle;
    this.rewardScreenTimeFrameLayout = rewardScreenTimeFrameLayout;
    this.rewardScreenTimeProgress = rewardScreenTimeProgress;
    this.rewardScreenTimeLeft = rewardScreenTimeLeft;
  }

  /**
   * Returns the same root that was passed to bind.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater only borrows layout params; the optional addView below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_daily_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDailyLimitBinding bind(@NonNull View rootView) {
    // Set before each lookup and read after the block only when a lookup failed.
    int id;
    // Twelve lookups in order. The first null breaks out with id still set to that view's
    // resource, so the message names exactly one missing view.
    missingId: {
      id = R.id.daily_limit_remaining_progress;
      // The result type is inferred from the variable, so a view of another class under this id
      // throws ClassCastException here instead of the missing-view exception.
      ProgressBar dailyLimitRemainingProgress = ViewBindings.findChildViewById(rootView, id);
      if (dailyLimitRemainingProgress == null) {
        break missingId;
      }

      // This and several later lookups only confirm that a view exists; the binding keeps no field
      // for them.
      id = R.id.dashboard_daily_limit_framelayout;
      FrameLayout dashboardDailyLimitFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDailyLimitFramelayout == null) {
        break missingId;
      }

      id = R.id.dashboard_daily_limit_header;
      TextView dashboardDailyLimitHeader = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDailyLimitHeader == null) {
        break missingId;
      }

      id = R.id.dashboard_daily_limit_left;
      TextView dashboardDailyLimitLeft = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDailyLimitLeft == null) {
        break missingId;
      }

      id = R.id.dashboard_daily_limit_title;
      TextView dashboardDailyLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDailyLimitTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_daily_progress_layout;
      ConstraintLayout dashboardDailyProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDailyProgressLayout == null) {
        break missingId;
      }

      // The reward ids mix two spellings, screen_time here and screentime for the left and title
      // views below. Each must match the layout's ids exactly.
      id = R.id.dashboard_reward_screen_time_framelayout;
      FrameLayout rewardScreenTimeFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardScreenTimeFrameLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_reward_screen_time_progress;
      ProgressBar rewardScreenTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardScreenTimeProgress == null) {
        break missingId;
      }

      id = R.id.dashboard_reward_screen_time_progress_layout;
      ConstraintLayout rewardScreenTimeProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardScreenTimeProgressLayout == null) {
        break missingId;
      }

      id = R.id.dashboard_reward_screentime_left;
      // rewardScreenTimeLeft is bound to dashboard_reward_screentime_left, not to a screen_time
      // id.
      TextView rewardScreenTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (rewardScreenTimeLeft == null) {
        break missingId;
      }

      id = R.id.dashboard_reward_screentime_title;
      TextView rewardScreenTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardScreenTimeTitle == null) {
        break missingId;
      }

      // The view under this id must be a ConstraintLayout in the layout, or the assignment fails
      // with ClassCastException.
      id = R.id.frameLayout6;
      ConstraintLayout frameLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout6 == null) {
        break missingId;
      }

      // The CardView cast comes after every child lookup, so a wrong root type surfaces only when
      // all children exist.
      return new FragmentDailyLimitBinding((CardView) rootView, dailyLimitRemainingProgress,
          dashboardDailyLimitFramelayout, dashboardDailyLimitHeader, dashboardDailyLimitLeft,
          dashboardDailyLimitTitle, dashboardDailyProgressLayout, rewardScreenTimeFrameLayout,
          rewardScreenTimeProgress, rewardScreenTimeProgressLayout, rewardScreenTimeLeft,
          rewardScreenTimeTitle, frameLayout6);
    }
    // Reached only through a break, so id is the missing view's id; getResourceName renders it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull promise of bind and both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
