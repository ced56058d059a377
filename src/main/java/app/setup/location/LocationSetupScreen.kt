/*
 * Guides the user through turning on location services and granting location permissions, then
 * reports back through onResult. Tapping Accept first checks for consent saved in the default
 * shared preferences and shows a consent dialog if there is none. It then asks the Play services
 * settings client whether location settings are satisfied, shows the resolution dialog when they
 * can be fixed, and requests the foreground permissions. Above Android Q an info dialog follows,
 * and dismissing it requests background location before the flow finishes. The launchers and the
 * two dialog flags are created during composition and shared by the callbacks and helper
 * functions, so the steps run as a chain of asynchronous results.
 */
package app.setup.location

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.preference.PreferenceManager
import app.device.model.PreviewSupportButton
import app.device.model.StepRow
import app.di2.getLocationConsentGiven
import app.di2.setLocationConsentGiven
import app.notify.PermissionHelper
import app.theme.ThemeColors
import app.ui.ConfirmDialog
import app.ui.InfoDialog
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.location.LocationHandler
import unnamed.AppTheme
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse

@Suppress("FunctionName", "KotlinUnusedVirtual", "KotlinConstantConditions")
@Composable
fun locationSetupContent(
    onResult: (accepted: Boolean) -> Unit = {},
    onSkip: () -> Unit = {},
    showSkipButton: Boolean = true,
    skipConsentCheck: Boolean = false
) {
    val context = LocalContext.current
    // Consent is stored in these default preferences. It is read when Accept is tapped and written
    // when the consent dialog is confirmed.
    val sp = PreferenceManager.getDefaultSharedPreferences(context)
    // Remembered so the flag survives recomposition. It is set by the permission callback or by
    // requestLocationAccess and read further down to show the background dialog.
    val showBackgroundDialog = remember {
        mutableStateOf(false)
    }
    val showConsentDialog = remember { mutableStateOf(false) }


    // Launched from the background dialog's dismiss handler. The callback reports true whatever
    // the user chose, so the flow ends after this request.
    val launcherBackgroundLocationPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Handle permission result
        onResult(true)
    }

    // Requests the foreground location permissions. It is launched either from
    // requestLocationAccess or after the settings resolution dialog returns RESULT_OK.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (it.isNotEmpty() && it.entries.all { info -> info.value }) {
            // An empty result map, a cancelled request, counts as refused. If any entry is
            // denied, nothing happens and the user stays on this screen.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {// above Q background location is granted via the settings dialog
                // For example, on API 30 with every permission granted the background dialog
                // appears next; on API 29 or lower the flow ends here with onResult(true).
                showBackgroundDialog.value = true
            } else {
                onResult(true)
            }
        }
    }

    // This receives the settings resolution dialog. RESULT_OK goes on to request the permissions.
    // Any other result leaves the screen as it is, so Accept can be tapped again.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d("appDebug", "Accepted")
            // Permissions are requested straight away here, without checking whether they are
            // already held.
            permissionLauncher.launch(PermissionHelper.getLocationPermission())
        } else {
            Log.d("appDebug", "Denied")
        }
    }

    // Consent counts as given when the caller passes skipConsentCheck or a stored flag exists.
    // Otherwise the consent dialog comes first, and its confirm handler starts the same request.
    val onAcceptClick = {
        if (skipConsentCheck || getLocationConsentGiven(sp)) {
            requestLocationAccess(
                context, launcher, permissionLauncher,
                showBackgroundDialog
            )
        } else {
            showConsentDialog.value = true
        }
    }

    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weight gives this scrolling column all the height left over, so the buttons
            // below stay on screen however long the text is.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.setup_wizard_location_title),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                )

                Text(
                    text = stringResource(id = R.string.setup_wizard_location_consent_desc),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                )

                Text(
                    text = stringResource(id = R.string.setup_wizard_location_steps_to_follow),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                )


                Column(horizontalAlignment = Alignment.Start) {

                    StepRow(
                        "1", stringResource(
                            id =
                            R.string.setup_wizard_tap_on_accept_and_allow
                        )
                    )
                    StepRow(
                        "2", stringResource(
                            id =
                            R.string.setup_wizard_location_while_using_the_app_permission
                        )
                    )

                    // Steps 3 and 4 appear only on the same API levels where the permission
                    // callback opens the background dialog.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {// above Q only
                        Text(
                            text = stringResource(id = R.string.setup_wizard_location_background_permission_dialog),
                            color = Color.Black,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                        )
                        StepRow("3", stringResource(id = R.string.setup_wizard_location_go_to_settings))
                        StepRow(
                            "4",
                            stringResource(id = R.string.setup_wizard_location_allow_all_the_time_permission)
                        )
                    }
                }


                PreviewSupportButton()
            }


            if (showConsentDialog.value) {
                // Confirming saves consent before requesting access, so later taps skip this
                // dialog. Dismissing saves nothing, so the next tap on Accept asks again.
                ConfirmDialog(
                    "", stringResource(R.string.alert_location_access_consent_desc),
                    onConfirm = {
                            setLocationConsentGiven(sp, true)
                            requestLocationAccess(
                                context, launcher, permissionLauncher,
                                showBackgroundDialog
                            )
                        showConsentDialog.value = false
                    },
                    onDismiss = { showConsentDialog.value = false }
                )
            }

            // These are computed on every recomposition from the theme's current primary color.
            val buttonColors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeColors.primary()
            )

            Button(
                onClick = onAcceptClick,
                shape = RoundedCornerShape(30.dp),
                colors = buttonColors,
                content = ButtonLambdas.acceptButton
            )


            // Skipping only calls onSkip; no consent is stored and no permission is requested.
            if (showSkipButton) {
                TextButton(
                    onClick = { onSkip() },
                    modifier = Modifier.padding(10.dp),
                    content = ButtonLambdas.skipButton
                )
            }

            if (showBackgroundDialog.value) {
                // The user moves on by dismissing this dialog, and that is what triggers the
                // background request.
                InfoDialog(stringResource(R.string.setup_wizard_location_background_permission_dialog_desc),
                    onDismiss = {
                        val permissions =
                            PermissionHelper.getBackgroundLocationPermission()
                        if (!PermissionHelper.hasAllPermissions(context, permissions)) {
                            launcherBackgroundLocationPermission.launch(
                                permissions
                            )
                        } else {
                            onResult(true)
                        }
                    },
                    btnTextStr = stringResource(id = R.string.setup_wizard_location_dialog_go_to_settings_button)
                )
            }
        }
    }
}


