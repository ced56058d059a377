/*
 * Binds the login layout, whose root is a ConstraintLayout holding a fragment container, and
 * exposes the root through getRoot. inflate inflates the layout without attaching it and hands the
 * result to bind. bind casts the root and requires one descendant id before it builds the
 * instance, and a missing id ends in a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

/**
 * A view binding class for the layout activity_login.xml
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Takes the root twice, as rootView and rootLayout, along with the container that bind has
   * already confirmed exists.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull FragmentContainerView loginFragmentContainerView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned and can be cast in
    // bind.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // If this id is absent, the labeled break skips construction and the method throws with the
      // id's resource name.
      id = R.id.login_fragment_container_view;
      FragmentContainerView loginFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (loginFragmentContainerView == null) {
        break missingId;
      }

      return new LoginBinding((ConstraintLayout) rootView, rootLayout,
          loginFragmentContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
