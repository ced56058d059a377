/*
 * Wraps a view tree whose root is a NestedScrollView and gives typed access to its submit button,
 * profile spinner and profile label. The static bind is the only way to build an instance. It
 * looks up seven descendant ids in a fixed order, casts the root and passes everything to the
 * private constructor. Three guidelines and a second text view are looked up only so that a layout
 * missing them fails to bind; the constructor drops them. Every field is final, so a binding stays
 * tied to the tree it was made from.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class ChildKeyLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnSubmitChildKey;

  @NonNull
  public final AppCompatSpinner spinnerChooseChildProfile;

  @NonNull
  public final TextView textviewChooseChildProfile;

  /**
   * Receives every view that bind checked but stores only the root and three widgets; the
   * guidelines and the setup-key text view are discarded once their presence has been confirmed.
   */
  private ChildKeyLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnSubmitChildKey, @NonNull Guideline guidelineChildSetupBottom,
      @NonNull Guideline guidelineChildSetupKey, @NonNull Guideline guildlineChildSetupTop,
      @NonNull AppCompatSpinner spinnerChooseChildProfile,
      @NonNull TextView textviewChooseChildProfile, @NonNull TextView textviewSetupChildKey) {
    this.rootView = rootView;
    this.btnSubmitChildKey = btnSubmitChildKey;
    this.spinnerChooseChildProfile = spinnerChooseChildProfile;
    this.textviewChooseChildProfile = textviewChooseChildProfile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildKeyLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // came back null.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. If the button and all three
      // guidelines exist but the spinner does not, id ends as the spinner's id and neither text
      // view is searched.
      id = R.id.btn_submit_child_key;
      MaterialButton btnSubmitChildKey = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitChildKey == null) {
        break missingId;
      }

      id = R.id.guideline_child_setup_bottom;
      Guideline guidelineChildSetupBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChildSetupBottom == null) {
        break missingId;
      }

      id = R.id.guideline_child_setup_key;
      Guideline guidelineChildSetupKey = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChildSetupKey == null) {
        break missingId;
      }

      id = R.id.guildline_child_setup_top;
      Guideline guildlineChildSetupTop = ViewBindings.findChildViewById(rootView, id);
      if (guildlineChildSetupTop == null) {
        break missingId;
      }

      id = R.id.spinner_choose_child_profile;
      AppCompatSpinner spinnerChooseChildProfile = ViewBindings.findChildViewById(rootView, id);
      if (spinnerChooseChildProfile == null) {
        break missingId;
      }

      id = R.id.textview_choose_child_profile;
      TextView textviewChooseChildProfile = ViewBindings.findChildViewById(rootView, id);
      if (textviewChooseChildProfile == null) {
        break missingId;
      }

      id = R.id.textview_setup_child_key;
      TextView textviewSetupChildKey = ViewBindings.findChildViewById(rootView, id);
      if (textviewSetupChildKey == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the NullPointerException below, when the root view
      // is not a NestedScrollView.
      return new ChildKeyLayoutBinding((NestedScrollView) rootView, btnSubmitChildKey,
          guidelineChildSetupBottom, guidelineChildSetupKey, guildlineChildSetupTop,
          spinnerChooseChildProfile, textviewChooseChildProfile, textviewSetupChildKey);
    }
    // Reached only through a break. The resource name of the missing id goes into the message, so
    // a layout lacking the submit button fails with that button's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
