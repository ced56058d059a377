/*
 * Binds an already-inflated contact-us layout and exposes its chat image, email button, email icon
 * and WhatsApp button as fields. bind looks up five children by id in order and throws on the
 * first one missing, naming its resource. The label text view must be present but is not kept.
 * With no inflate method here, the layout has to be inflated before bind is called.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class ContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chatWithUsImageview;

  @NonNull
  public final Button contactUsEmail;

  @NonNull
  public final ImageView contactUsEmailIc;

  @NonNull
  public final Button contactUsWhatsapp;

  /**
   * contactUsLabel is passed in only because bind required it; no field holds it.
   */
  private ContactUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chatWithUsImageview, @NonNull Button contactUsEmail,
      @NonNull ImageView contactUsEmailIc, @NonNull TextView contactUsLabel,
      @NonNull Button contactUsWhatsapp) {
    this.rootView = rootView;
    this.chatWithUsImageview = chatWithUsImageview;
    this.contactUsEmail = contactUsEmail;
    this.contactUsEmailIc = contactUsEmailIc;
    this.contactUsWhatsapp = contactUsWhatsapp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    // A break skips the return and lands on the throw. For example, if contact_us_email is absent,
    // id stays R.id.contact_us_email and the icon, label and WhatsApp lookups never run.
    missingId: {
      id = R.id.chat_with_us_imageview;
      ImageView chatWithUsImageview = ViewBindings.findChildViewById(rootView, id);
      if (chatWithUsImageview == null) {
        break missingId;
      }

      id = R.id.contact_us_email;
      Button contactUsEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactUsEmail == null) {
        break missingId;
      }

      id = R.id.contact_us_email_ic;
      ImageView contactUsEmailIc = ViewBindings.findChildViewById(rootView, id);
      if (contactUsEmailIc == null) {
        break missingId;
      }

      id = R.id.contact_us_label;
      TextView contactUsLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactUsLabel == null) {
        break missingId;
      }

      id = R.id.contact_us_whatsapp;
      Button contactUsWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (contactUsWhatsapp == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new ContactUsBinding((ConstraintLayout) rootView, chatWithUsImageview, contactUsEmail,
          contactUsEmailIc, contactUsLabel, contactUsWhatsapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
