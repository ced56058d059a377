/*
 * Wraps the fragment_app_blocker layout, whose root is a CardView, so callers reach its image and
 * text views through typed fields instead of repeated lookups. Either inflate overload creates the
 * view tree and hands it to bind. bind checks, in a fixed order, that each required child id
 * exists before building the object. If any of them is absent, it throws an exception naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class AppBlockerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView blockerImg;

  @NonNull
  public final TextView blockerName;

  private AppBlockerBinding(@NonNull CardView rootView, @NonNull ImageView blockerImg,
      @NonNull TextView blockerName, @NonNull ConstraintLayout frameLayout5) {
    this.rootView = rootView;
    this.blockerImg = blockerImg;
    this.blockerName = blockerName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBlockerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBlockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params from the parent while
    // still returning the layout's own root, which bind needs. Attaching is done by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_blocker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBlockerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blockerImg;
      ImageView blockerImg = ViewBindings.findChildViewById(rootView, id);
      if (blockerImg == null) {
        break missingId;
      }

      id = R.id.blockerName;
      TextView blockerName = ViewBindings.findChildViewById(rootView, id);
      if (blockerName == null) {
        break missingId;
      }

      id = R.id.frameLayout5;
      ConstraintLayout frameLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout5 == null) {
        break missingId;
      }

      return new AppBlockerBinding((CardView) rootView, blockerImg, blockerName, frameLayout5);
    }
    // Reached only through a break, with id still set to the lookup that failed; getResourceName
    // turns that number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
