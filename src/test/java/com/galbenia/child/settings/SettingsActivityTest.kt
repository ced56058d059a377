/*
 * Drives SettingsActivity under Robolectric by toggling its feature switches and answering the
 * dialogs they open. The screen is made tall enough that every row of the feature list is laid
 * out. Each test starts from an emptied Firebase database, a fresh TrackingManager, stored parent
 * and child ids, and a TrackingService bound in-process. Results are read in three places: the
 * activity or permission request the shadow recorded, the child's status node in the database, and
 * the switch's checked state. The main looper is idled after every click so that posted work runs
 * before the assertions.
 */
package com.galbenia.child.settings

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di2.AppConstants
import app.di2.TrackingManager
import com.galbenia.child.services.TrackingService
import com.galbenia.child.settings.setupwizard.appusagestats.EnableAppUsageAndAccessibilityActivity
import com.galbenia.child.settings.setupwizard.location.LocationPermissionActivity
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The feature switches of SettingsActivity, as the parent's PIN login opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // every feature row on screen
class SettingsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Built from the same ids that setUp stores, so the status the activity writes for this child
     * lands here; status() reads single keys under it.
     */
    private val status = FirebaseDatabase.getInstance().getReference("parents/p1/children/c1/status")

    @Before
    fun setUp() {
        // Empties the whole database so a status value written by an earlier test cannot satisfy a
        // later assertion.
        FirebaseDatabase.getInstance().getReference().removeValue()
        // Nulls TrackingManager's static instance field by reflection, so an instance held over
        // from an earlier test, with its earlier application and preferences, is not reused.
        TrackingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // commit() writes synchronously, so the ids are in place before the activity is built. The
        // last test removes childId to reach the not-linked path.
        prefs.edit().clear().putString("parentId", "p1").putString("childId", "c1").commit()
        // Usage access starts off, so the screen-time result depends only on what each test
        // grants.
        ScreenDriver.setUsageAccess(false)
        val service = Robolectric.buildService(TrackingService::class.java).create().get()
        // Registers a real TrackingService's binder with the shadow application, so a bindService
        // call for that component connects in-process instead of finding nothing.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TrackingService::class.java), service.onBind(null))
    }

    /**
     * Runs every task queued on the main looper, so UI updates and database callbacks posted by a
     * click land before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards lets the
     * list bind its rows before a switch is looked up.
     */
    private fun open(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get().also { idle() }

    /**
     * Finds the row by its title text rather than its position. single() fails if the row is not
     * attached or if two rows share the title, and childCount only counts laid-out rows, which is
     * why the screen height is raised.
     */
    private fun SettingsActivity.switch(title: Int): Switch {
        val list = findViewById<RecyclerView>(R.id.featureList)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.featureTitle).text == getString(title) }
        return row.findViewById(R.id.featureSwitch)
    }

    /**
     * performClick runs the switch's click listener just as a tap would, then idles so its dialog
     * or started activity is recorded.
     */
    private fun SettingsActivity.toggle(title: Int) = switch(title).performClick().also { idle() }

    /** Answers the dialog the switch opened, after checking its message. */
    private fun answer(message: Int, button: Int) {
        // Takes the most recently shown dialog. The cast fails if the switch opened anything other
        // than an AndroidX AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Checking the message first makes sure the button is pressed on the dialog the test
        // expects, not on a stale one.
        assertEquals(app.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(button).performClick()
        idle()
    }

    /**
     * Reads one key under the child's status node; the value is null if the key was never written.
     */
    private fun status(key: String) = status.child(key).get().result.value

    @Test
    fun locationSwitchAsksConsentThenOpensThePermissionScreenOrEnablesTracking() {
        val activity = open()
        activity.toggle(R.string.settings_features_location_title)
        answer(R.string.alert_location_access_consent_desc, DialogInterface.BUTTON_POSITIVE)
        // Without the location permission, consent leads to LocationPermissionActivity with a flag
        // saying consent is already given. The switch stays off until that screen reports back.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(LocationPermissionActivity::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("isAlreadyConsentGiven", false))
        assertFalse(activity.switch(R.string.settings_features_location_title).isChecked)

        // With the permission held, the consent enables location at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.toggle(R.string.settings_features_location_title)
        answer(R.string.alert_location_access_consent_desc, DialogInterface.BUTTON_POSITIVE)
        // Stored as a Boolean, so the comparison is with true, not with a string.
        assertEquals(true, status("locationStatus"))
        assertTrue(activity.switch(R.string.settings_features_location_title).isChecked)

        // Turning location off asks nothing; the status and the switch both drop at once.
        activity.toggle(R.string.settings_features_location_title)
        assertEquals(false, status("locationStatus"))
        assertFalse(activity.switch(R.string.settings_features_location_title).isChecked)
    }

    @Test
    fun screenTimeSwitchOpensUsageAccessAndStartsEnforcementOrTurnsItOff() {
        val activity = open()
        activity.toggle(R.string.settings_features_screentime_title)
        answer(R.string.alert_user_data_access_consent_desc, DialogInterface.BUTTON_POSITIVE)
        // The request code is checked because the activity's result handling routes the return by
        // it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EnableAppUsageAndAccessibilityActivity::class.java.name, started.intent.component?.className)
        assertEquals(SettingsActivity.appUsageCode, started.requestCode)
        // Screen time is reported on and TrackingService is started before usage access is known.
        assertEquals(true, status("appsStatus"))
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        // Back without usage access: screen time is off again.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(false, status("appsStatus"))
        assertFalse(activity.switch(R.string.settings_features_screentime_title).isChecked)

        // Declining the consent keeps it off.
        activity.toggle(R.string.settings_features_screentime_title)
        answer(R.string.alert_user_data_access_consent_desc, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(false, status("appsStatus"))
        // The default of true means this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("screentimeEnabled", true))
    }

    @Test
    fun webHistoryAndNotificationSwitchesOpenTheirScreensAndReportTheState() {
        val activity = open()
        // Web history opens its screen without a consent dialog first.
        activity.toggle(R.string.settings_features_web_history_title)
        val web = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EnableAccessibilityActivity::class.java.name, web.intent.component?.className)
        assertEquals(AppConstants.webAccessibilityScreen, web.intent.getStringExtra(AppConstants.screenExtraKey))
        // The request code also travels as an int extra on the intent, besides being the result
        // request code.
        assertEquals(SettingsActivity.accessibilityCode, web.intent.getIntExtra("requestCode", 0))
        // The screen comes back once the service is on, and the parent is told.
        ScreenDriver.enableAccessibilityService()
        shadowOf(activity).receiveResult(web.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(true, status("webHistoryStatus"))
        assertTrue(activity.switch(R.string.settings_features_web_history_title).isChecked)
        // Off leads to the system's accessibility settings; back with the service off, the parent is told.
        activity.toggle(R.string.settings_features_web_history_title)
        val off = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, off.action)
        // An empty enabled-services list makes the return read the service as off.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "")
        shadowOf(activity).receiveResult(off, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(false, status("webHistoryStatus"))

        activity.toggle(R.string.settings_features_notifications_title)
        answer(R.string.settings_notification_permission_message, DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric does not deliver a permission result on its own, so the test grants the
        // permission and calls the callback with the recorded code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(activity.switch(R.string.settings_features_notifications_title).isChecked)

        // Turning notifications off cannot revoke the permission in-app; confirming leads to the
        // app's details page in system settings.
        activity.toggle(R.string.settings_features_notifications_title)
        answer(R.string.settings_notification_disable_message, DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun unlinkedDeviceOnlyShowsThatItIsNotLinkedAndCloses() {
        // Without a stored childId the activity opens on a not-linked dialog, and confirming it
        // finishes the activity.
        prefs.edit().remove("childId").commit()
        val activity = open()
        answer(R.string.settings_device_not_linked_message, DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }
}
