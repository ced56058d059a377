/*
 * Wraps the fragment_parent_account_create_instructions layout, whose root is a NestedScrollView,
 * and exposes its back and share buttons. bind checks five ids beneath the root in this order: two
 * buttons, two guidelines and an instruction text. It throws on the first one that is absent.
 * inflate only creates the tree before calling bind, so a view inflated elsewhere can be passed to
 * bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.parentalcontrol.smartchild.web.R;

public final class ParentAccountCreateInstructionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton createAccountBackButton;

  @NonNull
  public final MaterialButton shareButton;

  private ParentAccountCreateInstructionsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton createAccountBackButton, @NonNull MaterialButton shareButton,
      @NonNull Guideline createAccountInstructionGuildeline1,
      @NonNull Guideline createParentAccountInstructionGuildeline2,
      @NonNull MaterialTextView textviewParentInstructionInstall) {
    this.rootView = rootView;
    this.createAccountBackButton = createAccountBackButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentAccountCreateInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentAccountCreateInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's own root rather than parent.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_parent_account_create_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentAccountCreateInstructionsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a check fails and breaks out, id names exactly
    // the missing view and later ids are never looked up. For instance, a missing share button
    // leaves id at R.id.btn_create_parent_account_share and skips both guideline checks.
    missingId: {
      id = R.id.btn_create_parent_account_instruction_back;
      MaterialButton createAccountBackButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountBackButton == null) {
        break missingId;
      }

      id = R.id.btn_create_parent_account_share;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.create_account_instruction_guildeline1;
      Guideline createAccountInstructionGuildeline1 = ViewBindings.findChildViewById(rootView, id);
      if (createAccountInstructionGuildeline1 == null) {
        break missingId;
      }

      id = R.id.create_parent_account_instruction_guildeline2;
      Guideline createParentAccountInstructionGuildeline2 = ViewBindings.findChildViewById(rootView, id);
      if (createParentAccountInstructionGuildeline2 == null) {
        break missingId;
      }

      id = R.id.textview_parent_instruction_install;
      MaterialTextView textviewParentInstructionInstall = ViewBindings.findChildViewById(rootView, id);
      if (textviewParentInstructionInstall == null) {
        break missingId;
      }

      // The NestedScrollView cast is unchecked, so a root of another type throws
      // ClassCastException even after every child id was found.
      return new ParentAccountCreateInstructionsBinding((NestedScrollView) rootView,
          createAccountBackButton, shareButton, createAccountInstructionGuildeline1,
          createParentAccountInstructionGuildeline2, textviewParentInstructionInstall);
    }
    // A NullPointerException is thrown rather than null returned, so callers of bind or inflate
    // never receive a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
