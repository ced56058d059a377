/*
 * Binds the task dashboard card layout, exposing only the root card, its alias
 * taskDashboardMainCard and the empty-state include. inflate defers to bind. Before it builds the
 * binding, bind still requires a ConstraintLayout, a refresh layout, a list and a title to exist.
 * If one is missing, it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class FragmentTaskDashboardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Built by ListEmptyBinding.bind from the view found under R.id.empty_view.
   */
  @NonNull
  public final ListEmptyBinding emptyView;

  @NonNull
  public final CardView taskDashboardMainCard;

  /**
   * Receives every view that bind checked, but only three are stored.
   */
  private FragmentTaskDashboardBinding(@NonNull CardView rootView,
      @NonNull ListEmptyBinding emptyView, @NonNull ConstraintLayout frameLayout2,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull CardView taskDashboardMainCard,
      @NonNull RecyclerView taskDashboardRecyclerView, @NonNull TextView taskDashboardTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.taskDashboardMainCard = taskDashboardMainCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with attaching done by the explicit addView, so a null
    // parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_task_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDashboardBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      ListEmptyBinding binding_emptyView = ListEmptyBinding.bind(emptyView);

      id = R.id.frameLayout2;
      ConstraintLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      // Here the SwipeRefreshLayout is a child found by id, unlike the schedule list layout, where
      // the root is the refresh container.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The main card is the root cast, so taskDashboardMainCard and getRoot return the same view.
      // A root that is not a CardView throws ClassCastException.
      CardView taskDashboardMainCard = (CardView) rootView;

      id = R.id.taskDashboardRecyclerView;
      RecyclerView taskDashboardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (taskDashboardRecyclerView == null) {
        break missingId;
      }

      id = R.id.task_dashboard_title;
      TextView taskDashboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskDashboardTitle == null) {
        break missingId;
      }

      return new FragmentTaskDashboardBinding((CardView) rootView, binding_emptyView,
          frameLayout2, refreshLayout, taskDashboardMainCard, taskDashboardRecyclerView,
          taskDashboardTitle);
    }
    // Example: if only task_dashboard_title is absent, every earlier check passes, id holds
    // R.id.task_dashboard_title, and the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
