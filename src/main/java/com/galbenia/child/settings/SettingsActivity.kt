/*
 * Shows one row per monitoring feature, each with a switch whose state is read live from
 * preferences and system permissions rather than kept in the row. Every flip runs that feature's
 * onSwitch, which usually opens a dialog or a system screen. When the dialog closes or the
 * launched screen returns, refreshFeatures rebinds all rows, so each switch shows what actually
 * took effect. The activity binds to TrackingService while started, and the companion accessors
 * expose its private state to outside code. Request codes 101 and 102 tie startActivityForResult
 * calls to their handling in onActivityResult.
 */
package com.galbenia.child.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowSettingsBinding
import app.binding.SettingsActivityBinding
import app.di2.AppConstants
import app.di2.DatabasePaths
import app.di2.TrackingManager
import app.di2.getChildId
import app.di2.isAccessibilityServiceEnabled
import app.di2.setLocationFeature
import app.notify.AppInfoHelper
import app.notify.PermissionHelper
import com.galbenia.child.login.pin.PinAccessActivity
import com.galbenia.child.services.TrackingService
import com.galbenia.child.settings.setupwizard.appusagestats.EnableAppUsageAndAccessibilityActivity
import com.parentalcontrol.smartchild.web.R

/**
 * Lists the monitoring features with a switch each. Turning one on or off goes through a consent
 * or confirmation dialog, the permission screens and the tracking service. The toolbar's
 * "Change PIN" opens the PIN screen in set-up mode.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: SettingsActivityBinding
    private lateinit var preferences: SharedPreferences
    /**
     * Filled in onCreate; every use goes through a safe call, so status saves are skipped while it
     * is null.
     */
    private var trackingManager: TrackingManager? = null
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; anything reading it through
     * getTrackingService must expect null.
     */
    private var trackingService: TrackingService? = null
    /**
     * Turns true in onServiceConnected, not when bindService is called, and guards unbindService
     * in onStop.
     */
    private var isBound = false
    /**
     * Filled once in onCreate in display order: location, screen time, web history, notifications.
     * The adapter indexes it by position.
     */
    private val features = ArrayList<Feature>()

    /**
     * Result of LocationPermissionActivity, which saves the statuses and starts tracking itself.
     */
    val locationSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshFeatures() }

    /**
     * Runtime permission request, reachable from outside through getPermissionLauncher; whatever
     * the user answers, the rows are rebound to the new grant state.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { refreshFeatures() }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            // The cast requires the service's onBind to return a TrackingService.LocalBinder.
            trackingService = (binder as TrackingService.LocalBinder).getService()
            isBound = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            trackingService = null
            isBound = false
        }
    }

    /**
     * Title, description and image are resource ids. isOn is evaluated at every bind, and onSwitch
     * receives the new checked state from the user's flip.
     */
    private class Feature(val title: Int, val description: Int, val image: Int, val isOn: () -> Boolean, val onSwitch: (Boolean) -> Unit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.settings_title)
        binding.toolbar.setNavigationOnClickListener { finish() }
        /**
         * The item is always shown on the toolbar and opens PinAccessActivity with PIN_SETUP_MODE
         * set to true; returning true marks the click handled.
         */
        binding.toolbar.menu.add(R.string.settings_change_pin).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener {
                startActivity(Intent(this, PinAccessActivity::class.java).putExtra("PIN_SETUP_MODE", true))
                true
            }
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        trackingManager = TrackingManager.getInstance(applicationContext)

        /**
         * Location counts as on only when every permission from getLocationPermission is granted
         * and the saved flag is true, so revoking a permission in system settings turns the switch
         * off at the next refresh. Turning it on asks for consent first, while turning it off
         * clears the flag at once.
         */
        features.add(Feature(R.string.settings_features_location_title, R.string.settings_features_location_desc,
            android.R.drawable.ic_menu_mylocation,
            { hasPermissions(this, *PermissionHelper.getLocationPermission()) && preferences.getBoolean(LOCATION_FEATURE_KEY, false) },
            { on -> if (on) showDialog(getString(R.string.alert_location_access_consent_desc), ConsentPermissionDialogAction(this))
                    else disableLocation() }))
        /**
         * Screen time needs both the saved flag and usage-stats access. Declining consent runs
         * ConsentDeclineDismissAction, and turning it off goes through a confirming dialog before
         * ScreenTimeDisableDismissAction.
         */
        features.add(Feature(R.string.settings_features_screentime_title, R.string.settings_features_screentime_desc,
            android.R.drawable.ic_lock_idle_alarm,
            { preferences.getBoolean(SCREENTIME_ENABLED_KEY, false) && AppInfoHelper.hasUsageStatsPermission(this) },
            { on -> if (on) showDialog(getString(R.string.alert_user_data_access_consent_desc), ScreenTimeEnableAction(this), ConsentDeclineDismissAction(this))
                    else showDialog(getString(R.string.settings_screentime_disable_message), ScreenTimeDisableDismissAction(this)) }))
        /**
         * Web history has no flag of its own: its state is whether the accessibility service is
         * enabled. Both directions open a screen under accessibilityCode, and onActivityResult
         * saves the state found on return.
         */
        features.add(Feature(R.string.settings_features_web_history_title, R.string.settings_features_web_history_desc,
            android.R.drawable.ic_menu_search,
            { isAccessibilityServiceEnabled(this) },
            { on -> if (on) startAccessibilityScreen(AppConstants.webAccessibilityScreen, accessibilityCode)
                    else startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), accessibilityCode) }))
        /**
         * Example: on Android 13 or later, switching on shows the permission request dialog.
         * Switching on below 13, or switching off on any version, shows the disable message, whose
         * positive action is AppDetailsSettingsAction.
         */
        features.add(Feature(R.string.settings_features_notifications_title, R.string.settings_features_notifications_desc,
            android.R.drawable.ic_popup_reminder,
            { PermissionHelper.hasNotificationPermission(this) },
            { on -> if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        showDialog(getString(R.string.settings_notification_permission_message), NotificationPermissionAction(this))
                    else showDialog(getString(R.string.settings_notification_disable_message), AppDetailsSettingsAction(this)) }))

        binding.settingsLayout.featureList.layoutManager = LinearLayoutManager(this)
        binding.settingsLayout.featureList.adapter = FeatureAdapter()

        /**
         * An empty child id means the device is not linked. The dialog cannot be dismissed by back
         * or outside taps, so OK, which passes it to FinishActivityAction, is the only way out.
         */
        if (getChildId(preferences).isEmpty()) {
            AlertDialog.Builder(this)
                .setMessage(R.string.settings_device_not_linked_message)
                .setCancelable(false)
                .setPositiveButton(R.string.text_okay) { dialog, _ -> FinishActivityAction(this).invoke(dialog) }
                .show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Bound in onStart and released in onStop, so the binding lasts only while the activity is
        // visible; BIND_AUTO_CREATE creates the service if it is not running.
        bindService(Intent(this, TrackingService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on every resume picks up permission or accessibility changes the user made in
        // system settings while away.
        refreshFeatures()
    }

    override fun onStop() {
        if (isBound) {
            unbindService(connection)
            isBound = false
        }
        super.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: the user backs out of the usage screen with RESULT_CANCELED and no usage
        // access, so the screen-time flag is cleared. A RESULT_OK, or access already granted,
        // leaves the flag as it is.
        if (requestCode == appUsageCode && resultCode != Activity.RESULT_OK && !AppInfoHelper.hasUsageStatsPermission(this)) {
            setScreentimeEnabled(false)
        }
        // The saved status follows the real accessibility state on return, whichever way the
        // switch was flipped.
        if (requestCode == accessibilityCode) isAccessibilityServiceEnabled(this).let { on ->
            trackingManager?.saveWebHistoryStatus(on, if (on) DatabasePaths.DATA_TYPE_PERMISSION_GIVEN else getString(R.string.text_tracking_disabled))
        }
        refreshFeatures()
    }

    /**
     * Any dialog closed without its positive action puts the switches back to the real state.
     */
    private fun showDialog(message: String, onPositive: (DialogInterface) -> Unit, onNegative: (DialogInterface) -> Unit = {}) {
        // The dismiss listener runs after either button and after back or outside taps, so a
        // refresh always follows. onNegative defaults to doing nothing.
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.text_okay) { dialog, _ -> onPositive(dialog) }
            .setNegativeButton(R.string.text_cancel) { dialog, _ -> onNegative(dialog) }
            .setOnDismissListener { refreshFeatures() }
            .show()
    }

    private fun refreshFeatures() {
        // notifyDataSetChanged rebinds every row and re-evaluates each isOn. This is how a switch
        // flipped in the UI snaps back when its action did not take effect.
        binding.settingsLayout.featureList.adapter?.notifyDataSetChanged()
    }

    private fun disableLocation() {
        // Clearing the flag first makes the refresh show the switch off even though the location
        // permissions stay granted.
        setLocationFeature(preferences, false)
        trackingManager?.saveLocationStatus(false, DatabasePaths.DATA_TYPE_SCREENTIME)
        refreshFeatures()
    }

    private fun startAccessibilityScreen(screen: String, requestCode: Int) {
        // Example: appUsageCode without usage-stats access opens the combined usage and
        // accessibility screen. appUsageCode with access, or accessibilityCode, opens
        // EnableAccessibilityActivity.
        val target = if (requestCode == appUsageCode && !AppInfoHelper.hasUsageStatsPermission(this))
            EnableAppUsageAndAccessibilityActivity::class.java else EnableAccessibilityActivity::class.java
        // The request code is sent both as an extra and as the result code, so the launched screen
        // and onActivityResult see the same value; isAlreadyConsentGiven is always true from here.
        startActivityForResult(Intent(this, target).apply {
            putExtra(AppConstants.screenExtraKey, screen)
            putExtra("requestCode", requestCode)
            putExtra("isAlreadyConsentGiven", true)
        }, requestCode)
    }

    private fun setScreentimeEnabled(enabled: Boolean) {
        // The preference is written before the status save and the refresh so isOn reads the new
        // value. Enabling still shows the switch off until usage-stats access is granted.
        preferences.edit().putBoolean(SCREENTIME_ENABLED_KEY, enabled).apply()
        trackingManager?.saveAppsStatus(enabled, DatabasePaths.DATA_TYPE_SCREENTIME)
        // Enforcement runs in the tracking service, which keeps running once it is started.
        if (enabled) ContextCompat.startForegroundService(this, Intent(this, TrackingService::class.java))
        refreshFeatures()
    }

    private inner class FeatureAdapter : RecyclerView.Adapter<FeatureAdapter.Holder>() {
        inner class Holder(val row: RowSettingsBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(RowSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = features.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val feature = features[position]
            holder.row.featureTitle.setText(feature.title)
            holder.row.featureDescription.setText(feature.description)
            holder.row.featureImage.setImageResource(feature.image)
            // Setting isChecked fires the current listener, so it is cleared first; otherwise
            // binding a recycled row would run a feature's onSwitch and open dialogs with no user
            // action.
            holder.row.featureSwitch.setOnCheckedChangeListener(null)
            holder.row.featureSwitch.isChecked = feature.isOn()
            // The lambda captures this position's feature, so a reused holder never calls the
            // previous feature's handler.
            holder.row.featureSwitch.setOnCheckedChangeListener { _, checked -> feature.onSwitch(checked) }
        }
    }

    companion object {
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult; the two
         * must stay distinct.
         */
        const val appUsageCode = 101
        const val accessibilityCode = 102

        private const val SCREENTIME_ENABLED_KEY = "screentimeEnabled"
        private const val LOCATION_FEATURE_KEY = "locationFeature"

        fun stopAccessibility(activity: SettingsActivity) = activity.setScreentimeEnabled(false)

        /**
         * True only when every listed permission is granted. With no permissions passed, all on an
         * empty array returns true.
         */
        fun hasPermissions(activity: Activity, vararg permissions: String) = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * These accessors read the current values of a given activity, so trackingManager and
         * trackingService may be null.
         */
        fun getAppPreferences(activity: SettingsActivity) = activity.preferences

        fun getTrackingManager(activity: SettingsActivity) = activity.trackingManager

        fun getTrackingService(activity: SettingsActivity) = activity.trackingService

        fun getPermissionLauncher(activity: SettingsActivity) = activity.permissionLauncher

        fun setScreentimeEnabled(activity: SettingsActivity, enabled: Boolean) = activity.setScreentimeEnabled(enabled)

        /**
         * Uses appUsageCode, so both the usage-stats check in startAccessibilityScreen and the
         * usage handling in onActivityResult apply.
         */
        fun startAppAccessibility(activity: SettingsActivity) =
            activity.startAccessibilityScreen(AppConstants.appsAccessibilityScreen, appUsageCode)
    }
}
