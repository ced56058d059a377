/*
 * Gives typed access to a login form whose root is a ConstraintLayout: a ComposeView, the email
 * and password fields, a sign-in button, a MaterialCardView, a progress bar and a
 * terms-and-privacy text view. bind searches twelve descendant ids in order and takes the root
 * itself by cast. It hands all fourteen views to the private constructor, which keeps seven of
 * them plus the root. Three linear layouts, a text view and an image view are required but not
 * exposed, so a layout without any of them cannot be bound. The public fields are final: callers
 * change the views' state, never which views the binding points at.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.parentalcontrol.smartchild.web.R;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppCompatAutoCompleteTextView email;

  @NonNull
  public final MaterialButton emailSignInButton;

  @NonNull
  public final MaterialCardView loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final MaterialTextView textTocAndPrivacy;

  /**
   * lyRoot is the same object as rootView; it and the five other unexposed views are dropped here
   * rather than stored.
   */
  private LoginFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull AppCompatAutoCompleteTextView email,
      @NonNull LinearLayout emailLoginForm, @NonNull MaterialButton emailSignInButton,
      @NonNull TextView googleSignInOr, @NonNull ImageView imgGalbeniaLogo,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayoutToc,
      @NonNull MaterialCardView loginForm, @NonNull ProgressBar loginProgress,
      @NonNull ConstraintLayout lyRoot, @NonNull AppCompatEditText password,
      @NonNull MaterialTextView textTocAndPrivacy) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.email = email;
    this.emailSignInButton = emailSignInButton;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.password = password;
    this.textTocAndPrivacy = textTocAndPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after a break, it names the lookup that failed.
    int id;
    missingId: {
      // Each lookup overwrites id before searching. A missing email field, for example, leaves id
      // at the email id and skips the ten checks after it.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatAutoCompleteTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      MaterialButton emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.google_sign_in_or;
      TextView googleSignInOr = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInOr == null) {
        break missingId;
      }

      id = R.id.img_galbenia_logo;
      ImageView imgGalbeniaLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgGalbeniaLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linear_layout_toc;
      LinearLayout linearLayoutToc = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutToc == null) {
        break missingId;
      }

      id = R.id.login_form;
      MaterialCardView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      // The root is taken by cast instead of by lookup because the child search used here walks
      // only descendants of rootView. A root of another type throws ClassCastException here, after
      // ten lookups have already succeeded.
      ConstraintLayout lyRoot = (ConstraintLayout) rootView;

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.text_toc_and_privacy;
      MaterialTextView textTocAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textTocAndPrivacy == null) {
        break missingId;
      }

      return new LoginFormBinding((ConstraintLayout) rootView, composeView, email, emailLoginForm,
          emailSignInButton, googleSignInOr, imgGalbeniaLogo, linearLayout3, linearLayoutToc,
          loginForm, loginProgress, lyRoot, password, textTocAndPrivacy);
    }
    // Only a break reaches this line; the message carries the full resource name of whichever id
    // was last assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
