package setup.wizard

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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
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
import app.device.model.PreviewSupportButton
import app.device.model.SetupStepsProvider
import app.device.model.StepRow
import app.di2.getManufacturer
import app.di2.getModel
import app.di2.isAccessibilityServiceEnabled
import app.theme.ThemeColors
import com.parentalcontrol.smartchild.web.R
import unnamed.AppTheme

/**
 * Setup step that asks the user to enable the accessibility service used for web history.
 */
@Composable
fun WebHistorySetupScreen(
    videoLink: String,
    onComplete: (ActivityResult?) -> Unit,
    showSkipButton: Boolean = true,
    onSkipped: () -> Unit
){
    // The context feeds every isAccessibilityServiceEnabled call, the manufacturer and model
    // lookups, and the launcher's result callback below.
    val context = LocalContext.current
    // Remembered so the inner column keeps its scroll position across recompositions.
    val scrollState = rememberScrollState()
    // One padding modifier (10dp above and below) shared by every text line so their spacing stays
    // uniform.
    val line = Modifier.padding(top = 10.dp, bottom = 10.dp)
    // The launcher is registered during composition, as the Activity Result API requires, and only
    // started from the button's onClick. When the settings screen returns, the result is forwarded
    // only if the check now passes; otherwise nothing happens and the user stays on this step.
    val activityResultLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                if(isAccessibilityServiceEnabled(context)) {
                    // Here the caller receives the real ActivityResult, unlike the button path
                    // below, which passes null.
                    onComplete.invoke(result)
                }
            }
        )

    AppTheme {
        // The outer column fills the screen so the scrolling area can take the leftover height
        // above the buttons.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {
            // weight(1f) gives this column all height not used by the buttons, and verticalScroll
            // lets long instructions scroll while the accept and skip buttons stay visible.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
            ) {
                Text(
                    modifier = line,
                    text = stringResource(id = R.string.setup_wizard_web_history_title),
                    fontSize = 22.sp,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    modifier = line,
                    text = stringResource(id = R.string.setup_wizard_web_history_description),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
                // The branch is picked on each composition from the current result of the check:
                // instructions when the service is off, a short confirmation text when it is on.
                if(!isAccessibilityServiceEnabled(context)) {
                    Text(
                        modifier = line,
                        text = stringResource(id = R.string.setup_wizard_web_history_description_2),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        modifier = line,
                        text = stringResource(id = R.string.setup_wizard_accessibility_steps_to_follow),
                        color = Color.Black,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Manufacturer and model are passed to SetupStepsProvider so the listed
                        // steps can vary by device maker.
                        val manufacturerValue = getManufacturer(context)
                        val modelValue = getModel(context)
                        val steps = SetupStepsProvider.getOemAccessibilitySteps(context, manufacturerValue, modelValue)
                        // Steps are labelled from one, so a three-item list shows "1", "2", "3".
                        steps.forEachIndexed { index, stepText ->
                            StepRow(step = "${index + 1}", desc = stepText)
                        }
                    }
                    // Both spans use the theme's error color; the first adds a " : " separator, so
                    // the text reads as note, colon, then description.
                    val shortcutText = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = MaterialTheme.colors.error)) {
                            append(stringResource(id = R.string.setup_wizard_accessibility_shortcut_note))
                            append(" : ")
                        }
                        withStyle(style = SpanStyle(color = MaterialTheme.colors.error)) {
                            append(stringResource(id = R.string.setup_wizard_accessibility_shortcut_note_desc))
                        }
                    }
                    Text(
                        modifier = line,
                        text = shortcutText,
                        textAlign = TextAlign.Center,
                    )
                }else{
                    // Shown when the service is already on, in place of the step list and shortcut
                    // note.
                    Text(
                        modifier = line,
                        text = stringResource(id = R.string.setup_wizard_web_history_turn_on_description),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }
                PreviewSupportButton()
            }
            // A single button serves both states: while the service is off it opens the system
            // settings through the launcher, and once it is on it completes the step straight
            // away.
            Button(
                onClick = {
                    if(!isAccessibilityServiceEnabled(context)) {
                        // Settings.ACTION_ACCESSIBILITY_SETTINGS opens the system's accessibility
                        // settings screen, where the user switches the service on.
                        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                        activityResultLauncher.launch(intent)
                    }else{
                        // Null is passed because no activity was launched, so there is no result
                        // to forward.
                        onComplete.invoke(null)
                    }
                },
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.buttonBackground()
                ),
                content = getAcceptButton()
            )
            // The skip button appears only when showSkipButton is true (the default). It calls
            // onSkipped without checking the service, so callers must handle the step being left
            // unfinished.
            if(showSkipButton) {
                TextButton(
                    onClick = {
                        onSkipped.invoke()
                    },
                    content = getSkipButton(),
                    modifier = Modifier.padding(10.dp)
                )
            }
        }
    }
}
