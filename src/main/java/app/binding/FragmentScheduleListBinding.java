/*
 * Binds the swipe-to-refresh schedule list layout, exposing the list, its empty-state include, the
 * refresh container and the week tabs. inflate inflates the layout and defers to bind. bind looks
 * up each required child in a fixed order and throws an exception naming the first one that is
 * missing. The root itself also serves as refreshLayout.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.parentalcontrol.smartchild.web.R;

public final class FragmentScheduleListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Wraps the included empty-state layout found under R.id.empty_view instead of exposing the raw
   * view.
   */
  @NonNull
  public final ListEmptyBinding emptyView;

  /**
   * Backed by the view whose id is scheduleListView, so the field name and the layout id differ.
   */
  @NonNull
  public final RecyclerView scheduleList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout weekTabs;

  private FragmentScheduleListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ListEmptyBinding emptyView, @NonNull ConstraintLayout frameLayout3,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull MaterialCardView scheduleCalendarTabCardView, @NonNull RecyclerView scheduleList,
      @NonNull TabLayout weekTabs) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.scheduleList = scheduleList;
    this.refreshLayout = refreshLayout;
    this.weekTabs = weekTabs;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the addView below is the only way it gets
    // attached. A null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.fragment_schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleListBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The include's root is handed to ListEmptyBinding.bind right after its own null check,
      // before the remaining ids are checked.
      ListEmptyBinding binding_emptyView = ListEmptyBinding.bind(emptyView);

      id = R.id.frameLayout3;
      ConstraintLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      // refreshLayout is the root cast rather than a lookup, so this field and getRoot return the
      // same view. A root that is not a SwipeRefreshLayout throws ClassCastException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.schedule_calendar_tab_card_view;
      MaterialCardView scheduleCalendarTabCardView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCalendarTabCardView == null) {
        break missingId;
      }

      id = R.id.scheduleListView;
      RecyclerView scheduleListView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleListView == null) {
        break missingId;
      }

      id = R.id.schedule_week_tabs;
      TabLayout scheduleWeekTabs = ViewBindings.findChildViewById(rootView, id);
      if (scheduleWeekTabs == null) {
        break missingId;
      }

      return new FragmentScheduleListBinding((SwipeRefreshLayout) rootView, binding_emptyView,
          frameLayout3, refreshLayout, scheduleCalendarTabCardView, scheduleListView,
          scheduleWeekTabs);
    }
    // id holds the last value assigned before the break. For example, it is
    // R.id.schedule_week_tabs when only the tabs are missing, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
