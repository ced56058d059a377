/*
 * Binds the welcome screen. inflate loads fragment_welcome, optionally attaches it, and bind
 * requires six children below the NestedScrollView root, in the order logo, radio group, child
 * button, parent button, title and bottom layout. Only the two radio buttons are kept as fields;
 * the other four views just have to exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parentalcontrol.smartchild.web.R;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Filled from rb_welcome_fragment_child; parentButton below comes from
   * rb_welcome_fragment_parent, and both are searched from the root, not from inside the radio
   * group.
   */
  @NonNull
  public final RadioButton childButton;

  @NonNull
  public final RadioButton parentButton;

  /**
   * The logo, radio group, title and bottom layout arguments are dropped once bind has confirmed
   * they exist.
   */
  private FragmentWelcomeBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView imgviewWelcomeLogo, @NonNull RadioGroup radioGrpWelcomeFragment,
      @NonNull RadioButton rbWelcomeFragmentChild, @NonNull RadioButton rbWelcomeFragmentParent,
      @NonNull TextView textviewWelcomeTitle, @NonNull FrameLayout welcomeFragmentBottomLayout) {
    this.rootView = rootView;
    this.childButton = rbWelcomeFragmentChild;
    this.parentButton = rbWelcomeFragmentParent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the step below; a non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id always holds the id being looked up, so the error after the block names the first child
    // that was not found.
    missingId: {
      id = R.id.imgview_welcome_logo;
      ImageView imgviewWelcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgviewWelcomeLogo == null) {
        break missingId;
      }

      // The radio group is required, yet the buttons are found by searching the whole root, so
      // bind does not check that they sit inside it.
      id = R.id.radio_grp_welcome_fragment;
      RadioGroup radioGrpWelcomeFragment = ViewBindings.findChildViewById(rootView, id);
      if (radioGrpWelcomeFragment == null) {
        break missingId;
      }

      id = R.id.rb_welcome_fragment_child;
      RadioButton rbWelcomeFragmentChild = ViewBindings.findChildViewById(rootView, id);
      if (rbWelcomeFragmentChild == null) {
        break missingId;
      }

      id = R.id.rb_welcome_fragment_parent;
      RadioButton rbWelcomeFragmentParent = ViewBindings.findChildViewById(rootView, id);
      if (rbWelcomeFragmentParent == null) {
        break missingId;
      }

      id = R.id.textview_welcome_title;
      TextView textviewWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.welcome_fragment_bottom_layout;
      FrameLayout welcomeFragmentBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeFragmentBottomLayout == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException after all six
      // lookups passed.
      return new FragmentWelcomeBinding((NestedScrollView) rootView, imgviewWelcomeLogo,
          radioGrpWelcomeFragment, rbWelcomeFragmentChild, rbWelcomeFragmentParent,
          textviewWelcomeTitle, welcomeFragmentBottomLayout);
    }
    // For example, a layout lacking welcome_fragment_bottom_layout passes five lookups and reports
    // that id last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
