/*
 * Binds the inflated schedule card layout to typed references, so callers reach its ongoing and
 * upcoming time labels without doing their own lookups. Either inflate overload inflates the
 * layout and passes the root to bind. bind can also be called directly on a view inflated
 * elsewhere, and it checks each required child id in a fixed order, failing on the first one that
 * is absent. Only the root, its card alias and the two time labels are kept in fields. The other
 * views that are looked up only have to exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView scheduleCard;

  @NonNull
  public final TextView ongoingTime;

  @NonNull
  public final TextView upcomingTime;

  /**
   * Receives every view bind found, in bind's lookup order, but stores only four of them.
   */
  private FragmentScheduleBinding(@NonNull CardView rootView,
      @NonNull TextView dashboardScheduleHeader, @NonNull ConstraintLayout frameLayout4,
      @NonNull ImageView nextScheduleIcon, @NonNull LinearLayout ongoingScheduleLayout,
      @NonNull TextView ongoingTime, @NonNull TextView ongoingTitle,
      @NonNull CardView scheduleCard, @NonNull LinearLayout upcomingScheduleLayout,
      @NonNull TextView upcomingTime, @NonNull TextView upcomingTitle) {
    this.rootView = rootView;
    this.scheduleCard = scheduleCard;
    this.ongoingTime = ongoingTime;
    this.upcomingTime = upcomingTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters that suit it. Attaching is always
    // left to the explicit addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so each id checked here must belong to a
      // descendant, not to the root itself.
      id = R.id.dashboard_schedule_header;
      TextView dashboardScheduleHeader = ViewBindings.findChildViewById(rootView, id);
      if (dashboardScheduleHeader == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      ConstraintLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.nextScheduleIcon;
      ImageView nextScheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextScheduleIcon == null) {
        break missingId;
      }

      id = R.id.ongoing_schedule_layout;
      LinearLayout ongoingScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ongoingScheduleLayout == null) {
        break missingId;
      }

      id = R.id.ongoing_schedule_time;
      TextView ongoingTime = ViewBindings.findChildViewById(rootView, id);
      if (ongoingTime == null) {
        break missingId;
      }

      id = R.id.ongoing_schedule_title;
      TextView ongoingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ongoingTitle == null) {
        break missingId;
      }

      // The root has no lookup because it is the card itself. A root of any other type makes this
      // cast throw ClassCastException instead of the missing-view error.
      CardView scheduleCard = (CardView) rootView;

      id = R.id.upcoming_schedule_layout;
      LinearLayout upcomingScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (upcomingScheduleLayout == null) {
        break missingId;
      }

      id = R.id.upcoming_schedule_time;
      TextView upcomingTime = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTime == null) {
        break missingId;
      }

      id = R.id.upcoming_schedule_title;
      TextView upcomingTitle = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTitle == null) {
        break missingId;
      }

      return new FragmentScheduleBinding((CardView) rootView, dashboardScheduleHeader,
          frameLayout4, nextScheduleIcon, ongoingScheduleLayout, ongoingTime, ongoingTitle,
          scheduleCard, upcomingScheduleLayout, upcomingTime, upcomingTitle);
    }
    // Example: with the header found but frameLayout4 absent, id still holds R.id.frameLayout4.
    // getResourceName turns it into its package:id/frameLayout4 name, and the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
