/*
 * Wraps the fragment_parent_instruction layout, whose root is a NestedScrollView, and exposes its
 * open button. inflate creates the tree and forwards it to bind. bind requires a button, a warning
 * image and an instruction text under the root, checked in that order. The first one missing stops
 * the binding with an exception naming its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class ParentInstructionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton openButton;

  private ParentInstructionBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton openButton, @NonNull ImageView warningImage,
      @NonNull TextView instructionText) {
    this.rootView = rootView;
    this.openButton = openButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is its own root. When
    // attachToParent is true, the caller must supply a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_parent_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentInstructionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_welcome_fragment_open;
      MaterialButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.imgview_parent_instruction_warning;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      // This id name also appears in the create-instructions binding, but the lookup is scoped to
      // rootView, so only a view inside this layout satisfies it.
      id = R.id.textview_parent_instruction_install;
      TextView instructionText = ViewBindings.findChildViewById(rootView, id);
      if (instructionText == null) {
        break missingId;
      }

      return new ParentInstructionBinding((NestedScrollView) rootView, openButton, warningImage,
          instructionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
