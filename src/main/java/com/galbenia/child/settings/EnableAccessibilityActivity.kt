/*
 * Shows one of two accessibility setup screens, chosen by a screen extra on the launching intent,
 * and hands the caller back whatever result that screen or a launched settings flow produces. On
 * first composition it reports the device manufacturer and model through TrackingManager and, if
 * the call returns a map, swaps the default help video link for the one received. The link is kept
 * in Compose state, so the update redraws the chosen screen. Every completion path calls setResult
 * before finish, so the caller sees the outcome.
 */
package com.galbenia.child.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.di2.AppConstants
import app.di2.TrackingManager
import app.di2.getManufacturer
import app.di2.getModel
import app.setupwizard2.AccessibilityWizardScreen
import setup.wizard.WebHistorySetupScreen
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctionsException

class EnableAccessibilityActivity : AppCompatActivity() {

    /**
     * Holds the last link received from the device setup call; the UI reads the Compose state
     * instead, which is kept in step with this field.
     */
    private var accessibilityVideoLink = "https://youtube.com/shorts/example-video?feature=share"

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity reaches STARTED; any result is forwarded unchanged to the caller.
     */
    private val enableAccessibilityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            finishWithResult(this, result)
        }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two settings request codes are handled; any other code leaves the activity
        // open.
        when (requestCode) {
            SettingsActivity.appUsageCode -> {
                System.out.println(
                    " ## EnableAccessibilityActivity - onActivityResult - " +
                            "REQUEST_ENABLE_ACCESSIBILTY_FOR_APPS"
                )
                setResult(resultCode, data)
                finish()
            }

            SettingsActivity.accessibilityCode -> {
                System.out.println(
                    " ## EnableAccessibilityActivity - onActivityResult - " +
                            "REQUEST_ENABLE_ACCESSIBILTY_FOR_WEB"
                )
                setResult(resultCode, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // If the extra is missing or matches neither screen constant, the column below renders
        // nothing.
        val screenName = intent.getStringExtra(AppConstants.screenExtraKey)

        // The caller must put an Int under "requestCode"; a missing value makes this cast throw
        // and onCreate fails.
        val requestCode = intent.extras?.get("requestCode") as Int

        // Falls back to false when there are no extras or the key is absent.
        val isAlreadyConsent = intent.extras?.getBoolean("isAlreadyConsentGiven") ?: false

        setContent {

            // remember keeps this state across recompositions; the default link stays until the
            // setup call answers.
            val accessibilityVideoLinkState = remember {
                mutableStateOf(
                    value = "https://youtube.com/shorts/example-video?feature=share"
                )
            }

            // The constant key makes the effect run once when the content enters composition, not
            // on each recomposition.
            LaunchedEffect(key1 = true) {
                // getInstance may return null, and the safe calls then skip the report, leaving
                // the default link in place.
                val manufacturer = getManufacturer()
                val model = getModel()

                // Retrieve the TrackingManager instance
                val trackingManagerInstance =
                    TrackingManager.getInstance(applicationContext)

                // Call reportDeviceSetup on the TrackingManager instance
                trackingManagerInstance?.reportDeviceSetup(
                    manufacturer, model
                )?.addOnCompleteListener { task: Task<Any?> ->
                    if (!task.isSuccessful) {
                        // On failure the link stays unchanged; only Firebase function errors carry
                        // a code and details to log.
                        val e = task.exception
                        if (e is FirebaseFunctionsException) {
                            val code = e.code
                            val details = e.details
                            e.printStackTrace()
                            System.out.println("## Error - getDeviceSetupSupport : failed. code : $code, details : $details")
                        } else {
                            System.out.println(" ## Error : getDeviceSetupSupport : failed due to some error.")
                        }
                    } else {
                        // A null result leaves the default link shown.
                        val setupSupportObjectMap = task.result as HashMap<*, *>?
                        if (setupSupportObjectMap != null) {
                            // The map must hold a String under videoLinkKey, otherwise this cast
                            // throws inside the listener.
                            accessibilityVideoLink = setupSupportObjectMap[AppConstants.videoLinkKey] as String
                            // Writing the state triggers recomposition, so the visible screen
                            // receives the new link.
                            accessibilityVideoLinkState.value = accessibilityVideoLink

                            System.out.println(" ## getDeviceSetupSupport : accessibilityVideoLink - $accessibilityVideoLink.")
                        }
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                if (screenName == AppConstants.appsAccessibilityScreen) {
                    AccessibilityWizardScreen.Content(
                        videoLink = accessibilityVideoLinkState.value,
                        poorInternet = "",
                        navigate = { finishWithResult(this@EnableAccessibilityActivity, it) },
                        isIgnoreEnabled = false,
                        setIgnoreOEM = {},
                        isAlreadyConsentGiven = isAlreadyConsent
                    )
                } else if (screenName == AppConstants.webAccessibilityScreen) {
                    // A null completion result is ignored and the activity stays open.
                    WebHistorySetupScreen(
                        videoLink = accessibilityVideoLinkState.value,
                        onComplete = { if (it != null) finishWithResult(this@EnableAccessibilityActivity, it) },
                        showSkipButton = false,
                        onSkipped = {}
                    )
                }
            }
        }
    }

    private fun finishWithResult(activity: Activity, result: ActivityResult) {
        // The result is set before finish so the caller receives it.
        activity.setResult(result.resultCode, result.data)
        activity.finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        finish()
        return true
    }
}
