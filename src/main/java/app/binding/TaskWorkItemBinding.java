/*
 * Inflates or binds one task-work row and exposes its description EditText and its image. bind
 * casts the root to ConstraintLayout first, then requires two children by id and throws naming the
 * first one absent. The only inflate overload inflates without attaching, adds the row to the
 * parent when asked, and always ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class TaskWorkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText taskWorkDescription;

  @NonNull
  public final ImageView taskWorkImg;

  /**
   * taskWorkDetail is the root again under another name and is not stored.
   */
  private TaskWorkItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout taskWorkDetail, @NonNull EditText taskWorkDescription,
      @NonNull ImageView taskWorkImg) {
    this.rootView = rootView;
    this.taskWorkDescription = taskWorkDescription;
    this.taskWorkImg = taskWorkImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskWorkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the row's own root, which bind requires; attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.task_work_list_item, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskWorkItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    // Reaches the throw only when a lookup fails. A row lacking task_work_img has already passed
    // the description check, and id is R.id.task_work_img.
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException, not with the missing-view message.
      ConstraintLayout taskWorkDetail = (ConstraintLayout) rootView;

      id = R.id.task_work_description;
      EditText taskWorkDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskWorkDescription == null) {
        break missingId;
      }

      id = R.id.task_work_img;
      ImageView taskWorkImg = ViewBindings.findChildViewById(rootView, id);
      if (taskWorkImg == null) {
        break missingId;
      }

      return new TaskWorkItemBinding((ConstraintLayout) rootView, taskWorkDetail,
          taskWorkDescription, taskWorkImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
