/*
 * Runs the child's SOS screen, where holding a button sends emergency SMS messages to saved
 * contacts and saves an alert notification for the parent. The hold listener drives the flow:
 * start shows a timer animation and asks for missing permissions, release before completion
 * restores the button, and completion sends the alerts, plays the alert animation and schedules
 * finishSosAnimation. Once a location fix arrives, a second SMS and notification follow, this time
 * carrying a map link. After the third completed hold, the button is blocked and the block flag
 * and time are written to shared preferences. onViewCreated reads them back to resume the
 * remaining wait, and resetSosButton clears the block.
 */
package com.galbenia.child.dashboard.sos

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.telephony.SmsManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.binding.FragmentSosBinding
import app.di2.getChildId
import app.di2.getChildName
import app.di2.getParentId
import app.di2.getSosBlockedStatus
import app.di2.getSosBlockedTime
import app.di2.getSosContactNumber1
import app.di2.getSosContactNumber2
import app.di2.getSosContactNumber3
import app.di2.getSosEmergencyContactStatus
import app.di2.saveNotificationForParent
import app.di2.setSosBlockedStatus
import app.di2.setSosBlockedTime
import app.location.LocationFetchResult
import app.location.LocationFinder
import app.notify.PermissionHelper
import app.touch.HoldCallback
import app.touch.LongPressListener
import com.google.android.material.snackbar.Snackbar
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.BaseFragment
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.settings.SosSetupActivity
import com.galbenia.common.backend.model.Notification

class SosFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated and read by every preference helper below, so any of those calls
     * before onViewCreated throws an uninitialized-property error.
     */
    lateinit var sharedPreferences: SharedPreferences

    private lateinit var binding: FragmentSosBinding
    /**
     * Both runnables are built in onViewCreated because they touch binding and resources; the
     * handler posts the same instances later.
     */
    lateinit var finishAnimationRunnable: Runnable
    lateinit var sosResetRunnable: Runnable
    /**
     * Bound to the main looper, so posted runnables can change views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Counts completed holds since the last reset, only in memory; finishSosAnimation blocks the
     * button when it equals 3, and resetSosButton sets it back to 0.
     */
    var pressCount = 0
    private val locationHelper = LocationFinder()
    lateinit var locationResult: LocationFetchResult
    /**
     * Kept so the indefinite snackbar stays referenced; it stays on screen until dismissed or its
     * action is tapped.
     */
    private var snackbar: Snackbar? = null


    /**
     * Permission settings
     * */
    private fun openAppSettings() {
        // Opens this app's system details page so a permission denied in the dialog can be granted
        // by hand; NEW_TASK starts that screen in its own task.
        val intent = Intent().apply {
            action = ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.parentalcontrol.smartchild.web", null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    /**
     * Receives the fetched location; currently does nothing with it
     * */

    fun onLocationUpdated(location: Location?) {
    }


    /**
     * [onCreate]
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
    }

    /**
     * [onCreateView]
     * */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Every other method uses binding, so none of them may run before this.
        binding = FragmentSosBinding.inflate(layoutInflater)
        return binding.root

    }

    /**
     * [onRequestPermissionsResult]
     * */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Two request codes are handled, and for each, only the first entry of grantResults
        // decides whether the snackbar appears.
        if (requestCode == SosSetupActivity.permissionRequestCode) {

            // An empty result array, as when the request is interrupted, shows nothing.
            if (grantResults.isNotEmpty()) {
                val readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED

                if (!readPermission) {
                    snackbar = Snackbar.make(
                        binding.root,
                        resources.getString(R.string.text_sos_permission_disabled_popup),
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction("Settings") { openAppSettings() }
                    snackbar?.show()
                }
            }
        } else if (requestCode == LoginActivity.LOCATION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                val readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (!readPermission) {
                    snackbar = Snackbar.make(
                        binding.root,
                        resources.getString(R.string.text_sos_location_permission_disabled_popup),
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction("Settings") { openAppSettingsFromLocation() }
                    snackbar?.show()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the settings screens logs another view.
        AnalyticsTracker.getInstance(activity)?.logEvent(AnalyticsEvents.sosScreenViewed())

    }


    /**
     * [onViewCreated]
     * */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment is hosted by any activity other than LoginActivity.
        val toolbar = (requireActivity() as LoginActivity).supportActionBar
        toolbar?.title = "SOS"
        // Init view
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity!!)
        binding.dashboardSosSettings.setOnClickListener { openSosSetup() }
        registerBackPressCallback()


        // Must be created before the blocked-state check at the end of this method posts
        // sosResetRunnable.
        sosResetRunnable = Runnable { resetSosButton() }

        finishAnimationRunnable = Runnable { finishSosAnimation() }

        // Starting state: only the trigger button shows, and both animations are hidden with the
        // timer rewound to zero.
        binding.sosAnimationView.visibility = View.GONE

        binding.timerAnimationView.progress = 0f
        binding.timerAnimationView.visibility = View.GONE


        binding.btnSosTrigger.setOnTouchListener(LongPressListener(LoginActivity.ZERO_VALUE, LoginActivity.SHORT_DELAY_MS, object :
            HoldCallback {
            override fun onHoldStart(view: View) {
                // The hold goes on whether or not permission is granted; the answer arrives later
                // in onRequestPermissionsResult under permissionRequestCode.
                if (!hasSmsAndLocationPermissions() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PermissionHelper.locationAndSmsPermissions, SosSetupActivity.permissionRequestCode)
                }
                // Swaps the button for the timer animation, replaying it from zero each time a
                // hold starts.
                binding.btnSosTrigger.visibility = View.GONE
                binding.sosButtonTriggerFrame.bringChildToFront(binding.timerAnimationView)

                binding.tvSosDesc.visibility = View.GONE

                binding.timerAnimationView.visibility = View.VISIBLE
                binding.timerAnimationView.progress = 0f
                binding.timerAnimationView.playAnimation()

            }

            override fun onHoldProgress(view: View, progress: String) {
            }

            // Location fetching starts first so its callbacks can send a second round later. The
            // SMS and notification sent here carry no location.
            override fun onHoldComplete(view: View) {

                startLocationUpdates()
                AnalyticsTracker.getInstance(activity)
                    ?.logEvent(AnalyticsEvents.sosTriggerEvent())
                // buildEmailBody fills the location slot with an empty string.
                sendSosAlerts(buildEmailBody())
                sendLocationNotification(null)

                // The count rises only on a completed hold; whether to block is decided later in
                // finishSosAnimation.
                pressCount++
                binding.timerAnimationView.cancelAnimation()
                binding.timerAnimationView.visibility = View.GONE
                binding.tvSosDesc.visibility = View.VISIBLE
                binding.tvSosDesc.text = resources.getString(R.string.text_sos_alert_triggered)
                binding.sosAnimationView.visibility = View.VISIBLE
                binding.sosButtonTriggerFrame.bringChildToFront(binding.sosAnimationView)
                binding.sosAnimationView.playAnimation()
                binding.btnSosTrigger.visibility = View.GONE
                // finishSosAnimation runs after MEDIUM_DELAY_MS, and until then the button stays
                // hidden.
                handler.postDelayed(finishAnimationRunnable, LoginActivity.MEDIUM_DELAY_MS)

            }

            // Early release restores the button without sending anything. After completion, the
            // alert animation is visible, so the button stays hidden until finishSosAnimation
            // shows it.
            override fun onHoldRelease(view: View) {
                binding.tvSosDesc.visibility = View.VISIBLE
                binding.timerAnimationView.visibility = View.GONE

                if (binding.sosAnimationView.visibility != View.VISIBLE) {
                    binding.btnSosTrigger.visibility = View.VISIBLE

                }
            }

        }))

        // Resumes a stored block after the screen is recreated. With block time T and now T+x, the
        // reset runs after LONG_DELAY_MS − x, or at once when x ≥ LONG_DELAY_MS.
        if (getSosBlockedStatus(sharedPreferences)) {
            binding.btnSosTrigger.isEnabled = false
            binding.tvSosDesc.text = resources.getString(R.string.text_sos_disabled_popup_msg)
            val currentTime = System.currentTimeMillis()
            val blockedTime = getSosBlockedTime(sharedPreferences)
            val elapsedTime = currentTime - blockedTime

            if (elapsedTime >= LoginActivity.LONG_DELAY_MS) {
                handler.post(sosResetRunnable)
            } else {
                val remainingTime = LoginActivity.LONG_DELAY_MS - elapsedTime
                handler.postDelayed(sosResetRunnable, remainingTime)
            }


        }

    }


    override fun onDestroyView() {
        // Drops all pending reset and finish runnables so none touches binding after the view is
        // gone. The block survives in preferences and is resumed by the next onViewCreated.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Opens the SOS setup screen, where the contacts and settings read below are configured.
     */
    private fun openSosSetup() {
        val intent = Intent(activity, SosSetupActivity::class.java)
        startActivityForResult(intent, LoginActivity.OTHER_REQUEST_CODE)
    }

    /**
     * Undoes the block: clears the count, re-enables the button with its normal drawable and text,
     * and clears the stored flag. The stored time stays, but it is only read while the flag is
     * true.
     */
    private fun resetSosButton() {
        pressCount = 0
        binding.btnSosTrigger.isEnabled = true
        binding.btnSosTrigger.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.sos_button)
        binding.sosButtonTriggerFrame.bringChildToFront(binding.btnSosTrigger)
        binding.tvSosDesc.text = resources.getString(R.string.sos_trigger_desc)
        setSosBlockedStatus(sharedPreferences, false)
    }

    /**
     * Ends the alert animation and shows the button again on both paths below.
     */
    private fun finishSosAnimation() {
        binding.sosAnimationView.cancelAnimation()
        binding.sosAnimationView.visibility = View.GONE

        // On the third completed hold, the block is persisted before the reset is scheduled, so
        // leaving the screen still leaves the block in place for onViewCreated.
        if (pressCount == 3) {
            // Disable button
            setSosBlockedStatus(sharedPreferences, true)
            setSosBlockedTime(sharedPreferences, System.currentTimeMillis())
            binding.btnSosTrigger.visibility = View.VISIBLE
            binding.btnSosTrigger.isEnabled = false
            binding.tvSosDesc.text = resources.getString(R.string.text_sos_disabled_popup_msg)
            handler.postDelayed(sosResetRunnable, LoginActivity.LONG_DELAY_MS)

        } else {
            binding.tvSosDesc.text = resources.getString(R.string.sos_trigger_desc)
        }
        binding.btnSosTrigger.visibility = View.VISIBLE
        binding.sosButtonTriggerFrame.bringChildToFront(binding.btnSosTrigger)
    }

    /**
     * Fills the alert format with the child's name in its first two slots and an empty location in
     * the third.
     */
    private fun buildEmailBody(): String {
        val childName = getChildName(sharedPreferences)
        val content = resources.getString(
            R.string.sos_alert_email_notification_msg,
            childName,
            childName,
            ""
        )

        return content
    }

    private fun sendLocationNotification(location: Location?) {
        // A null location gives empty text, so the notification saved by onHoldComplete has no map
        // link.
        val loc = location?.let {
            "Location : https://www.google.com/maps/search/?api=1&query=${it.latitude},${it.longitude}"
        }?:""

        val childName = getChildName(sharedPreferences)
        val title = resources.getString(
            R.string.sos_alert_email_notification_title,
        )
        val content = resources.getString(
            R.string.sos_alert_email_notification_msg, childName, childName, loc
        )
        val timestamp = System.currentTimeMillis()
        val childId = getChildId(sharedPreferences)
        val parentId = getParentId(sharedPreferences)
        // Built from the stored child and parent ids with the current time.
        val notification = Notification(
            childId, timestamp,
            title,
            content,
            parentId,
            true
        )

        // Skipped without notice when the fragment is no longer attached to an activity.
        activity?.let { saveNotificationForParent(it, notification, parentId) }

    }

 /**
 * On Back button click go to home screen
 * */

private fun registerBackPressCallback() {
    // The callback is tied to viewLifecycleOwner, so it is removed with the view. While the view
    // exists, back goes to the child overview, or back to the login screen that opened it.
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateToChildOverview()
        }
    }

    // Register the back press callback
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
}

