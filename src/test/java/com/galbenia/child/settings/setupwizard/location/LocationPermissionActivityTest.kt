/*
 * Drives the location-permission screen through Compose and Robolectric, then checks what a
 * granted or refused answer leaves behind. Before each test, setUp clears the whole database and
 * the TrackingManager singleton, stores parentId p1 and childId c1, turns location and GPS on, and
 * routes binding of TrackingService to a real service's binder. Only after that does it create the
 * ScreenDriver. Each test taps through the consent and the two permission rounds. It then reads
 * the results from the child's status node under parents/p1/children/c1, from the default
 * preferences, and from the child's location node after a simulated GPS fix.
 */
package com.galbenia.child.settings.setupwizard.location

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.TrackingManager
import com.galbenia.child.services.TrackingService
import com.galbenia.child.settings.ScreenDriver
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** LocationPermissionActivity as the settings' location consent opens it, with TrackingService bound. */
@RunWith(RobolectricTestRunner::class)
class LocationPermissionActivityTest {
    /**
     * The rule sits on the getter because JUnit reads rules from public fields or methods, and a
     * Kotlin property gives it neither unless annotated this way. An empty compose rule launches
     * nothing; the ScreenDriver starts the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val child = FirebaseDatabase.getInstance().getReference("parents/p1/children/c1")
    private lateinit var screen: ScreenDriver<LocationPermissionActivity>

    @Before
    fun setUp() {
        FirebaseDatabase.getInstance().getReference().removeValue()
        // The static field instance is set to null through reflection, so nothing an earlier test
        // stored in the TrackingManager singleton carries over.
        TrackingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        prefs.edit().clear().putString("parentId", "p1").putString("childId", "c1").commit()
        // Location and the GPS provider are switched on by default, so accepting goes straight to
        // the permission requests. The second test turns location off to take the settings path
        // instead.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        // What binding TrackingService gives the activity: the real service, built through the Hilt graph.
        val service = Robolectric.buildService(TrackingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TrackingService::class.java), service.onBind(null))
        screen = ScreenDriver(compose, LocationPermissionActivity::class.java) { putExtra("isAlreadyConsentGiven", true) }
    }

    /**
     * Reads parents/p1/children/c1/status/<key> from the database. It is null when that key was
     * never written, which the refusal test relies on.
     */
    private fun status(key: String) = child.child("status/$key").get().result.value

    @Test
    fun grantedLocationSavesTheStatusesAndStartsTracking() {
        screen.shows(R.string.setup_wizard_location_title)
        screen.click(R.string.setup_wizard_accept_and_allow)
        screen.answerPermissions(granted = true)
        // Background location: its own dialog, then its own request.
        screen.click(R.string.setup_wizard_location_dialog_go_to_settings_button)
        screen.answerPermissions(granted = true)

        assertTrue(screen.activity.isFinishing)
        assertEquals(true, status("locationStatus"))
        assertEquals(true, status("trackingInitiatedStatus"))
        assertTrue(prefs.getBoolean("locationFeature", false))
        // A GPS fix at latitude 48.2 is fed to the location manager after the activity has
        // finished. The latitude then appearing under location/latitude shows that tracking really
        // started, not just that the flags were saved.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2; longitude = 16.37; time = 1000 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        screen.idle()
        assertEquals(48.2, child.child("location/latitude").get().result.value)
    }

    @Test
    fun locationTurnedOnInTheSettingsStillAsksForThePermissions() {
        // With location off, accepting first sends the user to the location source settings.
        // Returning from there with RESULT_OK must still lead to both permission rounds, and the
        // screen must stay open until they are answered.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        screen.click(R.string.setup_wizard_accept_and_allow)
        screen.returnFrom(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Activity.RESULT_OK)
        assertFalse(screen.activity.isFinishing)
        screen.answerPermissions(granted = true)
        screen.click(R.string.setup_wizard_location_dialog_go_to_settings_button)
        screen.answerPermissions(granted = true)
        assertTrue(screen.activity.isFinishing)
    }

    @Test
    fun refusedPermissionKeepsTheScreenAndSavesNothing() {
        screen.click(R.string.setup_wizard_accept_and_allow)
        // A refused first request stops the flow before any status or preference is written.
        screen.answerPermissions(granted = false)
        assertFalse(screen.activity.isFinishing)
        assertNull(status("locationStatus"))
        assertFalse(prefs.getBoolean("locationFeature", false))
    }
}
