/*
 * Runs the battery-optimisation step of a setup flow and then hands off to the autostart step.
 * Each composition checks through PowerManager, on API 23 and later, whether the app is already
 * exempt. If it is, the step either switches to AutoStartScreen when an autostart intent exists or
 * schedules onComplete(true). Otherwise it shows a scrollable explanation with device-specific
 * steps and a fixed bottom button that opens the system exemption request. The result callback
 * rechecks the exemption and flips the remembered showAutoStartScreen flag, reading the
 * packageName and pm locals that composition assigned earlier.
 */
@file:JvmName("BatteryOptimisationScreen")

package app.setup.battery

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import app.autostart.AutoStartScreen
import app.device.model.PreviewSupportButton
import app.device.model.SetupStepsProvider
import app.device.model.StepRow
import app.di2.buildAutostartIntent
import app.di2.getManufacturer
import app.di2.getModel
import app.theme.ThemeColors
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * Every completion path here passes true to onComplete, and onRetry is called only from the
 * autostart screen's skip action.
 */
@Composable
fun Content(
    onComplete: (Boolean) -> Unit,
    onRetry: () -> Unit = {},
) {
    val context = LocalContext.current
    // Remembered so it survives recomposition; once it is true, only AutoStartScreen is rendered
    // and the battery explanation is gone.
    val showAutoStartScreen = remember { mutableStateOf(false) }
    // Nothing in this function changes it, so the skip button is shown whenever AutoStartScreen is
    // shown from here.
    val isAutoStartPrivilegesDenied = remember { mutableStateOf(true) }

    // For launching the battery optimisation system dialog
    var packageName = ""
    // Assigned only inside the API-level check below, yet read later by the result callback and
    // the button's onClick lambda.
    lateinit var pm: PowerManager
    // A plain local, not remembered, so it is recomputed from scratch on every composition.
    var completeNow = false

    // Device model and manufacturer, used to pick the setup steps shown below.
    val model = getModel(context)
    val manufacturer = getManufacturer(context)

    // Handle result of requesting to disable battery optimisation
    val batteryOptimizationLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        if (pm.isIgnoringBatteryOptimizations(packageName)) {
            // Battery optimisation is disabled, move on to checking if
            // Auto Start is enabled.
            showAutoStartScreen.value = true
        }
    }

    // isIgnoringBatteryOptimizations was added in API 23, so the whole exemption check is gated on
    // Marshmallow or later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
            packageName = context.packageName
            pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            if (pm.isIgnoringBatteryOptimizations(packageName)) {

                // Battery optimisation is already disabled, move on to checking if
                // Auto Start is enabled.
                // If there is no autostart component for this device proceed to the next check;
                // if there is one still show the screen to ask for user confirmation.
                if (buildAutostartIntent(context) != null) {
                    showAutoStartScreen.value = true
                } else {
                    // With no autostart component there is nothing left to ask, so setup completes
                    // straight from the battery check, once, after this composition.
                    showAutoStartScreen.value = false
                    completeNow = true
                }
            }
        } catch (e: Exception) {
            // The exception is only recorded and composition continues, so the explanation screen
            // is shown unless the flag was already set.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
    // A LaunchedEffect keyed on Unit runs its block once when it enters composition. If
    // completeNow stays true across recompositions, the effect is not relaunched, so onComplete is
    // not called again. If completeNow turns false, the effect leaves composition.
    if (completeNow) LaunchedEffect(Unit) { onComplete(true) }

    // This branch is the explanation screen, shown while the app is not confirmed exempt or the
    // exemption check failed.
    if (!showAutoStartScreen.value) {
        AppTheme {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives this column all the height left over by the button, and
                // verticalScroll lets long step lists scroll inside that space.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        stringResource(R.string.setup_wizard_battery_optimisation_title),
                        fontWeight = FontWeight.ExtraBold,
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        fontSize = 22.sp,
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                    )

                    Text(
                        stringResource(R.string.setup_wizard_battery_optimisation_description),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                    )

                    Text(
                        stringResource(R.string.setup_wizard_battery_optimisation_steps_to_follow),
                        fontWeight = FontWeight.ExtraBold,
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                    )

                    Column(horizontalAlignment = Alignment.Start) {
                        // Steps depend on the manufacturer and model read above. They are numbered
                        // from one: index 0 is shown as "1", index 1 as "2".
                        val steps = SetupStepsProvider.getOemBatteryOptimisationSteps(context, manufacturer, model)
                        steps.forEachIndexed { index, step ->
                            StepRow((index + 1).toString(), step)
                        }
                    }

                    PreviewSupportButton()
                }

                // Keep the button fixed at the bottom of the screen; the scrollable
                // column above takes up the remaining space.
                Button(
                    onClick = {
                        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                            //Battery Optimisation not disabled, triggering Enable Battery Optimisation System Dialog
                            @SuppressLint("BatteryLife") val intent = Intent()
                            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            // The package URI names this app as the target of the system's
                            // exemption request.
                            intent.data = Uri.parse("package:$packageName")
                            // The outcome arrives in the batteryOptimizationLauncher callback. If
                            // the user declines, the flag stays false and this screen remains so
                            // the button can be pressed again.
                            batteryOptimizationLauncher.launch(intent)
                        } else {
                            // When the app is already exempt at click time, the step finishes
                            // directly without going through AutoStartScreen.
                            onComplete(true)
                        }
                    },
                    shape = RoundedCornerShape(30.dp),
                    modifier = Modifier.padding(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ThemeColors.buttonContainerColor()
                    )
                ) {
                    // Passes the button's content scope to ButtonComposables to build the label.
                    ButtonComposables.allowNowButtonContent(this)
                }
            }
        }
    } else {
        // Completion of the autostart step finishes this step with true, and skipping delegates to
        // onRetry.
        AutoStartScreen(
            onComplete = {
                onComplete(true)
            },
            showSkipButton = isAutoStartPrivilegesDenied.value,
            onSkip = {
                onRetry()
            }
        )
    }
}
