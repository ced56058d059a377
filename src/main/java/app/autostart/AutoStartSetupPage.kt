/*
 * Renders a setup screen that asks the user to enable autostart for the app. A scrollable block
 * holds the title, the explanation and numbered steps, with a fixed button below it that launches
 * an autostart settings intent and an optional skip button. The device manufacturer and model are
 * read from the context and passed to SetupStepsProvider to build the step list. The launcher
 * reports back through onComplete(true) only when the launched activity returns RESULT_OK. Any
 * other result is only logged and leaves the screen as it is.
 */
package app.autostart

import android.app.Activity
import android.util.Log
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
import app.device.model.SetupStepsProvider
import app.device.model.StepRow
import app.di2.buildAutostartIntent
import app.di2.getManufacturer
import app.di2.getModel
import unnamed.AppTheme
import app.theme.ThemeColors
import com.parentalcontrol.smartchild.web.R

@Composable
fun AutoStartScreen(
    onComplete: (Boolean) -> Unit,
    showSkipButton: Boolean = false,
    onSkip: () -> Unit
) {
    val ctx = LocalContext.current
    // ── Autostart permission launcher ────────────────────────────────────
    val intent = buildAutostartIntent(ctx)
    val manufacturer: String = getManufacturer(ctx)
    val model: String = getModel(ctx)
    // The launcher is registered during composition and remembered across recompositions, so the
    // button's click can launch it later and its callback receives the result.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            Log.d("appDebug", "Accepted")
            // Success is the only path that calls onComplete, so callers never receive false from
            // this screen.
            onComplete(true)
        } else {
            // A cancelled or failed result keeps the user on this screen so they can try the
            // button again.
            Log.d("appDebug", "Denied")
        }
    }

    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this column all the height left after the buttons, so a long step
            // list scrolls while the buttons stay visible at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = stringResource(R.string.setup_wizard_auto_start_title),
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.text_enable_autostart_message),
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.setup_wizard_auto_start_steps_to_follow),
                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.ExtraBold
                )
                // Steps list
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    val steps = SetupStepsProvider.getDefaultAutoStartSteps(ctx, manufacturer, model)
                    // The index is zero-based, so the first step is labelled "1", the second "2",
                    // and so on.
                    steps.forEachIndexed { index, step ->
                        StepRow((index + 1).toString(), step)
                    }
                }
                PreviewSupportButton()
            }
            Button(
                onClick = {
                    intent?.let {
                        // When the intent is null, the click does nothing and no result callback
                        // follows.
                        launcher.launch(it)
                    }
                },
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.primary()
                ),
                content = ButtonContents.allowNowContent
            )
            // onSkip is reachable only through this button, so without showSkipButton the user can
            // leave only through a successful result.
            if (showSkipButton) {
                TextButton(
                    onClick = onSkip,
                    modifier = Modifier.padding(10.dp),
                    content = ButtonContents.nextContent
                )
            }
        }
    }
}
