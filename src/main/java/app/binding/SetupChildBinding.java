/*
 * Inflates and binds a child setup screen: a LinearLayoutCompat root with a ViewFlipper, a
 * ComposeView and two included layouts, each bound through its own binding class. bind finds each
 * include by id and binds it immediately. As a result, the child-key include is fully checked by
 * ChildKeyLayoutBinding.bind, including its NestedScrollView cast, before the reassign include is
 * looked up. Failures inside a nested bind propagate from there with that bind's own message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class SetupChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ChildKeyLayoutBinding includeChildKeyLayout;

  @NonNull
  public final ReassignChildBinding includeReassignChildLayout;

  @NonNull
  public final ComposeView pinSetupComposeView;

  @NonNull
  public final ViewFlipper viewFlipper;

  private SetupChildBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ChildKeyLayoutBinding includeChildKeyLayout,
      @NonNull ReassignChildBinding includeReassignChildLayout,
      @NonNull ComposeView pinSetupComposeView, @NonNull LinearLayoutCompat rootLayout,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.includeChildKeyLayout = includeChildKeyLayout;
    this.includeReassignChildLayout = includeReassignChildLayout;
    this.pinSetupComposeView = pinSetupComposeView;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the root to parent only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setup_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_child_key_layout;
      // Only the include's root is located here. ChildKeyLayoutBinding.bind on the next line then
      // requires seven inner ids and throws its own NullPointerException if one is absent. That
      // exception names the inner view, not this include.
      View includeChildKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeChildKeyLayout == null) {
        break missingId;
      }
      ChildKeyLayoutBinding binding_includeChildKeyLayout = ChildKeyLayoutBinding.bind(includeChildKeyLayout);

      id = R.id.include_reassign_child_layout;
      View includeReassignChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeReassignChildLayout == null) {
        break missingId;
      }
      // Same pattern for the reassign include: its inner requirements are checked by
      // ReassignChildBinding.bind before pin_setup_compose_view is searched.
      ReassignChildBinding binding_includeReassignChildLayout = ReassignChildBinding.bind(includeReassignChildLayout);

      id = R.id.pin_setup_compose_view;
      ComposeView pinSetupComposeView = ViewBindings.findChildViewById(rootView, id);
      if (pinSetupComposeView == null) {
        break missingId;
      }

      // rootLayout is the root cast to LinearLayoutCompat; it reaches the constructor but is not
      // stored.
      LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new SetupChildBinding((LinearLayoutCompat) rootView, binding_includeChildKeyLayout,
          binding_includeReassignChildLayout, pinSetupComposeView, rootLayout, viewFlipper);
    }
    // Reached only when one of the three ids looked up directly here is missing; errors from the
    // nested binds never arrive at this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
