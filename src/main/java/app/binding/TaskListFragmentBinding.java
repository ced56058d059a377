/*
 * Inflates or binds the task list fragment layout and exposes the RecyclerView, the
 * SwipeRefreshLayout and a nested ListEmptyBinding for the empty-state view. bind finds the empty
 * view first and binds it through ListEmptyBinding before it looks up the list and the refresh
 * layout. Any failure from that nested bind therefore surfaces before the later children are
 * checked. A missing child ends in an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class TaskListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding rather than a view, so the empty state's own children are reached through this
   * object.
   */
  @NonNull
  public final ListEmptyBinding emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * taskListFragment is the root cast again and is not stored.
   */
  private TaskListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListEmptyBinding emptyView, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout taskListFragment) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned for bind; attaching, if asked for,
    // happens through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.task_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.empty_view;
      // Looked up as a plain View because the nested binding below casts it to whatever it
      // requires.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs only after the null check, so ListEmptyBinding.bind never receives a null view.
      ListEmptyBinding binding_emptyView = ListEmptyBinding.bind(emptyView);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // This cast, and the one on the return, fail with ClassCastException if the root is not a
      // ConstraintLayout, even after all three children were found.
      ConstraintLayout taskListFragment = (ConstraintLayout) rootView;

      return new TaskListFragmentBinding((ConstraintLayout) rootView, binding_emptyView, list,
          refreshLayout, taskListFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
