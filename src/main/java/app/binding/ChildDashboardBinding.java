/*
 * Wraps the inflated child dashboard layout, whose root is a NestedScrollView, and exposes
 * selected descendant views as final public fields so calling code can reach them without repeated
 * lookups. Callers get an instance through inflate, which inflates the layout resource and then
 * delegates to bind, or they call bind directly on an existing view tree. bind looks up the
 * required ids in a fixed order and stops at the first one that cannot be found, throwing with
 * that id's resource name. An instance is therefore produced only when every id resolved.
 * Instances carry no state beyond the view references fixed at construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parentalcontrol.smartchild.web.R;

/**
 * A view binding class for the layout activity_child_dashboard.xml
 */
public final class ChildDashboardBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value returned by getRoot; bind casts the view it is given to
   * NestedScrollView, so a root of another type fails with ClassCastException before this field
   * can be set.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Card resolved from R.id.batter_optimize_card_view; the field keeps that exact spelling, so
   * code that refers to it must use batterOptimizeCardView.
   */
  @NonNull
  public final CardView batterOptimizeCardView;

  @NonNull
  public final Button btnAppSettings;

  /**
   * Typed as MaterialButton rather than Button, so Material-specific methods are reachable without
   * a cast.
   */
  @NonNull
  public final MaterialButton btnDeleteChild;

  @NonNull
  public final Button btnEnableBatteryOptimize;

  @NonNull
  public final Button btnEnableDeviceAdmin;

  @NonNull
  public final Button btnSetupSos;

  @NonNull
  public final Button btnSetupTracking;

  @NonNull
  public final Button btnSetupWizard;

  /**
   * Bound from R.id.btn_vivo_battery_settings; like its sibling buttons, it is guaranteed non-null
   * once bind returns.
   */
  @NonNull
  public final Button btnVivoBatterySettings;

  @NonNull
  public final CardView deviceAdminCardView;

  @NonNull
  public final CardView enableAppPermissionsCardView;

  @NonNull
  public final ImageView imgActiveShield;

  @NonNull
  public final ImageView imgDeviceAdmin;

  @NonNull
  public final ImageView imgSetupSos;

  /**
   * Resolved from R.id.imgview_childIcon, whose id naming differs from the img_ prefix used by the
   * other image ids.
   */
  @NonNull
  public final ImageView imgChildIcon;

  @NonNull
  public final CardView sosCardView;

  /**
   * Text view for the child's name in the profile area, located by R.id.text_child_name.
   */
  @NonNull
  public final TextView textChildName;

  @NonNull
  public final TextView textChildProtectionStatus;

  @NonNull
  public final TextView textDeviceAdminDesc;

  /**
   * Text view located by R.id.text_device_model; bind fails if the layout lacks it, so it is safe
   * to set text on right after binding.
   */
  @NonNull
  public final TextView textDeviceModel;

  @NonNull
  public final TextView textSetupSos;

  @NonNull
  public final CardView vivoBatteryPermissionCardView;

  /**
   * Private so that instances come only through bind, which has already checked each view argument
   * for null and passes the root twice, as rootView and as scrollView, followed by the views in
   * lookup order.
   */
  private ChildDashboardBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView batterOptimizeCardView,
      @NonNull ConstraintLayout batteryOptimizeConstraintLayout, @NonNull Button btnAppSettings,
      @NonNull MaterialButton btnDeleteChild, @NonNull Button btnEnableBatteryOptimize,
      @NonNull Button btnEnableDeviceAdmin, @NonNull Button btnSetupSos,
      @NonNull Button btnSetupTracking, @NonNull Button btnSetupWizard,
      @NonNull Button btnVivoBatterySettings, @NonNull NestedScrollView scrollView,
      @NonNull CardView deviceAdminCardView,
      @NonNull ConstraintLayout deviceAdminConstraintLayout,
      @NonNull CardView enableAppPermissionsCardView,
      @NonNull ConstraintLayout enableAppPermissionsConstraintLayout,
      @NonNull ImageView imgActiveShield, @NonNull ImageView imgBatteryOptimize,
      @NonNull ImageView imgDeviceAdmin, @NonNull ImageView imgEnableAppPermissions,
      @NonNull ImageView imgSetupSos, @NonNull ImageView imgSetupWizard,
      @NonNull ImageView imgVivoBatteryPermissions, @NonNull ImageView imgChildIcon,
      @NonNull LinearLayout linearLayout, @NonNull CardView profileCardView,
      @NonNull ConstraintLayout setupSosConstraintLayout,
      @NonNull CardView setupWizardCardView,
      @NonNull ConstraintLayout setupWizardConstraintLayout, @NonNull CardView sosCardView,
      @NonNull TextView textBatteryOptimizeDesc, @NonNull TextView textChildName,
      @NonNull TextView textChildProtectionStatus, @NonNull TextView textDeviceAdminDesc,
      @NonNull TextView textDeviceModel, @NonNull TextView textEnableAppPermissions,
      @NonNull TextView textSetupSos, @NonNull TextView textSetupWizard,
      @NonNull TextView textVivoBatteryPermissions,
      @NonNull ConstraintLayout topConstraintLayout, @NonNull CardView trackingCardView,
      @NonNull CardView vivoBatteryPermissionCardView,
      @NonNull ConstraintLayout vivoBatteryPermissionsConstraintLayout) {
    // Assignments follow the field declaration order; the fields are final, so a new field needs
    // both a constructor parameter and an assignment here or the class will not compile.
    this.rootView = rootView;
    this.batterOptimizeCardView = batterOptimizeCardView;
    this.btnAppSettings = btnAppSettings;
    this.btnDeleteChild = btnDeleteChild;
    this.btnEnableBatteryOptimize = btnEnableBatteryOptimize;
    this.btnEnableDeviceAdmin = btnEnableDeviceAdmin;
    this.btnSetupSos = btnSetupSos;
    this.btnSetupTracking = btnSetupTracking;
    this.btnSetupWizard = btnSetupWizard;
    this.btnVivoBatterySettings = btnVivoBatterySettings;
    this.deviceAdminCardView = deviceAdminCardView;
    this.enableAppPermissionsCardView = enableAppPermissionsCardView;
    this.imgActiveShield = imgActiveShield;
    this.imgDeviceAdmin = imgDeviceAdmin;
    this.imgSetupSos = imgSetupSos;
    this.imgChildIcon = imgChildIcon;
    this.sosCardView = sosCardView;
    this.textChildName = textChildName;
    this.textChildProtectionStatus = textChildProtectionStatus;
    this.textDeviceAdminDesc = textDeviceAdminDesc;
    this.textDeviceModel = textDeviceModel;
    this.textSetupSos = textSetupSos;
    this.vivoBatteryPermissionCardView = vivoBatteryPermissionCardView;
  }

  /**
   * Satisfies ViewBinding with the covariant NestedScrollView return type, so callers get the
   * scroll view without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Form for top-level use: no parent is given, so the root's layout params are not generated from
   * a container and nothing is attached.
   */
  @NonNull
  public static ChildDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot set to false and attaches by hand afterwards, so the View returned
   * is the layout root and not the parent, which is what bind needs for its NestedScrollView cast.
   */
  @NonNull
  public static ChildDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_child_dashboard, parent, false);
    if (attachToParent) {
      // Because parent was passed to inflate, the root already carries layout params generated
      // from it before it is added here.
      parent.addView(root);
    }
    // bind may still throw if the inflated tree lacks a required id; when attachToParent is true,
    // the view has already been added to parent by that point.
    return bind(root);
  }

  /**
   * Finds views with ViewBindings.findChildViewById, which searches below rootView by id; the
   * labeled block missingId lets every failed lookup jump to one shared error path after the
   * block.
   */
  @NonNull
  public static ChildDashboardBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that after a break it holds the id that was not found; the
    // compiler accepts the later read because every break is preceded by an assignment.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names. When several ids are absent, the error
      // reports the first one in this sequence: a tree missing both btn_setup_sos and
      // text_child_name reports btn_setup_sos.
      id = R.id.batter_optimize_card_view;
      CardView batterOptimizeCardView = ViewBindings.findChildViewById(rootView, id);
      if (batterOptimizeCardView == null) {
        // Leaves the labeled block, skipping every later lookup and the constructor call, and
        // continues at the error path below.
        break missingId;
      }

      id = R.id.battery_optimize_constraint_layout;
      ConstraintLayout batteryOptimizeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.btn_app_settings;
      Button btnAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnAppSettings == null) {
        break missingId;
      }

      id = R.id.btn_delete_child;
      MaterialButton btnDeleteChild = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteChild == null) {
        break missingId;
      }

      id = R.id.btn_enable_battery_optimize;
      Button btnEnableBatteryOptimize = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableBatteryOptimize == null) {
        break missingId;
      }

      id = R.id.btn_enable_device_admin;
      Button btnEnableDeviceAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableDeviceAdmin == null) {
        break missingId;
      }

      id = R.id.btn_setup_sos;
      Button btnSetupSos = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupSos == null) {
        break missingId;
      }

      id = R.id.btn_setup_tracking;
      Button btnSetupTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupTracking == null) {
        break missingId;
      }

      id = R.id.btn_setup_wizard;
      Button btnSetupWizard = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupWizard == null) {
        break missingId;
      }

      id = R.id.btn_vivo_battery_settings;
      Button btnVivoBatterySettings = ViewBindings.findChildViewById(rootView, id);
      if (btnVivoBatterySettings == null) {
        break missingId;
      }

      // The root itself serves as the scroll view, so no lookup is made. A root of another type
      // throws ClassCastException here, after the ten lookups above have already passed, rather
      // than producing the missing-view message.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.device_admin_card_view;
      CardView deviceAdminCardView = ViewBindings.findChildViewById(rootView, id);
      if (deviceAdminCardView == null) {
        break missingId;
      }

      id = R.id.device_admin_constraint_layout;
      ConstraintLayout deviceAdminConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceAdminConstraintLayout == null) {
        break missingId;
      }

      id = R.id.enable_app_permissions_card_view;
      CardView enableAppPermissionsCardView = ViewBindings.findChildViewById(rootView, id);
      if (enableAppPermissionsCardView == null) {
        break missingId;
      }

      id = R.id.enable_app_permissions_constraint_layout;
      ConstraintLayout enableAppPermissionsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableAppPermissionsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.img_active_shield;
      ImageView imgActiveShield = ViewBindings.findChildViewById(rootView, id);
      if (imgActiveShield == null) {
        break missingId;
      }

      id = R.id.img_battery_optimize;
      ImageView imgBatteryOptimize = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryOptimize == null) {
        break missingId;
      }

      id = R.id.img_device_admin;
      ImageView imgDeviceAdmin = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceAdmin == null) {
        break missingId;
      }

      id = R.id.img_enable_app_permissions;
      ImageView imgEnableAppPermissions = ViewBindings.findChildViewById(rootView, id);
      if (imgEnableAppPermissions == null) {
        break missingId;
      }

      id = R.id.img_setup_sos;
      ImageView imgSetupSos = ViewBindings.findChildViewById(rootView, id);
      if (imgSetupSos == null) {
        break missingId;
      }

      id = R.id.img_setup_wizard;
      ImageView imgSetupWizard = ViewBindings.findChildViewById(rootView, id);
      if (imgSetupWizard == null) {
        break missingId;
      }

      id = R.id.img_vivo_battery_permissions;
      ImageView imgVivoBatteryPermissions = ViewBindings.findChildViewById(rootView, id);
      if (imgVivoBatteryPermissions == null) {
        break missingId;
      }

      // Uses the imgview_childIcon id, but the value is passed on and stored as imgChildIcon.
      id = R.id.imgview_childIcon;
      ImageView imgChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgChildIcon == null) {
        break missingId;
      }

      // Layout containers and guides are required as well: a layout that drops one of these ids
      // makes bind throw even though no public field refers to it.
      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.profile_card_view;
      CardView profileCardView = ViewBindings.findChildViewById(rootView, id);
      if (profileCardView == null) {
        break missingId;
      }

      id = R.id.setup_sos_constraint_layout;
      ConstraintLayout setupSosConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupSosConstraintLayout == null) {
        break missingId;
      }

      id = R.id.setup_wizard_card_view;
      CardView setupWizardCardView = ViewBindings.findChildViewById(rootView, id);
      if (setupWizardCardView == null) {
        break missingId;
      }

      id = R.id.setup_wizard_constraint_layout;
      ConstraintLayout setupWizardConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupWizardConstraintLayout == null) {
        break missingId;
      }

      id = R.id.sos_card_view;
      CardView sosCardView = ViewBindings.findChildViewById(rootView, id);
      if (sosCardView == null) {
        break missingId;
      }

      // Text views follow the containers; the descriptive texts for each card are checked here in
      // the same alphabetical run.
      id = R.id.text_battery_optimize_desc;
      TextView textBatteryOptimizeDesc = ViewBindings.findChildViewById(rootView, id);
      if (textBatteryOptimizeDesc == null) {
        break missingId;
      }

      id = R.id.text_child_name;
      TextView textChildName = ViewBindings.findChildViewById(rootView, id);
      if (textChildName == null) {
        break missingId;
      }

      id = R.id.text_child_protection_status;
      TextView textChildProtectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textChildProtectionStatus == null) {
        break missingId;
      }

      id = R.id.text_device_admin_desc;
      TextView textDeviceAdminDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceAdminDesc == null) {
        break missingId;
      }

      id = R.id.text_device_model;
      TextView textDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceModel == null) {
        break missingId;
      }

      id = R.id.text_enable_app_permissions;
      TextView textEnableAppPermissions = ViewBindings.findChildViewById(rootView, id);
      if (textEnableAppPermissions == null) {
        break missingId;
      }

      id = R.id.text_setup_sos;
      TextView textSetupSos = ViewBindings.findChildViewById(rootView, id);
      if (textSetupSos == null) {
        break missingId;
      }

      id = R.id.text_setup_wizard;
      TextView textSetupWizard = ViewBindings.findChildViewById(rootView, id);
      if (textSetupWizard == null) {
        break missingId;
      }

      id = R.id.text_vivo_battery_permissions;
      TextView textVivoBatteryPermissions = ViewBindings.findChildViewById(rootView, id);
      if (textVivoBatteryPermissions == null) {
        break missingId;
      }

      id = R.id.top_constraint_layout;
      ConstraintLayout topConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (topConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tracking_card_view;
      CardView trackingCardView = ViewBindings.findChildViewById(rootView, id);
      if (trackingCardView == null) {
        break missingId;
      }

      id = R.id.vivo_battery_permission_card_view;
      CardView vivoBatteryPermissionCardView = ViewBindings.findChildViewById(rootView, id);
      if (vivoBatteryPermissionCardView == null) {
        break missingId;
      }

      // Last check in the sequence; once this lookup passes, every argument the constructor needs
      // is non-null.
      id = R.id.vivo_battery_permissions_constraint_layout;
      ConstraintLayout vivoBatteryPermissionsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (vivoBatteryPermissionsConstraintLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root is cast again for the
      // rootView parameter, alongside the scrollView local made from the same object.
      return new ChildDashboardBinding((NestedScrollView) rootView, batterOptimizeCardView,
          batteryOptimizeConstraintLayout, btnAppSettings, btnDeleteChild,
          btnEnableBatteryOptimize, btnEnableDeviceAdmin, btnSetupSos, btnSetupTracking,
          btnSetupWizard, btnVivoBatterySettings, scrollView, deviceAdminCardView,
          deviceAdminConstraintLayout, enableAppPermissionsCardView,
          enableAppPermissionsConstraintLayout, imgActiveShield, imgBatteryOptimize,
          imgDeviceAdmin, imgEnableAppPermissions, imgSetupSos, imgSetupWizard,
          imgVivoBatteryPermissions, imgChildIcon, linearLayout, profileCardView,
          setupSosConstraintLayout, setupWizardCardView, setupWizardConstraintLayout,
          sosCardView, textBatteryOptimizeDesc, textChildName, textChildProtectionStatus,
          textDeviceAdminDesc, textDeviceModel, textEnableAppPermissions, textSetupSos,
          textSetupWizard, textVivoBatteryPermissions, topConstraintLayout, trackingCardView,
          vivoBatteryPermissionCardView, vivoBatteryPermissionsConstraintLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so a missing
    // text_child_name appears as package:id/text_child_name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a
    // partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
