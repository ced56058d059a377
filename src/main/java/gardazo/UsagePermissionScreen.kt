/*
 * Shows a setup screen that asks the user to grant usage-access permission, and completes once the
 * system reports it granted. Tapping the main button opens the system usage-access settings,
 * either at once when skipConsent is true or after the user confirms a consent dialog tracked by
 * showConsent. The settings activity's result is ignored; instead each ON_RESUME re-checks the
 * permission through AppInfoHelper and calls onComplete when it is present. A numbered list of
 * device-specific steps explains what to do in settings, and an optional skip button hands control
 * back through onSkipped.
 */
package gardazo

import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import app.device.model.PreviewSupportButton
import app.device.model.SetupStepsProvider
import app.device.model.StepRow
import app.setup.location.ButtonLambdas
import app.di2.LifecycleEventEffect
import app.di2.getManufacturer
import app.di2.getModel
import app.di2.getSdkVersion
import app.di2.isWebBuild
import app.notify.AppInfoHelper
import app.theme.ThemeColors
import unnamed.AppTheme
import app.ui.ConfirmDialog
import com.parentalcontrol.smartchild.web.R

@Composable
fun UsagePermissionScreen(
    onComplete: () -> Unit,
    showSkip: Boolean = true,
    onSkipped: () -> Unit,
    skipConsent: Boolean = false
) {
    val context = LocalContext.current
    // Remembered across recompositions so the consent dialog stays open until it is confirmed or
    // dismissed; it starts closed.
    val showConsent = remember { mutableStateOf(false) }
    val settings = PreferenceManager.getDefaultSharedPreferences(context)
    val deviceModel = getModel(context)
    val manufacturer = getManufacturer(context)
    val sdkVersion = getSdkVersion(context)
    val isWeb = isWebBuild(context)

    // The launcher is created during composition, before any click can use it, and its callback
    // discards the result because the permission check happens on resume instead.
    val intentSettingsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        IgnoreActivityResultAction
    )

    // Resume fires both on first display and when the user returns from the settings screen, so
    // granting access there completes the step without another tap; if access was already granted,
    // the screen completes as soon as it resumes.
    LifecycleEventEffect { owner, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                val hasUsageStats = AppInfoHelper.hasUsageStatsPermission(context)
                if (hasUsageStats) {
                    onComplete()
                } else {
                    println("## checkForAppUsagePermission - false")
                }
            }

            else -> {}
        }
    }

    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this scrollable part only the space left over, so the buttons below
            // stay visible at the bottom however long the text is.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.setup_wizard_app_usage_title),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(0.dp, 10.dp)
                )

                Text(
                    stringResource(R.string.setup_wizard_app_usage_stats_desc),
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier.padding(0.dp, 10.dp),
                    textAlign = TextAlign.Center,
                )

                Text(
                    stringResource(R.string.setup_wizard_app_usage_steps_to_follow),
                    fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.padding(0.dp, 10.dp),
                    color = Color.Black
                )

                // The step list comes from the manufacturer and model read above, and each entry
                // is drawn as one StepRow.
                val actions = SetupStepsProvider.getOemAppUsageSteps(context, manufacturer, deviceModel)
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    // Numbering starts at 1, so three steps are labelled "1", "2" and "3".
                    for ((index, action) in actions.withIndex()) {
                        StepRow((index + 1).toString(), action)
                    }
                }

                PreviewSupportButton()
            }

            if (showConsent.value) {
                // Confirming opens the usage-access settings and closes the dialog, while
                // dismissing only closes it and leaves the user on this screen.
                ConfirmDialog(
                    "", stringResource(R.string.alert_user_data_access_consent_desc),
                    onConfirm = {
                            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intentSettingsLauncher.launch(intent)
                        showConsent.value = false
                    },
                    onDismiss = { showConsent.value = false })
            }

            // With skipConsent true the dialog is bypassed, its flag is cleared and settings open
            // directly; otherwise the click only opens the dialog, which launches settings on
            // confirm.
            Button(
                onClick = {
                    if (skipConsent) {
                        showConsent.value = false
                        val intent =
                            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        intentSettingsLauncher.launch(intent)
                    } else {
                        showConsent.value = true
                    }
                },
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.buttonColor()),
                content = ButtonLambdas.acceptButton
            )

            // The skip button appears only when showSkip is true, which is the default.
            if (showSkip) {
                TextButton(
                    onClick = { onSkipped() },
                    modifier = Modifier.padding(5.dp),
                    content = ButtonLambdas.skipButton
                )
            }
        }
    }
}