private fun navigateToChildOverview() {
    // Opened from the locked login screen, Back must not lead past the PIN into the dashboard.
    if (findNavController().previousBackStackEntry?.destination?.id == R.id.loginFragment) {
        findNavController().popBackStack()
        return
    }
    findNavController().navigate(R.id.action_sosFragment2_to_childOverviewFragment)
}
/**
 * Sending alerts
 * */
private fun sendSmsMessage(phoneNumber: String, message: String) {
    try {
        // divideMessage splits long text into SMS-sized parts. No sent or delivery intents are
        // passed, so the outcome is not tracked.
        val smsManager = SmsManager.getDefault()

        // Splitting the message into parts if it exceeds the character limit per SMS
        val parts = smsManager.divideMessage(message)
        smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null)

    } catch (e: Exception) {
        // Errors are printed and swallowed, so a failure for one number does not stop the numbers
        // after it.
        e.printStackTrace()
    }
}

private fun hasSmsAndLocationPermissions(): Boolean {
    return PermissionHelper.hasSmsAndLocationPermissions(context)

}

private fun sendSosAlerts(message: String) {
    // Sends only while emergency contacts are switched on. Each of the three stored numbers gets
    // the message if it is not empty, and the first is checked after trimming whitespace.
    if (getSosEmergencyContactStatus(sharedPreferences)){
        val contact1 = getSosContactNumber1(sharedPreferences)
        val contact2 = getSosContactNumber2(sharedPreferences)
        val contact3 = getSosContactNumber3(sharedPreferences)

        println("## sos msg - $message")

        if (contact1.trim().isNotEmpty()) {
            sendSmsMessage(contact1, message)
        }
        if (contact2.isNotEmpty()) {
            sendSmsMessage(contact2, message)
        }
        if (contact3.isNotEmpty()) {
            sendSmsMessage(contact3, message)
        }
    }

}

