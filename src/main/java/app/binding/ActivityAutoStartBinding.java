/*
 * Binds the auto-start prompt layout. inflate loads activity_auto_start, optionally attaches it,
 * and passes the root to bind, which checks four children below the ConstraintLayout root in order
 * and stops at the first absent one. Only the enable button and the web view are exposed; the
 * guideline and the message text are required but not kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

public final class ActivityAutoStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton enableButton;

  @NonNull
  public final WebView webView;

  /**
   * autoStartHorizontalGuideline and messageText are accepted so bind can pass every found view,
   * but no field holds them.
   */
  private ActivityAutoStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline autoStartHorizontalGuideline, @NonNull MaterialButton enableButton,
      @NonNull TextView messageText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.enableButton = enableButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only shapes layout parameters, and
    // addView below does the single attach.
    View root = inflater.inflate(R.layout.activity_auto_start, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoStartBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id holds the id currently being looked up, which the error after the block reports.
    missingId: {
      // The guideline is looked up only so that its absence fails the bind; it is never stored.
      id = R.id.auto_start_horizontal_guideline;
      Guideline autoStartHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (autoStartHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.btn_enable_auto_start;
      MaterialButton enableButton = ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      id = R.id.tv_enable_auto_start_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.webview_enable_autostart;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root throws ClassCastException here,
      // after all four children were found.
      return new ActivityAutoStartBinding((ConstraintLayout) rootView,
          autoStartHorizontalGuideline, enableButton, messageText, webView);
    }
    // For example, a layout without webview_enable_autostart passes the first three lookups and
    // then reports that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
