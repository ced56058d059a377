/*
 * Runs the setup steps as a Compose screen indexed by one saved integer from 0 to 10. Each step's
 * callbacks call next with that step's own index. next advances the index by one, or by two to
 * skip the restricted-settings step below Android 13. Steps 1 to 9 show a progress bar out of 9,
 * and the location step also saves the location flag and status when accepted. The final screen
 * starts the tracking service and replaces the task with LoginActivity.
 */
package com.galbenia.child.settings.setupwizard

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.device.model.CongratulationsContent
import app.device.model.NotificationPermissionScreen
import app.device.model.SetupWizardScreen
import app.deviceadmin.DeviceAdminScreen
import app.di2.DatabasePaths
import app.di2.TrackingManager
import app.di2.setLocationFeature
import app.setup.location.locationSetupContent
import app.setup.wizard.ContactsSetupContent
import app.setupwizard2.AccessibilityWizardScreen
import app.setupwizard2.RestrictedSettings
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.services.TrackingService
import gardazo.UsagePermissionScreen
import setup.wizard.StepProgress
import setup.wizard.WebHistorySetupScreen
import app.setup.battery.Content as BatteryOptimisationContent

/**
 * Walks through the setup steps one screen at a time, after the child profile is registered.
 * Each step moves on when it completes or is skipped; the last one opens the dashboard.
 */
class SetupWizardActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        setContent {
            // rememberSaveable keeps the current step across configuration changes and activity
            // recreation, so rotating the device does not restart the wizard.
            val step = rememberSaveable { mutableIntStateOf(0) }
            // Steps may report completion more than once; only the first report moves on.
            // The restricted-settings step applies from Android 13 only.
            val next: (Int) -> Unit = { from ->
                if (step.intValue == from) step.intValue =
                    if (from + 1 == RESTRICTED_SETTINGS && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) from + 2 else from + 1
            }

            Column(modifier = Modifier.fillMaxSize().padding(10.dp)) {
                // Step 0 and the congratulations step show no progress bar; CONGRATULATIONS - 1 is
                // the number of numbered steps, 9.
                if (step.intValue in 1 until CONGRATULATIONS) StepProgress(step.intValue, CONGRATULATIONS - 1)
                when (step.intValue) {
                    0 -> SetupWizardScreen { next(0) }
                    1 -> NotificationPermissionScreen { next(1) }
                    2 -> UsagePermissionScreen(onComplete = { next(2) }, onSkipped = { next(2) })
                    // Side-loaded apps must be allowed restricted settings before accessibility can be turned on.
                    RESTRICTED_SETTINGS -> RestrictedSettings(VIDEO_LINK) { next(RESTRICTED_SETTINGS) }
                    4 -> AccessibilityWizardScreen.Content(VIDEO_LINK, "", { next(4) }, true, { next(4) }, false)
                    5 -> WebHistorySetupScreen(VIDEO_LINK, { next(5) }, true) { next(5) }
                    // Only an accepted result writes the flag and status; declining or skipping
                    // still moves on.
                    6 -> locationSetupContent(onResult = { accepted ->
                        if (accepted) {
                            setLocationFeature(preferences, true)
                            // The safe call means that when no manager is returned, only the
                            // preference is written.
                            TrackingManager.getInstance(applicationContext)
                                ?.saveLocationStatus(true, DatabasePaths.locationStatusKey())
                        }
                        next(6)
                    }, onSkip = { next(6) })
                    7 -> ContactsSetupContent({ next(7) }, { next(7) })
                    // The battery screen goes on to the OEM autostart screen where there is one.
                    8 -> BatteryOptimisationContent({ next(8) }, { next(8) })
                    9 -> DeviceAdminScreen({ next(9) }, { next(9) })
                    else -> CongratulationsContent { finishSetup() }
                }
            }
        }
    }

    /**
     * Starts enforcement and opens the dashboard in a fresh task.
     */
    private fun finishSetup() {
        // The service is started before the next screen opens, so enforcement is already running
        // when setup ends.
        ContextCompat.startForegroundService(this, Intent(this, TrackingService::class.java))
        startActivity(Intent(this, LoginActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK drops the wizard and everything under it, so
            // pressing back on the next screen cannot return here.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        finish()
    }

    companion object {
        /**
         * Used both as a when branch label and in next's skip test, so the step index and the skip
         * always agree.
         */
        private const val RESTRICTED_SETTINGS = 3
        /**
         * Also the index of the last step; any index from here upward lands in the else branch.
         */
        private const val CONGRATULATIONS = 10
        private const val VIDEO_LINK = "https://youtube.com/shorts/example-video?feature=share"
    }
}
