/*
 * Walks the Compose-based SetupWizardActivity through ScreenDriver, which finds text by resource,
 * clicks, answers permission requests, returns results from system screens and resumes the
 * activity. The steps run in this order: notifications, usage access, restricted settings,
 * accessibility, web history, location, contacts, battery optimisation, device admin, then
 * congratulations. The first test makes each step pass by changing system state and then returning
 * to the wizard. The second grants everything beforehand so those steps pass by themselves. The
 * third checks the manifest declaration of the device admin receiver.
 */
package com.galbenia.child.settings.setupwizard

import android.app.Activity
import android.app.Application
import android.app.admin.DeviceAdminInfo
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.galbenia.child.GalbeNiaDeviceAdmin
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.services.TrackingService
import com.galbenia.child.settings.ScreenDriver
import com.parentalcontrol.smartchild.web.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The setup wizard that SetupChildActivity opens after registering, step by step up to the login screen. */
@RunWith(RobolectricTestRunner::class)
class SetupWizardActivityTest {
    /**
     * An empty compose rule launches no activity itself; ScreenDriver is given the rule and the
     * activity class in open().
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set only by open(), so any helper called before it fails on the uninitialised property.
     */
    private lateinit var screen: ScreenDriver<SetupWizardActivity>
    /**
     * A getter, so it always reads the activity of the current screen.
     */
    private val activity get() = screen.activity

    private fun open() { screen = ScreenDriver(compose, SetupWizardActivity::class.java) }
    private fun click(res: Int) = screen.click(res)
    private fun shows(res: Int) = screen.shows(res)
    private fun answerPermissions(granted: Boolean) = screen.answerPermissions(granted)
    private fun returnFrom(action: String, resultCode: Int = Activity.RESULT_CANCELED) = screen.returnFrom(action, resultCode)
    private fun resume() = screen.resume()

    @Before
    fun setUp() = ScreenDriver.setUsageAccess(false)

    @Test
    fun eachStepGoesOnWhenGrantedAndCongratulationsOpenTheLoginScreen() {
        open()
        click(R.string.setup_wizard_btn_get_started)
        // Notifications: a refusal switches to the manual steps and the app's settings page.
        shows(R.string.setup_wizard_post_notification_permission_title)
        click(R.string.setup_wizard_allow_now)
        // A refusal does not move on; the step switches to manual steps with a link to the app's
        // settings.
        answerPermissions(granted = false)
        shows(R.string.notification_permission_manual_steps)
        click(R.string.text_app_settings)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Opening the app's settings leaves the wizard on the notification step until the
        // permission is actually held.
        shows(R.string.setup_wizard_post_notification_permission_title)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // On resume the wizard checks the permission again and goes on once it is granted.
        resume()
        // Usage access: consent, the system screen, granted on return.
        shows(R.string.setup_wizard_app_usage_title)
        click(R.string.setup_wizard_accept_and_allow)
        // The consent dialog's OK opens the usage access settings; the step stays until access is
        // granted there.
        click(R.string.text_okay)
        shows(R.string.setup_wizard_app_usage_title)
        ScreenDriver.setUsageAccess(true)
        returnFrom(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        resume()
        // Restricted settings (Android 13+), then accessibility: back from its settings still off stays, on goes on.
        click(R.string.setup_wizard_restricted_settings_back_button)
        shows(R.string.setup_wizard_accessibility_title)
        click(R.string.setup_wizard_accessibility_accept_allow_button_text)
        click(R.string.text_okay)
        // Returning from accessibility settings with the service still off leaves the wizard on
        // the same step.
        returnFrom(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        shows(R.string.setup_wizard_accessibility_title)
        click(R.string.setup_wizard_accessibility_accept_allow_button_text)
        click(R.string.text_okay)
        ScreenDriver.enableAccessibilityService()
        returnFrom(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        // Web history uses the same service, already on.
        shows(R.string.setup_wizard_web_history_title)
        click(R.string.setup_wizard_accessibility_accept_allow_button_text)
        // Location and contacts are optional: skipped.
        shows(R.string.setup_wizard_location_title)
        click(R.string.setup_wizard_skip_this_step_text)
        shows(R.string.setup_wizard_contacts_title)
        click(R.string.setup_wizard_allow_and_enable_button_text)
        // A refused contacts permission does not move on; the step has to be skipped explicitly.
        answerPermissions(granted = false)
        click(R.string.setup_wizard_skip_this_step_text)
        // Battery optimisation: the system request, granted.
        shows(R.string.setup_wizard_battery_optimisation_title)
        click(R.string.setup_wizard_allow_now)
        // The exemption is recorded before returning, because the wizard checks it on return.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        returnFrom(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Activity.RESULT_OK)
        // Device admin: the system request for GalbeNiaDeviceAdmin; only RESULT_OK goes on.
        shows(R.string.settings_features_device_admin_title)
        click(R.string.setup_wizard_enable_now)
        // A cancelled device-admin request keeps the step.
        returnFrom(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        shows(R.string.settings_features_device_admin_title)
        click(R.string.setup_wizard_enable_now)
        // returnFrom hands back the intent the wizard started, so its extras can be checked.
        val admin = returnFrom(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, Activity.RESULT_OK)
        assertEquals(ComponentName(app, GalbeNiaDeviceAdmin::class.java),
            admin.getParcelableExtra<ComponentName>(DevicePolicyManager.EXTRA_DEVICE_ADMIN))

        shows(R.string.setup_wizard_congratulations_title)
        assertFalse(activity.isFinishing)
        click(R.string.text_label_done)
        // Done starts TrackingService, opens LoginActivity and finishes the wizard.
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantedStepsPassByThemselvesAndOptionalOnesAreSkipped() {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val dpm = app.getSystemService(DevicePolicyManager::class.java)
        // Notifications, the battery exemption and device admin are all granted up front, so those
        // steps should pass by themselves.
        shadowOf(dpm).setActiveAdmin(ComponentName(app, GalbeNiaDeviceAdmin::class.java))
        open()
        click(R.string.setup_wizard_btn_get_started)
        // Notifications already granted: straight on to usage access.
        shows(R.string.setup_wizard_app_usage_title)
        click(R.string.setup_wizard_skip_this_step_text)
        click(R.string.setup_wizard_restricted_settings_back_button)
        // Skips accessibility; the restricted settings page before it is passed with its back
        // button.
        click(R.string.setup_wizard_skip_this_step_text) // accessibility
        shows(R.string.setup_wizard_web_history_title)
        click(R.string.setup_wizard_skip_this_step_text)
        click(R.string.setup_wizard_skip_this_step_text) // location
        shows(R.string.setup_wizard_contacts_title)
        click(R.string.setup_wizard_skip_this_step_text)
        // Battery optimisation already off and device admin already active: both pass by themselves.
        shows(R.string.setup_wizard_congratulations_title)
        // No system screen was opened while the granted steps passed.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** The receiver DeviceAdminScreen asks for is declared as a device admin with its policies resource. */
    @Test
    fun deviceAdminReceiverIsDeclaredWithItsPolicies() {
        // Looks for receivers in this package that handle the device-admin-enabled action. The
        // meta-data flag is needed because DeviceAdminInfo reads the policies resource from it.
        val receivers = app.packageManager.queryBroadcastReceivers(
            Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.packageName), PackageManager.GET_META_DATA)
        // single() fails on zero or several receivers, and the DeviceAdminInfo constructor throws
        // if the policies resource cannot be parsed.
        val info = DeviceAdminInfo(app, receivers.single())
        assertEquals(GalbeNiaDeviceAdmin::class.java.name, info.receiverName)
    }
}
