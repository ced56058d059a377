/*
 * Screen where the SOS emergency-contact feature is switched on or off and up to three contact
 * numbers are kept in default shared preferences. Turning the switch on runs a chain: a Play
 * services location-settings check, then an optional resolution dialog answered in
 * onActivityResult, then an SMS and location permission request answered in
 * onRequestPermissionsResult. Only when every step passes is the status saved as enabled. Turning
 * the switch off, or a denied step, stores the status as disabled and hides the contact card. The
 * save button validates the three fields and finishes the activity once every non-empty one
 * passes.
 */
package com.galbenia.child.settings

import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.snackbar.Snackbar
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.location.LocationHandler
import app.di2.TrackingManager
import app.di2.getSosContactNumber1
import app.di2.getSosContactNumber2
import app.di2.getSosContactNumber3
import app.di2.getSosEmergencyContactStatus
import app.di2.setSosContactNumber1
import app.di2.setSosContactNumber2
import app.di2.setSosContactNumber3
import app.di2.setSosEmergencyContactStatus
import java.util.regex.Pattern
import app.notify.PermissionHelper
import app.binding.SosSetupBinding

class SosSetupActivity : AppCompatActivity() {
    /**
     * Assigned first in onCreate; every helper below reads views through it, so nothing may touch
     * it earlier.
     */
    private lateinit var binding: SosSetupBinding

    /**
     * Holds the last permission-denied snackbar, which uses LENGTH_INDEFINITE and so stays until
     * dismissed or replaced.
     */
    private var permissionSnackbar: Snackbar? = null

    /**
     * Default shared preferences, assigned in onCreate; every SOS status and number getter and
     * setter goes through this instance.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * The three fields hold trimmed text copied in saveContactNumbers; an empty string means the
     * slot is stored as blank.
     */
    private var contactNumber1: String = ""
    private var contactNumber2: String = ""
    private var contactNumber3: String = ""

    /**
     * A number passes when it is 7 to 13 characters long and is not made only of letters.
     * Pattern.matches must match the whole string, so "12ab567" passes, "abcdefgh" fails,
     * "+123456" (7 chars) passes and "123456" (6 chars) fails.
     */
    private fun isValidPhoneNumber(number: String): Boolean {
        val numberPatternAlphabets = Pattern.matches("[a-zA-Z]+", number)
        return !numberPatternAlphabets && number.length > 6 && number.length <= 13
    }

