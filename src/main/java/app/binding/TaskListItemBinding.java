/*
 * Binds one task row whose root is a CardView and exposes its name, type, due time, action time,
 * bonus screen time, review remarks, status image and details arrow. The single inflate overload
 * inflates without attaching, adds the row to the parent only when asked, and passes the root to
 * bind. bind checks nine children by id in order and throws on the first one missing, with its
 * resource name. The details LinearLayout must exist but is not stored. The root is cast once and
 * passed both as the binding root and as taskListCard.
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

public final class TaskListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView reviewRemarks;

  @NonNull
  public final TextView taskActionTime;

  @NonNull
  public final TextView taskBonusScreenTime;

  @NonNull
  public final ImageView taskDetailsArrow;

  @NonNull
  public final TextView taskDueTime;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final ImageView taskStatusImage;

  @NonNull
  public final TextView taskType;

  /**
   * taskDetailsLayout and taskListCard are accepted but not stored; taskListCard is the same
   * object as rootView.
   */
  private TaskListItemBinding(@NonNull CardView rootView, @NonNull TextView reviewRemarks,
      @NonNull TextView taskActionTime, @NonNull TextView taskBonusScreenTime,
      @NonNull ImageView taskDetailsArrow, @NonNull LinearLayout taskDetailsLayout,
      @NonNull TextView taskDueTime, @NonNull CardView taskListCard, @NonNull TextView taskName,
      @NonNull ImageView taskStatusImage, @NonNull TextView taskType) {
    this.rootView = rootView;
    this.reviewRemarks = reviewRemarks;
    this.taskActionTime = taskActionTime;
    this.taskBonusScreenTime = taskBonusScreenTime;
    this.taskDetailsArrow = taskDetailsArrow;
    this.taskDueTime = taskDueTime;
    this.taskName = taskName;
    this.taskStatusImage = taskStatusImage;
    this.taskType = taskType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the CardView root itself, the view bind expects.
    View root = inflater.inflate(R.layout.task_list_item, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    // On a failed lookup, id keeps the failing view for the message. For example, a row without
    // task_bonus_screen_time stops after two lookups, with id equal to
    // R.id.task_bonus_screen_time.
    missingId: {
      id = R.id.review_remarks;
      TextView reviewRemarks = ViewBindings.findChildViewById(rootView, id);
      if (reviewRemarks == null) {
        break missingId;
      }

      id = R.id.task_action_time;
      TextView taskActionTime = ViewBindings.findChildViewById(rootView, id);
      if (taskActionTime == null) {
        break missingId;
      }

      id = R.id.task_bonus_screen_time;
      TextView taskBonusScreenTime = ViewBindings.findChildViewById(rootView, id);
      if (taskBonusScreenTime == null) {
        break missingId;
      }

      id = R.id.task_details_arrow;
      ImageView taskDetailsArrow = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailsArrow == null) {
        break missingId;
      }

      id = R.id.task_details_layout;
      LinearLayout taskDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailsLayout == null) {
        break missingId;
      }

      id = R.id.task_due_time;
      TextView taskDueTime = ViewBindings.findChildViewById(rootView, id);
      if (taskDueTime == null) {
        break missingId;
      }

      // Cast mid-sequence without changing id, so a root that is not a CardView fails with
      // ClassCastException after six lookups pass and before task_name is checked.
      CardView taskListCard = (CardView) rootView;

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_status_image;
      ImageView taskStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (taskStatusImage == null) {
        break missingId;
      }

      id = R.id.task_type;
      TextView taskType = ViewBindings.findChildViewById(rootView, id);
      if (taskType == null) {
        break missingId;
      }

      // taskListCard fills both the rootView and the taskListCard parameters, so getRoot returns
      // the same card that was cast above.
      return new TaskListItemBinding(taskListCard, reviewRemarks, taskActionTime,
          taskBonusScreenTime, taskDetailsArrow, taskDetailsLayout, taskDueTime,
          taskListCard, taskName, taskStatusImage, taskType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
