/*
 * Inflates and binds a scanner screen whose root is a ConstraintLayout, giving typed access to a
 * CameraX PreviewView and to the view held in animatedImagePreview. inflate builds the tree from
 * the layout resource and delegates to bind. bind requires four descendant ids and keeps two of
 * them. A missing id throws NullPointerException naming that id. The blurred view and the
 * LinearLayoutCompat overlay must exist but are not exposed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class QrcodeScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View animatedImagePreview;

  @NonNull
  public final PreviewView previewView;

  private QrcodeScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View animatedImagePreview, @NonNull View blurredPreview,
      @NonNull LinearLayoutCompat overlayView, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.animatedImagePreview = animatedImagePreview;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and never attaches, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached. The parent is passed only so the root receives layout
    // parameters of the parent's type. Attaching is done afterwards with addView, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_qrcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrcodeScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animatedImagePreview;
      View animatedImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (animatedImagePreview == null) {
        break missingId;
      }

      id = R.id.blurredPreview;
      View blurredPreview = ViewBindings.findChildViewById(rootView, id);
      if (blurredPreview == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      LinearLayoutCompat overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // after all four lookups have passed.
      return new QrcodeScannerBinding((ConstraintLayout) rootView, animatedImagePreview,
          blurredPreview, overlayView, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
