/*
 * Shows the setup-wizard step for the accessibility service and sends the user to the system
 * accessibility settings. The object's Content only forwards to the top-level Content composable,
 * which builds the whole screen: title, description, an optional poor-connection note, numbered
 * steps for the device's maker and model, an accept button and an optional skip button. Accept
 * opens settings at once when consent was already given; otherwise it first raises a consent
 * dialog whose confirm does the same. Both routes go through openSettings, which calls navigate
 * straight away when the service is already on and otherwise waits for the settings screen to
 * return through the launcher.
 */
package app.setupwizard2

import android.app.Activity
import android.content.Intent
import android.provider.Settings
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
import app.device.model.PreviewSupportButton
import app.device.model.SetupStepsProvider
import app.device.model.StepRow
import app.di2.getManufacturer
import app.di2.getModel
import app.di2.isAccessibilityServiceEnabled
import app.theme.ThemeColors
import app.ui.ConfirmDialog
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * Lets callers reach the screen as AccessibilityWizardScreen.Content; every argument is passed
 * through unchanged and in the same order.
 */
object AccessibilityWizardScreen {
    @Composable
    fun Content(
        videoLink: String,
        poorInternet: String,
        navigate: (ActivityResult) -> Unit,
        isIgnoreEnabled: Boolean,
        setIgnoreOEM: () -> Unit,
        isAlreadyConsentGiven: Boolean
    ) = app.setupwizard2.Content(videoLink, poorInternet, navigate, isIgnoreEnabled, setIgnoreOEM, isAlreadyConsentGiven)
}

/**
 * Setup step that asks the user to enable the accessibility service used for app blocking. The
 * result of the settings round trip goes to navigate once the service is on; the skip button is
 * shown only when isIgnoreEnabled.
 */
@Composable
fun Content(
    videoLink: String,
    poorInternet: String,
    navigate: (ActivityResult) -> Unit,
    isIgnoreEnabled: Boolean,
    setIgnoreOEM: () -> Unit,
    isAlreadyConsentGiven: Boolean
) {
    val context = LocalContext.current
    // Whether the consent dialog is showing; remember keeps it across recompositions only, not
    // across a configuration change.
    val showConsent = remember { mutableStateOf(false) }
    // Shared vertical padding of 10 dp above and below each text line.
    val line = Modifier.padding(top = 10.dp, bottom = 10.dp)
    // On return from settings, navigate gets the settings result only if the service is now
    // enabled, so backing out without turning it on leaves the user on this step with no callback.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (isAccessibilityServiceEnabled(context)) {
            navigate(result)
        }
    }
    // Single entry for both the accept button and the consent confirm. When the service is already
    // on it skips the settings round trip and reports a made-up RESULT_OK with no data intent.
    val openSettings = {
        if (isAccessibilityServiceEnabled(context)) {
            navigate(ActivityResult(Activity.RESULT_OK, null))
        } else {
            launcher.launch(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
        }
    }

    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This column takes all height left over through weight(1f) and scrolls on its own, so
            // the buttons below stay visible however long the text and steps are.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = line,
                    text = stringResource(R.string.setup_wizard_accessibility_title),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
                Text(
                    modifier = line,
                    text = stringResource(R.string.setup_wizard_accessibility_desc),
                    textAlign = TextAlign.Center
                )
                // An empty poorInternet string hides the note; any other text is shown as a line
                // of its own.
                if (poorInternet.isNotEmpty()) {
                    Text(modifier = line, text = poorInternet, textAlign = TextAlign.Center)
                }
                Text(
                    modifier = line,
                    text = stringResource(R.string.setup_wizard_accessibility_steps_to_follow),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold
                )
                Column(horizontalAlignment = Alignment.Start) {
                    // Steps are numbered from 1 in the order the provider returns them, so the
                    // first step is labelled "1", the second "2", and so on.
                    SetupStepsProvider.getOemAccessibilitySteps(context, getManufacturer(context), getModel(context))
                        .forEachIndexed { index, step ->
                            StepRow((index + 1).toString(), step)
                        }
                }
                PreviewSupportButton()
            }
            // Without earlier consent the first tap only raises the dialog; settings open from its
            // confirm instead.
            Button(
                onClick = { if (isAlreadyConsentGiven) openSettings() else showConsent.value = true },
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.buttonBackground()),
                content = ButtonContents.acceptButton
            )
            // Tapping skip calls setIgnoreOEM without checking whether the service is on.
            if (isIgnoreEnabled) {
                TextButton(
                    onClick = { setIgnoreOEM() },
                    modifier = Modifier.padding(10.dp),
                    content = ButtonContents.skipButton
                )
            }
        }
        // Settings open only when the user agrees to the data use.
        if (showConsent.value) {
            // The dialog's title is empty. Confirm clears the flag before calling openSettings, so
            // the dialog closes whatever openSettings does; dismiss only clears the flag and
            // leaves the user on the step.
            ConfirmDialog(
                "", stringResource(R.string.alert_user_data_access_consent_desc),
                onConfirm = {
                    showConsent.value = false
                    openSettings()
                },
                onDismiss = { showConsent.value = false }
            )
        }
    }
}
