/*
 * Wraps the fragment_confirm_parent_account layout, exposing its yes and no buttons plus a nested
 * ContactUsBinding for the contact section. inflate creates the tree and passes it to bind. bind
 * resolves five ids in order under the root and stops at the first missing one with an exception
 * naming it. The contact section is found as a plain view and then bound by ContactUsBinding.bind,
 * so that binding runs as part of this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class ConfirmParentAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton noButton;

  @NonNull
  public final MaterialButton yesButton;

  @NonNull
  public final ContactUsBinding contactUsLayout;

  private ConfirmParentAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton noButton, @NonNull MaterialButton yesButton,
      @NonNull ContactUsBinding contactUsLayout, @NonNull Guideline guidelineConfirmParentAccountHorizontal,
      @NonNull TextView textviewConfirmParentAccountTitle) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.yesButton = yesButton;
    this.contactUsLayout = contactUsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmParentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmParentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The inflater is told not to attach, so it returns this
    // layout's root rather than parent, and the addView below attaches it when requested.
    View root = inflater.inflate(R.layout.fragment_confirm_parent_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmParentAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm_parent_account_no;
      MaterialButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.btn_confirm_parent_account_yes;
      MaterialButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.contact_us_layout;
      // Looked up as a generic View because only its presence is checked here. Its own binding is
      // built by ContactUsBinding.bind, which runs before the guideline and title lookups that
      // follow.
      View contactUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactUsLayout == null) {
        break missingId;
      }
      ContactUsBinding binding_contactUsLayout = ContactUsBinding.bind(contactUsLayout);

      id = R.id.guideline_confirm_parent_account_horizontal;
      Guideline guidelineConfirmParentAccountHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineConfirmParentAccountHorizontal == null) {
        break missingId;
      }

      id = R.id.textview_confirm_parent_account_title;
      TextView textviewConfirmParentAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewConfirmParentAccountTitle == null) {
        break missingId;
      }

      return new ConfirmParentAccountBinding((ConstraintLayout) rootView, noButton, yesButton,
          binding_contactUsLayout, guidelineConfirmParentAccountHorizontal,
          textviewConfirmParentAccountTitle);
    }
    // getResourceName turns the numeric id left by the failed check into a readable resource name,
    // so the exception tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
