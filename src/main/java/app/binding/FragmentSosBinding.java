/*
 * Binds the SOS card layout, exposing the trigger button and its frame, the description text, the
 * settings icon and two Lottie animation views. Both inflate overloads end in bind, which finds
 * each required child below the root in a fixed order and throws on the first one that is absent.
 * A binding is returned only after every lookup has succeeded. The root card is kept as rootView
 * and is also cast a second time for the constructor's sosButtonCardView parameter, which is not
 * stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class FragmentSosBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnSosTrigger;

  @NonNull
  public final TextView tvSosDesc;

  @NonNull
  public final FrameLayout sosButtonTriggerFrame;

  @NonNull
  public final LottieAnimationView sosAnimationView;

  @NonNull
  public final LottieAnimationView timerAnimationView;

  @NonNull
  public final ImageView dashboardSosSettings;

  /**
   * Parameters follow the lookup order in bind, not the field order. linearLayout and
   * sosButtonCardView are received but not kept.
   */
  private FragmentSosBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnSosTrigger, @NonNull ImageView dashboardSosSettings,
      @NonNull ConstraintLayout linearLayout, @NonNull LottieAnimationView sosAnimationView,
      @NonNull FrameLayout sosButtonTriggerFrame, @NonNull CardView sosButtonCardView,
      @NonNull LottieAnimationView timerAnimationView, @NonNull TextView tvSosDesc) {
    this.rootView = rootView;
    this.btnSosTrigger = btnSosTrigger;
    this.tvSosDesc = tvSosDesc;
    this.sosButtonTriggerFrame = sosButtonTriggerFrame;
    this.sosAnimationView = sosAnimationView;
    this.timerAnimationView = timerAnimationView;
    this.dashboardSosSettings = dashboardSosSettings;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first view that was not found.
    int id;
    missingId: {
      // This is the first id checked. If it is absent, the exception names btn_sos_trigger even
      // when later views are also missing.
      id = R.id.btn_sos_trigger;
      MaterialButton btnSosTrigger = ViewBindings.findChildViewById(rootView, id);
      if (btnSosTrigger == null) {
        break missingId;
      }

      id = R.id.dashboard_sos_settings;
      ImageView dashboardSosSettings = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSosSettings == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // The view under R.id.linearLayout must be a ConstraintLayout, or the implicit cast of the
      // generic lookup throws ClassCastException.
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.sos_animation_view;
      // Both Lottie views are required children, so bind fails if either sos_animation_view or
      // timer_animation_view is absent from the layout.
      LottieAnimationView sosAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (sosAnimationView == null) {
        break missingId;
      }

      id = R.id.sos_button_trigger_frame;
      FrameLayout sosButtonTriggerFrame = ViewBindings.findChildViewById(rootView, id);
      if (sosButtonTriggerFrame == null) {
        break missingId;
      }

      // The root also serves as the button card. No id is checked here, so a root that is not a
      // CardView throws ClassCastException rather than the missing-view error.
      CardView sosButtonCardView = (CardView) rootView;

      id = R.id.timer_animation_view;
      LottieAnimationView timerAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (timerAnimationView == null) {
        break missingId;
      }

      id = R.id.tv_sos_desc;
      TextView tvSosDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSosDesc == null) {
        break missingId;
      }

      return new FragmentSosBinding((CardView) rootView, btnSosTrigger, dashboardSosSettings,
          linearLayout, sosAnimationView, sosButtonTriggerFrame, sosButtonCardView,
          timerAnimationView, tvSosDesc);
    }
    // Example: with the trigger, settings icon and layout found but sos_animation_view missing, id
    // holds R.id.sos_animation_view, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
