/*
 * Inflates or binds the SOS setup screen, whose root is a NestedScrollView. It exposes the save
 * button, three contact number fields, the details card and the enable switch. Both inflate
 * overloads inflate without attaching, optionally add the root to the parent, and then call bind.
 * bind checks eleven children by id in a fixed order and throws on the first one absent, naming
 * it. The enable-switch card and its title, the hint, the top guideline and the contacts title
 * must exist but are not kept, and the root itself also fills the sosSetupContent parameter.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class SosSetupBinding implements ViewBinding {
  /**
   * The root here is a NestedScrollView, so getRoot returns that type and bind requires it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnSaveSosDetails;

  @NonNull
  public final EditText edittextKeyContact1Number;

  @NonNull
  public final EditText edittextKeyContact2Number;

  @NonNull
  public final EditText edittextKeyContact3Number;

  @NonNull
  public final CardView sosDetailsCardView;

  @NonNull
  public final SwitchCompat switchSetupSos;

  /**
   * Thirteen views come in but only six are kept besides the root; sosEnableSwitchCardView,
   * sosEnableSwitchTitle, sosKeyContactsHint, sosSetupContent, topGuideline and
   * tvEmergencyContactsTitle are discarded after bind has proved they exist.
   */
  private SosSetupBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btnSaveSosDetails,
      @NonNull EditText edittextKeyContact1Number, @NonNull EditText edittextKeyContact2Number,
      @NonNull EditText edittextKeyContact3Number, @NonNull CardView sosDetailsCardView,
      @NonNull CardView sosEnableSwitchCardView, @NonNull TextView sosEnableSwitchTitle,
      @NonNull TextView sosKeyContactsHint, @NonNull NestedScrollView sosSetupContent,
      @NonNull SwitchCompat switchSetupSos, @NonNull Guideline topGuideline,
      @NonNull TextView tvEmergencyContactsTitle) {
    this.rootView = rootView;
    this.btnSaveSosDetails = btnSaveSosDetails;
    this.edittextKeyContact1Number = edittextKeyContact1Number;
    this.edittextKeyContact2Number = edittextKeyContact2Number;
    this.edittextKeyContact3Number = edittextKeyContact3Number;
    this.sosDetailsCardView = sosDetailsCardView;
    this.switchSetupSos = switchSetupSos;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SosSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SosSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the NestedScrollView root itself rather than the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.activity_sos_setup, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SosSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    // Falls through to the throw only on a failed lookup. If, say, edittext_key_contact_2_number
    // is missing, the first contact field has been found, id is
    // R.id.edittext_key_contact_2_number, and the eight later checks never run.
    missingId: {
      id = R.id.btn_save_sos_details;
      MaterialButton btnSaveSosDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSosDetails == null) {
        break missingId;
      }

      id = R.id.edittext_key_contact_1_number;
      EditText edittextKeyContact1Number = ViewBindings.findChildViewById(rootView, id);
      if (edittextKeyContact1Number == null) {
        break missingId;
      }

      id = R.id.edittext_key_contact_2_number;
      EditText edittextKeyContact2Number = ViewBindings.findChildViewById(rootView, id);
      if (edittextKeyContact2Number == null) {
        break missingId;
      }

      id = R.id.edittext_key_contact_3_number;
      EditText edittextKeyContact3Number = ViewBindings.findChildViewById(rootView, id);
      if (edittextKeyContact3Number == null) {
        break missingId;
      }

      id = R.id.sos_details_card_view;
      CardView sosDetailsCardView = ViewBindings.findChildViewById(rootView, id);
      if (sosDetailsCardView == null) {
        break missingId;
      }

      id = R.id.sos_enable_switch_card_view;
      CardView sosEnableSwitchCardView = ViewBindings.findChildViewById(rootView, id);
      if (sosEnableSwitchCardView == null) {
        break missingId;
      }

      id = R.id.sos_enable_switch_title;
      TextView sosEnableSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (sosEnableSwitchTitle == null) {
        break missingId;
      }

      id = R.id.sos_key_contacts_hint;
      TextView sosKeyContactsHint = ViewBindings.findChildViewById(rootView, id);
      if (sosKeyContactsHint == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is left untouched. A root that is not a
      // NestedScrollView throws ClassCastException here, after the first eight lookups have
      // passed.
      NestedScrollView sosSetupContent = (NestedScrollView) rootView;

      id = R.id.switch_setup_sos;
      SwitchCompat switchSetupSos = ViewBindings.findChildViewById(rootView, id);
      if (switchSetupSos == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tv_emergency_contacts_title;
      TextView tvEmergencyContactsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyContactsTitle == null) {
        break missingId;
      }

      // The same root is cast again for the rootView parameter, so rootView and sosSetupContent
      // are one object.
      return new SosSetupBinding((NestedScrollView) rootView, btnSaveSosDetails,
          edittextKeyContact1Number, edittextKeyContact2Number, edittextKeyContact3Number,
          sosDetailsCardView, sosEnableSwitchCardView, sosEnableSwitchTitle, sosKeyContactsHint,
          sosSetupContent, switchSetupSos, topGuideline, tvEmergencyContactsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
