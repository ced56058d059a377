/*
 * Binds fragment_login's views to typed fields, with nested bindings for the included login form
 * and SOS layout. inflate creates the layout and calls bind. bind looks up each required child in
 * order and binds each include through its own binding class as soon as it is found. It builds
 * this binding only if everything is present; otherwise it throws, naming the first missing id.
 * Because the nested binds run partway through the sequence, a missing view inside an include
 * throws from that include's bind before the later outer views are checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

/**
 * Binding for fragment_login. The root NestedScrollView is also the login scroll view, and two
 * included layouts are exposed as nested bindings.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's loginScrollView is this same object.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound to app_version.
   */
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LoginFormBinding loginForm;

  @NonNull
  public final SosTriggerBinding sosAlertLayout;

  /**
   * Bound to login_constraint_layout.
   */
  @NonNull
  public final ConstraintLayout loginConstraintLayout;

  /**
   * Bound to loginViewFlipper, the only camel-case id among this layout's lookups.
   */
  @NonNull
  public final ViewFlipper loginViewFlipper;

  /**
   * Bound to pin_login_compose_view.
   */
  @NonNull
  public final ComposeView pinLoginComposeView;

  /**
   * Private, so instances come only from bind; loginFrameLayout and loginScrollView are received
   * but not stored.
   */
  private FragmentLoginBinding(@NonNull NestedScrollView rootView, @NonNull TextView appVersion,
      @NonNull LoginFormBinding loginForm, @NonNull SosTriggerBinding sosAlertLayout,
      @NonNull ConstraintLayout loginConstraintLayout, @NonNull FrameLayout loginFrameLayout,
      @NonNull NestedScrollView loginScrollView, @NonNull ViewFlipper loginViewFlipper,
      @NonNull ComposeView pinLoginComposeView) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.loginForm = loginForm;
    this.sosAlertLayout = sosAlertLayout;
    this.loginConstraintLayout = loginConstraintLayout;
    this.loginViewFlipper = loginViewFlipper;
    this.pinLoginComposeView = pinLoginComposeView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the exception can name the first view not found.
    missingId: {
      // A view of another class under an id throws ClassCastException at the assignment instead of
      // the missing-view exception.
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.include_login_form_layout;
      // The included form is looked up by include_login_form_layout but exposed as loginForm.
      // LoginFormBinding.bind then enforces the form's own children.
      View includeLoginFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLoginFormLayout == null) {
        break missingId;
      }
      // Runs before the SOS and later lookups, so a missing child inside the form is reported even
      // if outer views are also missing.
      LoginFormBinding binding_loginForm = LoginFormBinding.bind(includeLoginFormLayout);

      id = R.id.include_sos_alert_layout;
      // The SOS include is bound through SosTriggerBinding and exposed as sosAlertLayout. Its own
      // missing children throw from inside that bind.
      View includeSosAlertLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeSosAlertLayout == null) {
        break missingId;
      }
      SosTriggerBinding binding_sosAlertLayout = SosTriggerBinding.bind(includeSosAlertLayout);

      id = R.id.login_constraint_layout;
      ConstraintLayout loginConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginConstraintLayout == null) {
        break missingId;
      }

      // Checked only for presence; the binding keeps no field for it.
      id = R.id.login_frame_layout;
      FrameLayout loginFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginFrameLayout == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it is taken by cast instead of a lookup.
      // findChildViewById searches only below rootView and would not find it. id is not updated
      // here, so this step has no missing-view path.
      NestedScrollView loginScrollView = (NestedScrollView) rootView;

      id = R.id.loginViewFlipper;
      ViewFlipper loginViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (loginViewFlipper == null) {
        break missingId;
      }

      id = R.id.pin_login_compose_view;
      ComposeView pinLoginComposeView = ViewBindings.findChildViewById(rootView, id);
      if (pinLoginComposeView == null) {
        break missingId;
      }

      // The root is cast again here, and the result is the same object as loginScrollView.
      return new FragmentLoginBinding((NestedScrollView) rootView, appVersion, binding_loginForm,
          binding_sosAlertLayout, loginConstraintLayout, loginFrameLayout, loginScrollView,
          loginViewFlipper, pinLoginComposeView);
    }
    // Reached only via break; id holds the failed lookup's id, since the root cast step never
    // breaks.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives package:type/entry, so the message names the full resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