/**
 * Below code for Location Permission and Location settings
 * */
private fun openAppSettingsFromLocation() {
    val intent = Intent().apply {
        action = ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", "com.parentalcontrol.smartchild.web", null)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)

}
/**
 * Replaces locationResult on each call and hands it to LocationFinder. requireActivity throws if
 * the fragment is detached, but onHoldComplete calls this only while the view exists.
 */
fun startLocationUpdates() {
    locationResult = object : LocationFetchResult{
        override fun onGpsLocation(location: Location?) {
            // Hops to the UI thread, and the update is dropped when the fragment has no activity.
            // A non-null GPS fix sends a map-link SMS to the contacts and saves a notification
            // with the link.
            activity?.runOnUiThread { // Update UI elements here
                onLocationUpdated(location)
                if (location != null) sendSosAlerts(
                    "${getChildName(sharedPreferences)}'s Location : " +
                            "https://www.google.com/maps/search/?api=1&query=${location.latitude},${location.longitude}")
                sendLocationNotification(location)
            }
            }

        // The network fix sends the same SMS and notification as the GPS fix; a null
        // location sends no SMS.
        override fun onNetworkLocation(location: Location?) {
            activity?.runOnUiThread { // Update UI elements here
                onLocationUpdated(location)
                if (location != null) sendSosAlerts(
                    "${getChildName(sharedPreferences)}'s Location : " +
                            "https://www.google.com/maps/search/?api=1&query=${location.latitude},${location.longitude}")

                sendLocationNotification(location)
            }
        }

    }
    locationHelper.startLocation(requireActivity(),locationResult )
}

}
