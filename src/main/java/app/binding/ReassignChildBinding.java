/*
 * Binds the child-reassignment layout. bind, with no inflate, takes an already inflated
 * NestedScrollView root and requires nine children in order: two buttons, two guidelines, an icon,
 * a card and three text views. Six of them become public fields, while the guidelines and the card
 * only have to exist. The first absent child ends the bind with an error naming its resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class ReassignChildBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Taken from btn_negative_reassign_child; positiveButton below comes from
   * btn_positive_reassign_child.
   */
  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final TextView reassignMessage;

  @NonNull
  public final TextView childName;

  /**
   * Filled from text_setup_child_profile_key, whose id differs from the field name.
   */
  @NonNull
  public final TextView profileKey;

  /**
   * Parameter order matches the lookup order in bind; guideline3, guideline4 and profileCardView
   * are not stored.
   */
  private ReassignChildBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton negativeButton, @NonNull MaterialButton positiveButton,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull ImageView imgviewSetupChildIcon, @NonNull CardView profileCardView,
      @NonNull TextView textChildReassignMessage, @NonNull TextView textSetupChildName,
      @NonNull TextView textProfileKey) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.childIcon = imgviewSetupChildIcon;
    this.reassignMessage = textChildReassignMessage;
    this.childName = textSetupChildName;
    this.profileKey = textProfileKey;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReassignChildBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is set before each lookup, so on a break it holds the id of the first child that was not
    // found.
    missingId: {
      id = R.id.btn_negative_reassign_child;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.btn_positive_reassign_child;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      // The resource id keeps its mixed case, imgview_setup_childIcon; if the resource is renamed,
      // this reference must change with it.
      id = R.id.imgview_setup_childIcon;
      ImageView imgviewSetupChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgviewSetupChildIcon == null) {
        break missingId;
      }

      // The card view is not stored, but its absence still fails the whole bind.
      id = R.id.profile_card_view;
      CardView profileCardView = ViewBindings.findChildViewById(rootView, id);
      if (profileCardView == null) {
        break missingId;
      }

      id = R.id.text_child_reassign_message;
      TextView textChildReassignMessage = ViewBindings.findChildViewById(rootView, id);
      if (textChildReassignMessage == null) {
        break missingId;
      }

      id = R.id.text_setup_child_name;
      TextView textSetupChildName = ViewBindings.findChildViewById(rootView, id);
      if (textSetupChildName == null) {
        break missingId;
      }

      id = R.id.text_setup_child_profile_key;
      TextView textProfileKey = ViewBindings.findChildViewById(rootView, id);
      if (textProfileKey == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException after all nine
      // lookups passed.
      return new ReassignChildBinding((NestedScrollView) rootView, negativeButton, positiveButton,
          guideline3, guideline4, imgviewSetupChildIcon, profileCardView, textChildReassignMessage,
          textSetupChildName, textProfileKey);
    }
    // For example, if only guideline4 is absent, the first three lookups pass, id holds
    // guideline4, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