    /**
     * Switching on saves nothing yet; it starts the location-settings chain, which calls
     * setSosEnabled(true) only at its end. Programmatic changes to isChecked also reach this
     * listener.
     */
    private fun handleSosToggle(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            requestLocationSettings()
        } else {
            setSosEnabled(false)
        }
    }

    /**
     * With both permissions held, it validates and saves. Otherwise, on API 23 and above, it asks
     * for them, and a grant enables SOS rather than saving, so the user presses save again. Below
     * API 23 without the permissions, nothing happens.
     */
    private fun handleSetupClick(view: View) {
        if (PermissionHelper.hasSmsAndLocationPermissions(applicationContext)) {
            saveContactNumbers()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                PermissionHelper.locationAndSmsPermissions,
                permissionRequestCode,
            )
        }
    }

    /**
     * Builds the app-details intent for the package string written in the URI. The view passed by
     * the snackbar action is not used.
     */
    private fun openAppSettings(view: View) {
        val intent = Intent()
        intent.apply {
            action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            data = Uri.fromParts("package", "com.parentalcontrol.smartchild.web", null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    /**
     * Syncs the switch and the card with the stored status. When the switch's value actually
     * changes, its listener runs, so a stored true at onCreate starts requestLocationSettings
     * again.
     */
    private fun refreshUi() {
        val isEnabled = getSosEmergencyContactStatus(sharedPreferences)
        binding.switchSetupSos.isChecked = isEnabled
        if (isEnabled) {
            showSetupFields()
        } else {
            hideSetupFields()
        }
    }

    /**
     * The status is written first so that refreshUi at the end reads the new value. The second
     * show call inside refreshUi returns early because the card is already visible.
     */
    private fun setSosEnabled(isEnabled: Boolean) {
        setSosEmergencyContactStatus(sharedPreferences, isEnabled)

        // track sos event
        if (isEnabled) {
            showSetupFields()
            // AnalyticsTracker.getInstance may give null, in which case the event and the user
            // property are both skipped.
            AnalyticsTracker.getInstance(applicationContext)?.logEvent(AnalyticsEvents.sosFeatureEnabled())
        } else {
            hideSetupFields()
            AnalyticsTracker.getInstance(applicationContext)?.logEvent(AnalyticsEvents.sosFeatureDisabled())
        }
        AnalyticsTracker.getInstance(applicationContext)?.setSosEnabledProperty(isEnabled)
        refreshUi()
    }

    private fun showSetupFields() {
        if (binding.sosDetailsCardView.visibility == View.VISIBLE) return
        binding.sosDetailsCardView.visibility = View.VISIBLE
        // Each hint is the shared string with the slot number appended, so the three fields differ
        // only by the #1, #2 and #3 suffix.
        binding.edittextKeyContact1Number.hint = "${
            this@SosSetupActivity.getString(
                R.string.sos_contact_number_hint,
            )} #1"
        binding.edittextKeyContact2Number.hint = "${
            this@SosSetupActivity.getString(
                R.string.sos_contact_number_hint,
            )} #2"
        binding.edittextKeyContact3Number.hint = "${
            this@SosSetupActivity.getString(
                R.string.sos_contact_number_hint,
            )} #3"

        // Fields are refilled from storage only when they are shown again, so unsaved edits stay.
        binding.edittextKeyContact1Number.setText(getSosContactNumber1(sharedPreferences))
        binding.edittextKeyContact2Number.setText(getSosContactNumber2(sharedPreferences))
        binding.edittextKeyContact3Number.setText(getSosContactNumber3(sharedPreferences))
    }

    private fun saveContactNumbers() {
        contactNumber1 = binding.edittextKeyContact1Number.text.toString().trim()
        contactNumber2 = binding.edittextKeyContact2Number.text.toString().trim()
        contactNumber3 = binding.edittextKeyContact3Number.text.toString().trim()
        // Every field is checked rather than stopping at the first bad one, so each invalid field
        // shows its own error. An empty field skips validation entirely.
        var canSave = true

        if (contactNumber1.isNotEmpty()) {
            if (!isValidPhoneNumber(contactNumber1)) {
                binding.edittextKeyContact1Number.error = resources
                    .getString(R.string.text_sos_number_format_error_msg)
                canSave = false
            }
        }
        if (contactNumber2.isNotEmpty()) {
            if (!isValidPhoneNumber(contactNumber2)) {
                binding.edittextKeyContact2Number.error = resources
                    .getString(R.string.text_sos_number_format_error_msg)
                canSave = false
            }
        }
        if (contactNumber3.isNotEmpty()) {
            if (!isValidPhoneNumber(contactNumber3)) {
                binding.edittextKeyContact3Number.error = resources
                    .getString(R.string.text_sos_number_format_error_msg)
                canSave = false
            }
        }
        // Either all three slots are written or none are. For example, "5551234", "" and "abc"
        // leave the third field flagged and store nothing. finish() runs only after a save.
        if (canSave) {
            setSosContactNumber1(sharedPreferences, contactNumber1)
            setSosContactNumber2(sharedPreferences, contactNumber2)
            setSosContactNumber3(sharedPreferences, contactNumber3)
            finish()
        }
    }

    /**
     * Asks Play services whether device settings meet LocationHandler's request. Success goes
     * straight to the permission step. The failure listener is registered with this activity and
     * so tied to its lifecycle; the success listener is not.
     */
    private fun requestLocationSettings() {
        val locationHandler = LocationHandler.getInstance(this)
        val locationSettingsRequest = locationHandler.locationSettingsRequest
        val settingsClient = LocationServices.getSettingsClient(this)
        val task = settingsClient.checkLocationSettings(locationSettingsRequest)
        task.addOnSuccessListener {
            requestSmsAndLocationPermissions()
        }.addOnFailureListener(this) { e ->
            onLocationSettingsFailure(e)
        }
    }

    private fun onLocationSettingsFailure(e: Exception) {
        // Only two status codes are handled. Any other code does nothing: the switch stays checked
        // and the stored status is unchanged.
        val statusCode = (e as ApiException).statusCode
        when (statusCode) {
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                Log.i(
                    "Loc",
                    "Location settings are not satisfied. Attempting to upgrade location settings ",
                )
                try {
                    val rae = e as ResolvableApiException
                    // Shows the system dialog; its answer returns through onActivityResult under
                    // locationRequestCode.
                    rae.startResolutionForResult(
                        this,
                        locationRequestCode,
                    )
                } catch (sie: IntentSender.SendIntentException) {
                    // When the resolution intent cannot be sent, the error is only logged and the
                    // stored status is unchanged.
                    Log.i("Loc", "PendingIntent unable to execute request.")
                }
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                val errorMessage = (
                    "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings."
                    )
                Log.e("Loc", errorMessage)
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Last step of the enable chain. Held permissions enable SOS now. Otherwise, four permissions
     * are requested under permissionRequestCode, and onRequestPermissionsResult finishes the job.
     */
    private fun requestSmsAndLocationPermissions() {
        // Need to ask permission to perform SMS and location services.
        if (PermissionHelper.hasSmsAndLocationPermissions(applicationContext)) {
            setSosEnabled(true)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ),
                permissionRequestCode,
            )
        }
    }

    /**
     * Only hides the card. The next time it becomes visible, showSetupFields overwrites the fields
     * with the stored numbers, dropping any unsaved text.
     */
    private fun hideSetupFields() {
        binding.sosDetailsCardView.visibility = View.GONE
    }

    /**
     * Reacts only to the resolution started in onLocationSettingsFailure; other request codes pass
     * through without effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == locationRequestCode) {
            var isEnabled = false
            // RESULT_OK goes on to the permissions and RESULT_CANCELED disables SOS. Any other
            // code returns without changing state.
            when (resultCode) {
                RESULT_OK -> {
                    Log.i("Loc", "User agreed to make required location settings changes.")
                    isEnabled = true
                }
                RESULT_CANCELED -> Log.i(
                    "Loc",
                    "User chose not to make required location settings changes.",
                )
                else -> return
            }
            if (isEnabled) requestSmsAndLocationPermissions() else setSosEnabled(false)
        }
    }

    /**
     * binding and sharedPreferences must be assigned before the listeners are attached and before
     * refreshUi, because every handler reads both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SosSetupBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // The returned instance is discarded; only the getInstance call is made here.
        TrackingManager.getInstance(applicationContext)

        binding.switchSetupSos.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSosToggle(
                buttonView,
                isChecked,
            )
        }
        binding.btnSaveSosDetails.setOnClickListener { view -> handleSetupClick(view) }

        // Runs after the listener is attached, so a stored enabled status flips the switch on and
        // reruns the location-settings check.
        refreshUi()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as on an interrupted request, is treated as a denial.
        if (requestCode == permissionRequestCode) {
            // SOS needs both SMS and location, whichever request asked for them.
            if (grantResults.isNotEmpty() && PermissionHelper.hasSmsAndLocationPermissions(applicationContext)) {
                setSosEnabled(true)
            } else {
                // When the switch was checked, unchecking it runs the listener, which calls
                // setSosEnabled(false). That stores the status as disabled and hides the card.
                binding.switchSetupSos.isChecked = false
                // The snackbar's Settings action opens the app-details screen so the user can
                // grant the permissions by hand.
                permissionSnackbar =
                    Snackbar.make(
                        findViewById(R.id.sos_root_layout),
                        resources.getString(R.string.text_sos_permission_disabled_popup),
                        Snackbar.LENGTH_INDEFINITE,
                    )
                        .setAction("Settings") { view -> openAppSettings(view) }
                permissionSnackbar?.show()
            }
        }
    }

    companion object {

        /**
         * The codes keep the two result paths apart: 10 for the permission dialog and 11 for the
         * location-settings resolution.
         */
        val permissionRequestCode = 10
        private val locationRequestCode = 11
    }
}
