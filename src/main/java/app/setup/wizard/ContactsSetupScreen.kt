/*
 * Shows a setup-wizard step that asks for contacts access. A scrollable column holds a title, a
 * description and two numbered steps, and an allow button and a skip button sit below it. The
 * allow button gets the contacts permission set from PermissionHelper. If every permission is
 * already held, it reports completion at once. Otherwise it launches the system multi-permission
 * request, whose callback reports completion only when every entry comes back granted. Skip goes
 * straight to onSkipped without checking or requesting anything.
 */
package app.setup.wizard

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
import app.device.model.StepRow
import app.notify.PermissionHelper
import unnamed.AppTheme
import app.theme.ThemeColors
import com.parentalcontrol.smartchild.web.R

/**
 * onComplete is only ever called with true here. A denied request calls neither callback, so the
 * screen stays until the user taps allow again or skips.
 */
@Composable
fun ContactsSetupContent(
        onComplete: (Boolean) -> Unit,
        onSkipped: () -> Unit,
) {
    // Registered through remember, so the same launcher and result callback survive recomposition.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.all { it.value }) {
            onComplete(true)
        }
    }
    // Read here during composition because a CompositionLocal cannot be read inside the onClick
    // lambda, which runs outside composition.
    val context = LocalContext.current
    // Resolved once per composition and passed into the allow button's colors.
    val buttonColor = ThemeColors.primary()
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this inner column only the height left over after the two buttons,
            // so long text scrolls while allow and skip stay visible at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 10.dp),
                    textAlign = TextAlign.Center,
                    text = stringResource(R.string.setup_wizard_contacts_title),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color.Black,
                )
                Text(
                    modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 10.dp),
                    text = stringResource(R.string.setup_wizard_contacts_desc),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                Text(
                    modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 10.dp),
                    fontWeight = FontWeight.ExtraBold,
                    color = Color.Black,
                    text = stringResource(R.string.setup_wizard_contacts_steps)
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    StepRow(
                        step = "1", desc = stringResource(R.string.setup_wizard_tap_on_allow_and_enable)
                    )
                    StepRow(
                        step = "2",
                        desc = stringResource(R.string.setup_wizard_allow_requested_permissions)
                    )
                }
                PreviewSupportButton()
            }
            // Checks before launching, so a user who has already granted access moves on without
            // seeing a system dialog.
            Button(
                onClick = {
                    val permissions = PermissionHelper.getContactsPermission()
                    if (!PermissionHelper.hasAllPermissions(context, permissions)) {
                        launcher.launch(permissions)
                    } else {
                        onComplete(true)
                    }
                },
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonColor
                ),
                content = SetupWizardButtons.allowButtonContent
            )
            // Skipping never checks or requests permissions.
            TextButton(
                modifier = Modifier.padding(10.dp),
                content = SetupWizardButtons.skipButtonContent,
                onClick = {
                    onSkipped.invoke()
                }
            )
        }
    }
}