/**
 * The settings check runs before any permission request, so permissions are asked only once
 * location services satisfy the request. If the foreground permissions are already held, the flow
 * goes straight to the background dialog.
 */
private fun requestLocationAccess(
    context: Context,
    launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    showBackgroundDialog: MutableState<Boolean>
) {
    // Both callbacks run later, when the settings check completes.
    checkLocationSettings(context,
        onDisabled = { intentSenderRequest ->
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            launcher.launch(intentSenderRequest)
        },
        onEnabled = {
            val permissions = PermissionHelper.getLocationPermission()
            if (!PermissionHelper.hasAllPermissions(context, permissions)) {
                permissionLauncher.launch(permissions)
            } else {
                showBackgroundDialog.value = true
            }
        }
    )
}

// Check if the location settings are satisfied
private fun checkLocationSettings(
    context: Context,
    onDisabled: (IntentSenderRequest) -> Unit,
    onEnabled: () -> Unit
) {
    // The settings request comes from the LocationHandler singleton, so it describes the
    // requirements LocationHandler itself uses.
    val locationSettingsRequest = LocationHandler.getInstance(context)?.getLocationSettingsRequest()
    val client = LocationServices.getSettingsClient(context)

    // The check returns a Play services Task. Its listeners run after this function has returned,
    // and they are what move the flow on.
    client.checkLocationSettings(locationSettingsRequest!!)
        .addOnSuccessListener { locationSettingsResponse -> onSettingsSatisfied(onEnabled, locationSettingsResponse) }
        .addOnFailureListener { e -> onSettingsFailed(onDisabled, e) }
}

// Handle satisfied settings
private fun onSettingsSatisfied(
    onEnabled: () -> Unit,
    locationSettingsResponse: LocationSettingsResponse
) {
    Log.i("Loc", "All location settings are satisfied.")
    // The response is not looked at; success alone is enough to go on.
    onEnabled()
}

// Handle failed settings
private fun onSettingsFailed(
    onDisabled: (IntentSenderRequest) -> Unit,
    e: Exception
) {
    // Only a ResolvableApiException leads to a dialog. Any other failure is dropped, so tapping Accept shows
    // no change.
    if (e is ResolvableApiException) {
        try {
            // The exception's resolution is a PendingIntent. It is wrapped so it fits the
            // StartIntentSenderForResult contract used by the launcher.
            val intentSenderRequest =
                IntentSenderRequest.Builder(e.resolution).build()
            // This launches the system dialog. Its result comes back in the launcher callback
            // inside locationSetupContent.
            onDisabled(intentSenderRequest)
        } catch (sendEx: IntentSender.SendIntentException) {
            // Ignore the error.
        }
    }
}
