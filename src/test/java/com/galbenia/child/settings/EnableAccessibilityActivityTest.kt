/*
 * Opens the two setup screens through ScreenDriver with the extras SettingsActivity passes, clicks
 * their Compose buttons and answers each system settings screen they start for a result. Whether a
 * screen moves on or finishes depends on device state that the tests change between steps: usage
 * access through the app-op, and the accessibility service through the secure setting. Every test
 * begins with usage access denied.
 */
package com.galbenia.child.settings

import android.app.Activity
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.di2.AppConstants
import com.galbenia.child.settings.setupwizard.appusagestats.EnableAppUsageAndAccessibilityActivity
import com.parentalcontrol.smartchild.web.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** EnableAccessibilityActivity and EnableAppUsageAndAccessibilityActivity, opened as SettingsActivity opens them. */
@RunWith(RobolectricTestRunner::class)
class EnableAccessibilityActivityTest {
    /**
     * createEmptyComposeRule launches no activity: ScreenDriver builds it, and the rule only finds
     * and clicks nodes on it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() = ScreenDriver.setUsageAccess(false)

    /**
     * Checks both that the activity called finish and which result code it set for its caller.
     */
    private fun <T : Activity> ScreenDriver<T>.assertFinishedWith(resultCode: Int) {
        assertTrue(activity.isFinishing)
        assertEquals(resultCode, shadowOf(activity).resultCode)
    }

    @Test
    fun appsScreenReturnsTheSettingsResultOnceTheServiceIsOn() {
        // With isAlreadyConsentGiven true, the allow button goes straight to the system
        // accessibility screen.
        val screen = ScreenDriver(compose, EnableAccessibilityActivity::class.java) {
            putExtra(AppConstants.screenExtraKey, AppConstants.appsAccessibilityScreen)
            putExtra("requestCode", SettingsActivity.appUsageCode)
            putExtra("isAlreadyConsentGiven", true)
        }
        screen.shows(R.string.setup_wizard_accessibility_title)
        // Consent already given: straight to the system screen. Back with the service still off: the screen stays.
        screen.click(R.string.setup_wizard_accessibility_accept_allow_button_text)
        screen.returnFrom(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        assertFalse(screen.activity.isFinishing)
        screen.click(R.string.setup_wizard_accessibility_accept_allow_button_text)
        // The secure setting is switched before the return, as the user would switch it while in
        // the system screen.
        ScreenDriver.enableAccessibilityService()
        // The system screen answers RESULT_OK here, and the activity must finish with RESULT_OK.
        screen.returnFrom(Settings.ACTION_ACCESSIBILITY_SETTINGS, Activity.RESULT_OK)
        screen.assertFinishedWith(Activity.RESULT_OK)
    }

    @Test
    fun webScreenReturnsOnceTheServiceIsOn() {
        val screen = ScreenDriver(compose, EnableAccessibilityActivity::class.java) {
            // Without isAlreadyConsentGiven, one allow click still reaches the system screen.
            putExtra(AppConstants.screenExtraKey, AppConstants.webAccessibilityScreen)
            putExtra("requestCode", SettingsActivity.accessibilityCode)
        }
        screen.shows(R.string.setup_wizard_web_history_title)
        screen.click(R.string.setup_wizard_accessibility_accept_allow_button_text)
        ScreenDriver.enableAccessibilityService()
        screen.returnFrom(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        // The system screen returned RESULT_CANCELED, yet the screen finishes because the service
        // is on, passing RESULT_CANCELED on.
        screen.assertFinishedWith(Activity.RESULT_CANCELED)
    }

    @Test
    fun usageAccessThenAccessibilityAndTheResultGoesBack() {
        val screen = ScreenDriver(compose, EnableAppUsageAndAccessibilityActivity::class.java) {
            putExtra("requestCode", SettingsActivity.appUsageCode)
            putExtra("isAlreadyConsentGiven", true)
        }
        screen.shows(R.string.setup_wizard_app_usage_title)
        screen.click(R.string.setup_wizard_accept_and_allow)
        screen.returnFrom(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // The pause and resume let the screen check usage access again, as coming back from
        // another app would.
        screen.resume()
        // Not granted: still asking for usage access.
        screen.shows(R.string.setup_wizard_app_usage_title)
        screen.click(R.string.setup_wizard_accept_and_allow)
        // Usage access is granted while the system screen is open, so the next resume finds it and
        // moves on to the accessibility step.
        ScreenDriver.setUsageAccess(true)
        screen.returnFrom(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        screen.resume()
        screen.shows(R.string.setup_wizard_accessibility_title)
        screen.click(R.string.setup_wizard_accessibility_accept_allow_button_text)
        ScreenDriver.enableAccessibilityService()
        screen.returnFrom(Settings.ACTION_ACCESSIBILITY_SETTINGS, Activity.RESULT_OK)
        // Finishing the accessibility step brings RESULT_OK back to the caller.
        screen.assertFinishedWith(Activity.RESULT_OK)
    }
}
