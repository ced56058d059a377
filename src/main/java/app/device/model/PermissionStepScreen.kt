/*
 * Shows a setup-wizard step that obtains the notification-posting permission and calls onComplete
 * once the app holds it. Whether the permission is held is checked during composition and on every
 * resume, and a hit finishes the step at once. Otherwise the "allow now" button starts the system
 * runtime-permission request. A denial sets shouldShowManual, which swaps in SetupStepsProvider's
 * manual step list, adds an error-coloured notice and replaces the button with one that opens this
 * app's page in system settings. The ON_RESUME effect then catches a grant made there.
 */
package app.device.model

import android.content.Intent
import android.net.Uri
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import unnamed.AppTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import app.di2.LifecycleEventEffect
import app.di2.getManufacturer
import app.di2.getModel
import app.notify.PermissionHelper
import app.theme.ThemeColors
import com.parentalcontrol.smartchild.web.R

/**
 * The composable does no de-duplication, so onComplete can be called several times while the
 * permission is held: on each composition, on each resume and from a button.
 */
@Composable
fun NotificationPermissionScreen(
    onComplete: () -> Unit
) {
    val context = LocalContext.current
    // The model and manufacturer are only passed on to SetupStepsProvider, together with the
    // context.
    val deviceModel = getModel(context)
    val manufacturer = getManufacturer(context)

    // Because this uses remember rather than rememberSaveable, the flag goes back to false, with
    // the default steps and the request button, whenever the composition is rebuilt from scratch.
    var shouldShowManual by remember { mutableStateOf(false) }


    // when the screen is resumed (e.g. back from the settings screen)
    // and the permission has been granted, continue to the next screen
    LifecycleEventEffect { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // This branch handles the return from the settings page opened by the manual button,
            // since that launch delivers no result callback.
            if (PermissionHelper.hasNotificationPermission(context)) {
                onComplete()
            }
        }
    }

    // This check runs during composition, so it fires again on every recomposition while the
    // permission is held, and the UI below is still composed afterwards.
    if (PermissionHelper.hasNotificationPermission(context)) {
        onComplete()
    }


    AppTheme(
        darkTheme = false
    ) {
        val scaffoldState = rememberScaffoldState()
        val coroutineScope = rememberCoroutineScope()

        // The list is rebuilt on each recomposition, so setting shouldShowManual in the launcher
        // callback switches the shown steps on the next frame.
        val stepsList = if (shouldShowManual)
            SetupStepsProvider.getManualPostNotificationSteps(
                context,
                manufacturer,
                deviceModel
            ) else SetupStepsProvider.getDefaultPostNotificationSteps(
            context,
            manufacturer,
            deviceModel
        )

        // The launcher is registered during composition, before any launch. It reports a single
        // boolean. A false result also arrives when the system declines to show the dialog at all,
        // and that case lands in the manual path too.
        val launchPermActivity =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    onComplete()
                } else {
                    // After this, the screen stays in manual mode for as long as the composition
                    // lives. The request button is no longer shown, so the launcher is not used
                    // again.
                    shouldShowManual = true
                }
            }

        Scaffold(
            scaffoldState = scaffoldState
        ) { innerPadding ->

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives the scrollable content only the height left over, which keeps
                // the action button below it visible however long the step list gets.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    //Title
                    Text(
                        text = stringResource(id = R.string.setup_wizard_post_notification_permission_title),
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                        color = Color.Black,
                        fontWeight = FontWeight.ExtraBold,
                        fontSize = 22.sp,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = stringResource(id = R.string.setup_wizard_notification_permission_message),
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )

                    // The error-coloured notice replaces the "steps to follow" heading only after
                    // a denial.
                    if (shouldShowManual) {
                        Text(
                            buildAnnotatedString {
                                withStyle(style = SpanStyle(color = MaterialTheme.colors.error)) {
                                    append(stringResource(id = R.string.notification_permission_manual_steps))
                                }
                            },
                            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                            textAlign = TextAlign.Center
                        )
                    } else {
                        //to follow
                        Text(
                            text = stringResource(id = R.string.setup_wizard_post_notification_steps_to_follow),
                            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                            color = Color.Black,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }


                    //Steps List
                    Column(
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Indices start at 0, so the first step is labelled "1" and the third "3".
                        stepsList.forEachIndexed { i, step ->
                            StepRow("${i + 1}", step)
                        }
                    }

                    PreviewSupportButton()
                }
                // Exactly one bottom button is shown. The manual flag decides whether it opens
                // settings or requests the permission.
                if (shouldShowManual) {
                    //go to setting screen
                    Button(
                        onClick = {
                            if (!PermissionHelper.hasNotificationPermission(context)) {
                                // This builds an intent for the system's per-app details screen,
                                // where the user can switch notifications on by hand.
                                val intent = Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    // With NEW_TASK, startActivity works even when the context is
                                    // not an Activity.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // The "package" scheme with this app's package name selects
                                    // this app's details page.
                                    data = Uri.fromParts("package", context.packageName, null)
                                }
                                // Nothing comes back from this launch, so completion relies on the
                                // ON_RESUME check once the user returns.
                                context.startActivity(intent)
                            } else {
                                // The permission may already be held if it was granted elsewhere
                                // before a resume or recomposition caught it.
                                onComplete()
                            }
                        },
                        modifier = Modifier.padding(10.dp),
                        shape = RoundedCornerShape(30.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = ThemeColors.primaryButtonColor()
                        ),
                        content = WizardButtonLabels.appSettingsLabel
                    )
                } else {
                    //allow now button
                    Button(
                        onClick = {
                            if (!PermissionHelper.hasNotificationPermission(context)) {
                                // The result is delivered to the launcher callback above, which
                                // either completes the step or switches to manual mode.
                                launchPermActivity.launch(PermissionHelper.notificationPermission)
                            } else {
                                // This covers a grant that happened between the last composition
                                // and the tap.
                                onComplete()
                            }
                        },
                        modifier = Modifier.padding(10.dp),
                        shape = RoundedCornerShape(30.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = ThemeColors.primaryButtonColor()
                        ),
                        content = WizardButtonLabels.allowNowLabel
                    )
                }

            }
        }
    }
}
