/*
 * Shows a setup screen that asks the user to turn on the app's device administrator component,
 * with a title, an explanation, steps chosen for the device's manufacturer and model, a support
 * button, an enable button and an optional skip button. On first composition the screen checks
 * whether the admin is already active. The enable button opens the system add-admin dialog through
 * an activity-result launcher. Only an OK result reaches onComplete. Any other result code calls
 * neither callback, so the screen stays in place.
 */
package app.deviceadmin

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.device.model.PreviewSupportButton
import app.device.model.SetupStepsProvider
import app.device.model.StepRow
import app.di2.getManufacturer
import app.di2.getModel
import unnamed.AppTheme
import app.theme.ThemeColors
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.parentalcontrol.smartchild.web.R
import com.galbenia.child.GalbeNiaDeviceAdmin

@Composable
fun DeviceAdminScreen(
    onComplete: (Boolean) -> Unit,
    onSkipped: () -> Unit,
    showSkip: Boolean = true
) {
    val context = LocalContext.current
    val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    // The same component value goes to isAdminActive and to EXTRA_DEVICE_ADMIN, so the check and
    // the dialog refer to one receiver.
    val adminComponent = ComponentName(context, GalbeNiaDeviceAdmin::class.java)

    // rememberLauncherForActivityResult keeps the registration across recompositions, so a dialog
    // result arriving after a recomposition still reaches this callback.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // onComplete is only ever called with true here, and only after the system reports
            // RESULT_OK.
            onComplete(true)
        }
    }

    // This check runs once, when the screen is first shown, so an admin that is already active
    // goes to onSkipped rather than onComplete. The layout below is still composed.
    LaunchedEffect(Unit) {
        // isAdminActive reflects the state at the moment the effect runs. Activating the admin
        // later does not rerun this block.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            onSkipped()
        }
    }

    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Scrollable content with weight to consume available space
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.settings_features_device_admin_title),
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold,
                    fontSize = 22.sp,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.add_admin_extra_app_text),
                    modifier = Modifier.padding(vertical = 10.dp),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.setup_wizard_device_admin_steps_to_follow),
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold,
                )

                // Steps based on Manufacturer/Model
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    // Model and manufacturer are read again on every recomposition of this column,
                    // and the step list is rebuilt from them each time.
                    val model = getModel(context)
                    val manufacturer = getManufacturer(context)
                    val steps = SetupStepsProvider.getOemDeviceAdminSteps(context, manufacturer, model)
                    // Steps are numbered from one, so index 0 is shown as "1" and index 2 as "3".
                    steps.forEachIndexed { index, rawStep ->
                        StepRow("${index + 1}", rawStep)
                    }
                }

                // Support button
                PreviewSupportButton()
            }

            val shape = RoundedCornerShape(30.dp)
            val colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.buttonBackground())

            Button(onClick = {
                try {
                    // The intent is built fresh on each tap, and it carries the component and an
                    // explanation for the system dialog to show.
                    val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    intent.putExtra( DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent)
                    // This reuses the same string as the body text above, so the system dialog
                    // repeats the explanation already shown on the screen.
                    intent.putExtra(
                        DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        context.getString(R.string.add_admin_extra_app_text)
                    )
                    // The launch returns asynchronously, and its result arrives in the launcher
                    // callback declared near the top.
                    launcher.launch(intent)
                } catch (e: Exception) {
                    // Any exception thrown while building or launching the intent is recorded and
                    // swallowed. No callback fires, and the user stays on this screen.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }, shape = shape, colors = colors) {
                SetupButtonContent.enableNowContent(this)
            }
            // showSkip defaults to true, so callers must pass false to hide the skip option.
            if (showSkip) {
                // Skipping calls the same onSkipped as the already-active check, so the caller
                // cannot tell those two paths apart.
                TextButton(onClick = { onSkipped() }, modifier = Modifier.padding(10.dp)) {
                    SetupButtonContent.skipStepContent(this)
                }
            }
        }
    }
}
