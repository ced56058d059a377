/*
 * Drives SosSetupActivity. Turning the switch on first checks that location is on, sending the
 * user to the system location settings if it is not. It then asks for four permissions, and SOS is
 * stored as on only once all of them are granted. Once SOS is on, a details card accepts three
 * contact numbers, and Save stores them and finishes only if every filled number passes
 * validation. Robolectric does not answer permission requests, so the tests grant permissions on
 * the shadow application and call onRequestPermissionsResult with the activity's own request code.
 */
package com.galbenia.child.settings

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.di2.getSosContactNumber1
import app.di2.getSosContactNumber2
import app.di2.getSosContactNumber3
import app.di2.getSosEmergencyContactStatus
import app.di2.setSosContactNumber1
import app.di2.setSosEmergencyContactStatus
import com.parentalcontrol.smartchild.web.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SOS setup as the SOS screen's settings icon opens it. */
@RunWith(RobolectricTestRunner::class)
class SosSetupActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * The order must match what the activity requests, because the assertions compare lists and
     * the grant arrays line up with it by index.
     */
    private val permissions = arrayOf(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    @Before
    fun reset() {
        // The SOS status and the first contact are reset in preferences, since these persist
        // across tests.
        setSosEmergencyContactStatus(prefs, false)
        setSosContactNumber1(prefs, "")
        // Location is on by default; one test turns it off again.
        shadowOf(locationManager).setLocationEnabled(true)
    }

    @Test
    fun switchChecksLocationAsksPermissionsTurnsSosOnAndSaveStoresTheContacts() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(SosSetupActivity::class.java).setup().get()
        // The details card stays hidden while SOS is off.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sos_details_card_view).visibility)

        // Setting isChecked fires the switch's change listener, as a tap would.
        activity.findViewById<CompoundButton>(R.id.switch_setup_sos).isChecked = true
        idle()
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Asking for permissions does not turn SOS on by itself.
        assertFalse(getSosEmergencyContactStatus(prefs))
        shadowOf(app).grantPermissions(*permissions)
        // All four results are GRANTED, in the same order as the permissions array.
        activity.onRequestPermissionsResult(SosSetupActivity.permissionRequestCode, permissions, IntArray(4) { PackageManager.PERMISSION_GRANTED })
        assertTrue(getSosEmergencyContactStatus(prefs))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sos_details_card_view).visibility)

        field(activity, R.id.edittext_key_contact_1_number).setText("5551234")
        field(activity, R.id.edittext_key_contact_2_number).setText("emergency")
        field(activity, R.id.edittext_key_contact_3_number).setText("+4455566677")
        activity.findViewById<View>(R.id.btn_save_sos_details).performClick()
        // One invalid number blocks the whole save. The error text is compared literally, so it
        // depends on the default locale's strings.
        assertEquals("Please enter a valid phone number.", field(activity, R.id.edittext_key_contact_2_number).error)
        // Contact 1 is valid but is not stored either, because nothing is saved while any field
        // fails.
        assertEquals("", getSosContactNumber1(prefs))
        assertFalse(activity.isFinishing)

        // An empty field is accepted and saved as an empty string.
        field(activity, R.id.edittext_key_contact_2_number).setText("")
        activity.findViewById<View>(R.id.btn_save_sos_details).performClick()
        assertEquals(listOf("5551234", "", "+4455566677"),
            listOf(getSosContactNumber1(prefs), getSosContactNumber2(prefs), getSosContactNumber3(prefs)))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun numbersOf7To13CharactersThatAreNotLettersOnlyPass() {
        // Starting with SOS on and the permissions held lets each new activity save directly,
        // without going through the switch.
        setSosEmergencyContactStatus(prefs, true)
        shadowOf(app).grantPermissions(*permissions)
        // Lengths 7 and 13 pass and 6 and 14 fail. A mix of digits, letters and dashes passes, but
        // letters alone fail.
        val checks = mapOf("5551234" to true, "1234567890123" to true, "555-CALL-NOW" to true,
            "123456" to false, "12345678901234" to false, "abcdefgh" to false)
        checks.forEach { (number, valid) ->
            val activity = Robolectric.buildActivity(SosSetupActivity::class.java).setup().get()
            field(activity, R.id.edittext_key_contact_1_number).setText(number)
            activity.findViewById<View>(R.id.btn_save_sos_details).performClick()
            // The number is used as the assertion message, so a failure names the case that broke.
            assertEquals(number, valid, field(activity, R.id.edittext_key_contact_1_number).error == null)
        }
    }

    @Test
    fun locationTurnedOffIsResolvedInTheSystemSettingsBeforeSosTurnsOn() {
        shadowOf(locationManager).setLocationEnabled(false)
        val activity = Robolectric.buildActivity(SosSetupActivity::class.java).setup().get()
        activity.findViewById<CompoundButton>(R.id.switch_setup_sos).isChecked = true
        idle()
        // With location off, the switch leads to the location source settings instead of a
        // permission request.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.action)
        assertNull(shadowOf(activity).lastRequestedPermission)
        // A return from the settings screen leads on to the permission request; SOS still waits
        // for the grants.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, null)
        // Location on: the permissions are still asked before SOS turns on.
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertFalse(getSosEmergencyContactStatus(prefs))
        shadowOf(app).grantPermissions(*permissions)
        activity.onRequestPermissionsResult(SosSetupActivity.permissionRequestCode, permissions, IntArray(4) { PackageManager.PERMISSION_GRANTED })
        assertTrue(getSosEmergencyContactStatus(prefs))
    }

    @Test
    fun smsGrantedButLocationRefusedLeavesSosOff() {
        val activity = Robolectric.buildActivity(SosSetupActivity::class.java).setup().get()
        activity.findViewById<CompoundButton>(R.id.switch_setup_sos).isChecked = true
        idle()
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE)
        // Results line up with the permissions by index: SMS and phone state are granted, both
        // location permissions are denied.
        activity.onRequestPermissionsResult(SosSetupActivity.permissionRequestCode, permissions, intArrayOf(
            PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertFalse(getSosEmergencyContactStatus(prefs))
        // A partial grant also puts the switch back off, so the UI and the stored status agree.
        assertFalse(activity.findViewById<CompoundButton>(R.id.switch_setup_sos).isChecked)
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by the switch listener happens
     * before the checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun field(activity: SosSetupActivity, id: Int) = activity.findViewById<EditText>(id)
}
