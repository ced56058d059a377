/*
 * Binds the empty-list placeholder: bind requires a list_empty_message text view below the root,
 * casts the root to ConstraintLayout, and keeps only the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class ListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both extra arguments are checked by bind but not stored.
   */
  private ListEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView listEmptyMessage,
      @NonNull ConstraintLayout listEmptyLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEmptyBinding bind(@NonNull View rootView) {
    // With a single child, no labeled block is needed; the id is named directly in the error.
    TextView listEmptyMessage = ViewBindings.findChildViewById(rootView, R.id.list_empty_message);
    if (listEmptyMessage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.list_empty_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the lookup, so a missing message is reported before a wrong root type
    // would be.
    ConstraintLayout listEmptyLayout = (ConstraintLayout) rootView;

    // The root fills both the rootView and listEmptyLayout arguments.
    return new ListEmptyBinding(listEmptyLayout, listEmptyMessage, listEmptyLayout);
  }
}
