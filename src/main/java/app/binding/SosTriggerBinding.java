/*
 * Binds a screen whose ConstraintLayout root holds two MaterialButtons, two LottieAnimationViews,
 * two FrameLayouts and a description text view. The class offers only bind, so it must be given an
 * already inflated root. bind looks up eight descendant ids in order and takes the root by cast
 * between them. It passes ten views to the private constructor, which keeps seven of them plus the
 * root. The centre guideline is required but not stored, so its absence still makes binding fail.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class SosTriggerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnParentLogin;

  @NonNull
  public final MaterialButton btnSosTrigger;

  @NonNull
  public final LottieAnimationView loginTimerAnimationView;

  @NonNull
  public final LottieAnimationView sosAnimationView;

  @NonNull
  public final FrameLayout sosButtonTriggerFrame;

  @NonNull
  public final FrameLayout timerAnimationFrame;

  @NonNull
  public final TextView tvSosDesc;

  /**
   * lyRoot duplicates rootView and, like sosCenterGuideline, is dropped; every other argument
   * becomes a public final field.
   */
  private SosTriggerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnParentLogin, @NonNull MaterialButton btnSosTrigger,
      @NonNull ConstraintLayout lyRoot, @NonNull LottieAnimationView loginTimerAnimationView,
      @NonNull LottieAnimationView sosAnimationView, @NonNull FrameLayout sosButtonTriggerFrame,
      @NonNull Guideline sosCenterGuideline, @NonNull FrameLayout timerAnimationFrame,
      @NonNull TextView tvSosDesc) {
    this.rootView = rootView;
    this.btnParentLogin = btnParentLogin;
    this.btnSosTrigger = btnSosTrigger;
    this.loginTimerAnimationView = loginTimerAnimationView;
    this.sosAnimationView = sosAnimationView;
    this.sosButtonTriggerFrame = sosButtonTriggerFrame;
    this.timerAnimationFrame = timerAnimationFrame;
    this.tvSosDesc = tvSosDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SosTriggerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id that broke out survives for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null. A missing btn_sos_trigger, for example, leaves id at that
      // button's id and skips the root cast and all six later lookups.
      id = R.id.btn_parent_login;
      MaterialButton btnParentLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnParentLogin == null) {
        break missingId;
      }

      id = R.id.btn_sos_trigger;
      MaterialButton btnSosTrigger = ViewBindings.findChildViewById(rootView, id);
      if (btnSosTrigger == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException after
      // both buttons are found but before the animation views are searched.
      ConstraintLayout lyRoot = (ConstraintLayout) rootView;

      id = R.id.login_timer_animation_view;
      LottieAnimationView loginTimerAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (loginTimerAnimationView == null) {
        break missingId;
      }

      id = R.id.sos_animation_view;
      LottieAnimationView sosAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (sosAnimationView == null) {
        break missingId;
      }

      id = R.id.sos_button_trigger_frame;
      FrameLayout sosButtonTriggerFrame = ViewBindings.findChildViewById(rootView, id);
      if (sosButtonTriggerFrame == null) {
        break missingId;
      }

      // No field keeps this guideline, yet it is required: a layout without it fails here even if
      // every exposed view is present.
      id = R.id.sos_center_guideline;
      Guideline sosCenterGuideline = ViewBindings.findChildViewById(rootView, id);
      if (sosCenterGuideline == null) {
        break missingId;
      }

      id = R.id.timer_animation_frame;
      FrameLayout timerAnimationFrame = ViewBindings.findChildViewById(rootView, id);
      if (timerAnimationFrame == null) {
        break missingId;
      }

      id = R.id.tv_sos_desc;
      TextView tvSosDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSosDesc == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; by this point the earlier cast has
      // already shown that it succeeds.
      return new SosTriggerBinding((ConstraintLayout) rootView, btnParentLogin, btnSosTrigger,
          lyRoot, loginTimerAnimationView, sosAnimationView, sosButtonTriggerFrame,
          sosCenterGuideline, timerAnimationFrame, tvSosDesc);
    }
    // Only a break reaches here. The message turns the last assigned id into its full resource
    // name, so the failing view can be identified from the exception text alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
