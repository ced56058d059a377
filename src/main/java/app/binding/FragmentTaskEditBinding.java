/*
 * Binds the scrollable task editing form, exposing its add-work button, bonus-time image and
 * title, two title labels, the submit-for-review button and the work list. inflate inflates the
 * layout and passes the root to bind. bind looks up eight children in order and throws a
 * NullPointerException naming the first missing id. The root is cast to ScrollView only at
 * construction, after all the lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class FragmentTaskEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as a plain Button, so the view under R.id.add_task_work can be any Button subclass.
   */
  @NonNull
  public final Button addTaskWork;

  @NonNull
  public final ImageView editTaskBonusTimeImg;

  @NonNull
  public final TextView editTaskBonusTimeTitle;

  @NonNull
  public final TextView editTaskTitle1;

  @NonNull
  public final TextView editTaskTitle2;

  /**
   * Unlike addTaskWork, this field is a MaterialButton. The view under R.id.submit_task_review
   * must be that type, or the lookup's implicit cast throws ClassCastException.
   */
  @NonNull
  public final MaterialButton submitTaskReview;

  @NonNull
  public final RecyclerView taskWorkList;

  /**
   * editTaskBonusTimeView is received but not assigned, although bind still requires it.
   */
  private FragmentTaskEditBinding(@NonNull ScrollView rootView, @NonNull Button addTaskWork,
      @NonNull ImageView editTaskBonusTimeImg, @NonNull TextView editTaskBonusTimeTitle,
      @NonNull CardView editTaskBonusTimeView, @NonNull TextView editTaskTitle1,
      @NonNull TextView editTaskTitle2, @NonNull MaterialButton submitTaskReview,
      @NonNull RecyclerView taskWorkList) {
    this.rootView = rootView;
    this.addTaskWork = addTaskWork;
    this.editTaskBonusTimeImg = editTaskBonusTimeImg;
    this.editTaskBonusTimeTitle = editTaskBonusTimeTitle;
    this.editTaskTitle1 = editTaskTitle1;
    this.editTaskTitle2 = editTaskTitle2;
    this.submitTaskReview = submitTaskReview;
    this.taskWorkList = taskWorkList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root suitable layout parameters without attaching it. Attaching
    // happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskEditBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.add_task_work;
      Button addTaskWork = ViewBindings.findChildViewById(rootView, id);
      if (addTaskWork == null) {
        break missingId;
      }

      id = R.id.edit_task_bonus_time_img;
      ImageView editTaskBonusTimeImg = ViewBindings.findChildViewById(rootView, id);
      if (editTaskBonusTimeImg == null) {
        break missingId;
      }

      id = R.id.edit_task_bonus_time_title;
      TextView editTaskBonusTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTaskBonusTimeTitle == null) {
        break missingId;
      }

      // The bonus-time card is checked like the others even though no field keeps it, so removing
      // it from the layout makes bind throw.
      id = R.id.edit_task_bonus_time_view;
      CardView editTaskBonusTimeView = ViewBindings.findChildViewById(rootView, id);
      if (editTaskBonusTimeView == null) {
        break missingId;
      }

      id = R.id.edit_task_title1;
      TextView editTaskTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (editTaskTitle1 == null) {
        break missingId;
      }

      id = R.id.edit_task_title2;
      TextView editTaskTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (editTaskTitle2 == null) {
        break missingId;
      }

      id = R.id.submit_task_review;
      MaterialButton submitTaskReview = ViewBindings.findChildViewById(rootView, id);
      if (submitTaskReview == null) {
        break missingId;
      }

      id = R.id.task_work_list;
      RecyclerView taskWorkList = ViewBindings.findChildViewById(rootView, id);
      if (taskWorkList == null) {
        break missingId;
      }

      // No child here is an alias of the root, so the ScrollView cast happens only at this point,
      // after every lookup. A root that is not a ScrollView passes all the checks and then throws
      // ClassCastException.
      return new FragmentTaskEditBinding((ScrollView) rootView, addTaskWork, editTaskBonusTimeImg,
          editTaskBonusTimeTitle, editTaskBonusTimeView, editTaskTitle1, editTaskTitle2,
          submitTaskReview, taskWorkList);
    }
    // Example: if only task_work_list is missing, the seven earlier checks pass, id holds
    // R.id.task_work_list, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
