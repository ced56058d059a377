/*
 * Builds the setup wizard screen for restricted settings inside AppTheme. A scrolling middle
 * column shows a title, a description, numbered steps and a support preview button, and a back
 * button stays fixed below it. The steps come from SetupStepsProvider and depend on the device
 * manufacturer and model, which are read through the current Context. Tapping the back button
 * hands control back to the caller through onBack.
 */
package app.setupwizard2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import unnamed.AppTheme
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
import com.parentalcontrol.smartchild.web.R

@Composable
fun RestrictedSettings(
    videoLink: String,
    onBack: () -> Unit,
) {
    // The Context is read once per composition so getModel and getManufacturer can identify the
    // device further down.
    val context = LocalContext.current

    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) {
            onBack()
        }

    AppTheme {
        // The outer column fills the screen. Its inner column has weight 1f, so it takes whatever
        // height is left after the back button, and that button stays visible however long the
        // steps list grows.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Middle section with weight
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The title is black and extra bold at 22 sp. It takes its text from a string
                // resource, so translations apply.
                Text(
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    text = stringResource(R.string.setup_wizard_restricted_settings_title),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                )

                // No color or size is given, so the description uses the theme defaults.
                Text(
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    text = stringResource(R.string.setup_wizard_restricted_settings_desc),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )

                // Start alignment keeps the step rows flush left, while the parent column centers
                // the title and description.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Get manufacturer and model information
                    val model = getModel(context)
                    // The manufacturer and model are read on every recomposition of this block and
                    // passed on to choose the device-specific steps.
                    val manufacturer = getManufacturer(context)

                    // Each step is labeled with its zero-based index plus one, so the first step
                    // shows "1" and the third shows "3". An empty list draws no rows.
                    SetupStepsProvider.getDefaultRestrictedSettingsSteps(
                        context, 
                        manufacturer, 
                        model
                    ).forEachIndexed { index, step ->
                        StepRow((index + 1).toString(), step)
                    }
                }

                // The support button sits inside the scrolling column, so it scrolls together with
                // the steps rather than staying pinned at the bottom.
                PreviewSupportButton()
            }
            // Fixed back button at the bottom
            TextButton(
                onClick = { onBack() },
                modifier = Modifier.padding(10.dp),
                content = BackButtonContents.backButton
            )
        }
    }
}
