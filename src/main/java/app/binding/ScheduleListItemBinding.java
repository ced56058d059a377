/*
 * Binds one schedule list row whose root is a CardView, exposing the card and its name and time
 * text views. inflate always inflates detached, optionally adds the row to a parent, then calls
 * bind. bind checks two descendant ids, takes the card from the root and then checks two more ids.
 * The linear layout and image view are required but not kept.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class ScheduleListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView scheduleName;

  @NonNull
  public final TextView scheduleTime;

  /**
   * card arrives as the same CardView as rootView, so the card field and getRoot() return one
   * object.
   */
  private ScheduleListItemBinding(@NonNull CardView rootView, @NonNull LinearLayout scheduleLayout,
      @NonNull ImageView scheduleLogo, @NonNull CardView card, @NonNull TextView scheduleName,
      @NonNull TextView scheduleTime) {
    this.rootView = rootView;
    this.card = card;
    this.scheduleName = scheduleName;
    this.scheduleTime = scheduleTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the row layout parameters of the parent's type;
    // addView runs only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.schedule_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.schedule_details_layout;
      LinearLayout scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }

      id = R.id.schedule_item_image;
      ImageView scheduleLogo = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLogo == null) {
        break missingId;
      }

      // card is the root itself, not a descendant. A root that is not a CardView throws
      // ClassCastException here, before the name and time lookups run.
      CardView card = (CardView) rootView;

      id = R.id.schedule_name;
      TextView scheduleName = ViewBindings.findChildViewById(rootView, id);
      if (scheduleName == null) {
        break missingId;
      }

      id = R.id.schedule_time;
      TextView scheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTime == null) {
        break missingId;
      }

      return new ScheduleListItemBinding((CardView) rootView, scheduleLayout, scheduleLogo, card,
          scheduleName, scheduleTime);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
